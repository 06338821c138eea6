/*
 * Holds a script calculation setting read from config: a flag for replacing user variables, a
 * property type, another property name and the script text taken from an element. The self-bound
 * type parameter lets subclasses get their own type back from the inherited copy.
 */
package com.valrerio.creater.data;

import com.valrerio.core.sys.NamespaceType;
import com.valrerio.core.sys.annotation.SimpleAttribute;
import com.valrerio.core.sys.annotation.SimpleElement;
import com.valrerio.creater.sys.BaseCopyConfig;

import java.util.Objects;

/**
* @description: JS脚本计算配置
*/

public class JavaScriptCalculationConfig<T extends JavaScriptCalculationConfig> extends BaseCopyConfig<T> {

	//是否替换用户变量
	@SimpleAttribute
	private boolean replaceUserVariable;
	//属性类型
	@SimpleAttribute
	private PropertyTypeEnum propertyType;
	//对应的属性字段名, 空属性类型使用
	@SimpleAttribute
	private String otherPropertyName;
	//脚本内容
	@SimpleElement(namespaceType = NamespaceType.DataNew)
	private String content;

	public boolean isReplaceUserVariable() {
		return replaceUserVariable;
	}

	public void setReplaceUserVariable(boolean replaceUserVariable) {
		this.replaceUserVariable = replaceUserVariable;
	}

	public PropertyTypeEnum getPropertyType() {
		return propertyType;
	}

	public void setPropertyType(PropertyTypeEnum propertyType) {
		this.propertyType = propertyType;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getOtherPropertyName() {
		return otherPropertyName;
	}

	public void setOtherPropertyName(String otherPropertyName) {
		this.otherPropertyName = otherPropertyName;
	}

	/**
	 * Equality requires the exact same runtime class, so a subclass instance never equals a base
	 * instance. It compares only the four fields declared here.
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (o == null || getClass() != o.getClass()) {
			return false;
		}
		JavaScriptCalculationConfig<?> that = (JavaScriptCalculationConfig<?>) o;
		return replaceUserVariable == that.replaceUserVariable &&
				propertyType == that.propertyType &&
				Objects.equals(otherPropertyName, that.otherPropertyName) &&
				Objects.equals(content, that.content);
	}

	/**
	 * Hashes the same four fields that equals compares, keeping the two consistent.
	 */
	@Override
	public int hashCode() {
		return Objects.hash(replaceUserVariable, propertyType, otherPropertyName, content);
	}
}
