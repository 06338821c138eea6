/*
 * Builds a SingleValueConstraint for the field described by the call arguments. When a Message
 * child element was configured, its text is copied onto the constraint as the message.
 */
package com.valrerio.creater.data.constraint.impl;

import com.valrerio.core.data.MultiLanguageText;
import com.valrerio.core.sys.IConfigCreator;
import com.valrerio.core.sys.NamespaceType;
import com.valrerio.core.sys.annotation.ObjectElement;
import com.valrerio.creater.data.constraint.BaseConstraint;
import com.valrerio.creater.data.constraint.ConstraintUtil;
import com.valrerio.creater.data.constraint.SingleValueConstraint;
import com.valrerio.creater.data.constraint.annotation.ConstraintConfig;

@ConstraintConfig(namespaceType=NamespaceType.DataNew, author = "dev-a", createDate = "2016-12-23", description = "在数据表中该字段必须唯一的校验")
public class SingleValueConfig implements IConfigCreator<BaseConstraint> {

	@Override
	public BaseConstraint createObject(Object... args) {
		SingleValueConstraint res = new SingleValueConstraint(ConstraintUtil.getFieldInfo(args));
		// With no configured Message, setMessage is not called and the constraint's own message is
		// left as it is.
		if(Message!=null){
			res.setMessage(Message.toString());
		}
		return res;
	}
	/**
	 * Filled from a DataNew-namespace child element; it stays null when no such element is
	 * present, which is why createObject checks it.
	 */
	@ObjectElement(namespaceType=NamespaceType.DataNew)
	private MultiLanguageText Message;

}
