/*
 * Copies every value of an AccessibleVerificationConfig annotation into the inherited element
 * attribute properties and names the factory for such elements. The annotation points back at this
 * class through AnnotationAttribute, so setProperties gets that annotation type. getFactoryName
 * links the result to AccessibleVerificationConfigFactory by its NAME constant.
 */
package com.valrerio.creater.verify.impl;

import com.valrerio.core.sys.BaseObjectElementAttribute;
import com.valrerio.core.sys.IAnnotationAttribute;
import com.valrerio.creater.verify.AccessibleVerificationConfigFactory;
import com.valrerio.creater.verify.annotation.AccessibleVerificationConfig;

import java.lang.annotation.Annotation;

/**
 * 表单权限验证配置特性
 *
 *
 */
public class AccessibleVerificationConfigAttribute extends BaseObjectElementAttribute
		implements IAnnotationAttribute<AccessibleVerificationConfig> {

	/* (non-Javadoc)
	 * @see com.valrerio.core.sys.IAnnotationAttribute#setProperties(java.lang.annotation.Annotation)
	 */
	@Override
	public void setProperties(Annotation annotation) {
		// The cast throws ClassCastException if any other annotation type is passed in.
		AccessibleVerificationConfig attr = (AccessibleVerificationConfig) annotation;
		this.setRegName(attr.regName());
		this.setAuthor(attr.author());
		this.setCreateDate(attr.createDate());
		this.setDescription(attr.description());
		// namespaceUri is stored through setNamespace; empty-string defaults are passed on as they
		// are.
		this.setNamespace(attr.namespaceUri());
		this.setNamespaceType(attr.namespaceType());
		this.setNamingRule(attr.namingRule());
		this.setUseConstructor(attr.useConstructor());
	}

	/* (non-Javadoc)
	 * @see com.valrerio.core.sys.IAnnotationAttribute#getFactoryName()
	 */
	@Override
	public String getFactoryName() {
		// This must equal the factory's constructor name for the link to match.
		return AccessibleVerificationConfigFactory.NAME;
	}
}
