/*
 * Represents an expression option read from config. It holds the expression text, whether it needs
 * evaluation, an SQL injection flag, a second-parse setting and a list of empty macros.
 * Constructors build it from raw flags, from a comma-separated macro string, or from another
 * IExpression. copy, equals and hashCode each handle the same five fields.
 */
package com.valrerio.creater.data;

import com.valrerio.core.sys.StringArrayConverter;
import com.valrerio.core.sys.annotation.SimpleAttribute;
import com.valrerio.core.sys.annotation.TextContent;
import com.valrerio.core.sys.annotation.TypeConverter;
import com.valrerio.creater.metadata.IExpression;
import com.valrerio.creater.sys.BaseCopyConfig;
import com.google.common.base.Splitter;
import com.google.common.base.Strings;
import com.google.common.collect.Iterators;

import java.util.Arrays;
import java.util.Objects;

/**
 * 表达式选项
 * */
public class JuelConfigItem<T extends JuelConfigItem> extends BaseCopyConfig<T> implements IExpression, ISecondParser {
	/**
	 * Read from the "EmptyMarco" attribute and split into an array by StringArrayConverter.
	 */
	@SimpleAttribute(localName = "EmptyMarco")
	@TypeConverter(StringArrayConverter.class)
	protected String[] emptyMarcoes;

	/**
	 * 是否需要计算
	 */
	@SimpleAttribute
	protected Boolean needParse;

	/**
	 * 是否需要SQL注入
	 */
	@SimpleAttribute(localName = "SQLInject")
	protected boolean sqlInject;
	@SimpleAttribute
	protected String secondParse;

	@TextContent
	protected String value;

	public JuelConfigItem(){

	}

	/**
	 * Passes no macro string, so emptyMarcoes stays null.
	 */
	public JuelConfigItem(boolean needParse, boolean sqlInject, String value) {
		this(needParse, sqlInject, value, null);
	}

	public JuelConfigItem(boolean needParse, boolean sqlInject, String value, String emptyMarco) {
		this.needParse = needParse;
		this.sqlInject = sqlInject;
		this.value = value;
		// Example: " a, ,b " splits into {"a","b"}, because pieces are trimmed and then empty ones
		// are dropped. A null or empty string leaves emptyMarcoes null.
		if (!Strings.isNullOrEmpty(emptyMarco)) {
			emptyMarcoes = Iterators.toArray(
					Splitter.on(',').omitEmptyStrings().trimResults()
							.split(emptyMarco).iterator(),
					String.class);
		}
	}

	/**
	 * Takes the flags and macros from item but uses value as the expression. secondParse is not
	 * taken, and the macro array reference is reused, not copied.
	 */
	public JuelConfigItem(IExpression item, String value) {
		this.needParse= item.isNeedParse();
		this.sqlInject= item.isSqlInject();
		this.value = value;
		this.emptyMarcoes = item.getEmptyMarcoes();
	}

	public JuelConfigItem(IExpression item) {
		this.needParse= item.isNeedParse();
		this.sqlInject= item.isSqlInject();
		this.value = item.getExpression();
		this.emptyMarcoes = item.getEmptyMarcoes();
	}

	@Override
	public final String[] getEmptyMarcoes() {
		return emptyMarcoes;
	}

	@Override
	public final boolean isNeedParse() {
		// needParse is boxed so an unset attribute stays null; null is reported as false.
		return needParse == null ? false : needParse;
	}

	public final void setNeedParse(boolean needParse) {
		this.needParse = needParse;
	}

	@Override
	public final boolean isSqlInject() {
		return sqlInject;
	}

	protected final void setSqlInject(boolean sqlInject) {
		this.sqlInject = sqlInject;
	}

	@Override
	public final String getExpression() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	@Override
	public String getSecondParse() {
		return secondParse;
	}

	public void setSecondParse(String secondParse) {
		this.secondParse = secondParse;
	}

	@Override
	public String toString() {
		// Returns the raw expression, which may be null.
		return getExpression();
	}

	@Override
	public T copy() {
		T configItem = super.copy();

		// A null or zero-length macro array is skipped, so the copy keeps what super.copy gave it.
		// A non-empty one gets its own array.
		if (emptyMarcoes != null && emptyMarcoes.length > 0) {
			configItem.emptyMarcoes = Arrays.copyOf(this.emptyMarcoes, this.emptyMarcoes.length);
		}
		configItem.needParse = this.needParse;
		configItem.sqlInject = this.sqlInject;
		configItem.secondParse = this.secondParse;
		configItem.value = this.value;
		return configItem;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		// Requires the exact same runtime class; macros are compared element by element.
		if (o == null || getClass() != o.getClass()) {
			return false;
		}
		JuelConfigItem<?> that = (JuelConfigItem<?>) o;
		return sqlInject == that.sqlInject &&
				Arrays.equals(emptyMarcoes, that.emptyMarcoes) &&
				Objects.equals(needParse, that.needParse) &&
				Objects.equals(secondParse, that.secondParse) &&
				Objects.equals(value, that.value);
	}

	@Override
	public int hashCode() {
		int result = Objects.hash(needParse, sqlInject, secondParse, value);
		// Mixes in the macros' Arrays.hashCode with the usual 31 multiplier, matching the
		// Arrays.equals used in equals.
		result = 31 * result + Arrays.hashCode(emptyMarcoes);
		return result;
	}
}
