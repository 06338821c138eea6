/*
 * Configures a front-end action that runs custom script content with a list of parameters, both
 * read from config elements. It does no server-side work: createObject always returns the shared
 * do-nothing action. Handling on the front end goes through the visitor in accept.
 */
package com.valrerio.creater.data;

import com.valrerio.core.sys.NamespaceType;
import com.valrerio.core.sys.annotation.ObjectElement;
import com.valrerio.core.sys.annotation.SimpleElement;
import com.valrerio.core.sys.annotation.TagElement;
import com.valrerio.creater.data.annotation.UpdatedActionConfig;
import com.valrerio.creater.data.util.CopyUtils;

import java.util.ArrayList;
import java.util.List;

@UpdatedActionConfig(
	namespaceType = NamespaceType.DataNew,
		author = "sample_author",
		createDate = "2021-08-26",
		description = "前端执行自定义js的事件"
)
public class JavaScriptEventActionConfig extends BaseUpdatedActionCreator<JavaScriptEventActionConfig> implements IFrontEndExecuteAction {

	@SimpleElement(namespaceType = NamespaceType.DataNew)
	private String content;

	@TagElement(
			namespaceType = NamespaceType.DataNew,
			localName = "Params"
	)
	@ObjectElement(namespaceType = NamespaceType.DataNew, isMultiple = true,
		collectionType = ArrayList.class, objectType = JavaScriptParam.class,
		localName = "JavaScriptParam")
	private List<JavaScriptParam> params;


    public String getContent() {
		return content;
	}

	public List<JavaScriptParam> getParams() {
		return params;
	}

	/**
	 * Replaces the copied params with the result of CopyUtils.copyCollection; content is left as
	 * super.copy set it.
	 */
	@Override
	public JavaScriptEventActionConfig copy() {
		JavaScriptEventActionConfig res = super.copy();
		res.params = CopyUtils.copyCollection(params);
		return res;
	}

	/**
	 * Ignores its arguments, and every call returns the same INSTANCE.
	 */
	@Override
	public BaseUpdatedAction createObject(Object... params) {
		return DoNothingUpdatedAction.INSTANCE;
	}

	/**
	 * Double dispatch: the visitor's overload for this type decides the result.
	 */
	@Override
	public <T> T accept(IFrontEndExecuteActionVisitor<T> visitor) {
		return visitor.visit(this);
	}
}
