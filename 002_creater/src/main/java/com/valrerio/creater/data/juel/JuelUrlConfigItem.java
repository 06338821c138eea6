/*
 * Builds a URL from a base address and an ordered list of parameter items, evaluating each item
 * against the given contexts and joining the results as a query string. The self-referencing type
 * parameter lets subclasses get their own type back from copy, which gives the copy a separate
 * parameter collection. As an IJsonReadContent, an added key query string is merged into the base
 * URL rather than the parameter list, and the item serializes itself to JSON.
 */
package com.valrerio.creater.data.juel;

import com.valrerio.core.sys.NamespaceType;
import com.valrerio.core.sys.ObjectUtil;
import com.valrerio.core.sys.annotation.ObjectElement;
import com.valrerio.core.sys.annotation.SimpleAttribute;
import com.valrerio.core.sys.annotation.SimpleElement;
import com.valrerio.core.toolkit.AssertKit;
import com.valrerio.creater.data.JuelContext;
import com.valrerio.creater.data.JuelExpression;
import com.valrerio.creater.data.util.CopyUtils;
import com.valrerio.creater.metadata.IExpression;
import com.valrerio.creater.sys.BaseCopyConfig;
import com.valrerio.creater.sys.DataSourceUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Restful参数设置
 *
 * @description：参数集合
 */
public class JuelUrlConfigItem<T extends JuelUrlConfigItem> extends BaseCopyConfig<T> implements ICustomExpression, IExpression, IJsonReadContent {

    @ObjectElement(namespaceType = NamespaceType.DataNew, isMultiple = true, collectionType = ArrayList.class, objectType = JuelUrlParameterConfigItem.class)
    protected List<JuelUrlParameterConfigItem> parameters;

    @SimpleAttribute
    protected boolean needParse;

    @SimpleElement(namespaceType = NamespaceType.DataNew)
    protected String baseUrl;

    public JuelUrlConfigItem() {
    }

    public JuelUrlConfigItem(String baseUrl) {
        AssertKit.notEmpty(baseUrl);
        this.baseUrl = baseUrl;
    }


    public final List<JuelUrlParameterConfigItem> getParameters() {
        if (parameters == null) {
            parameters = new ArrayList<>();
        }
        return parameters;
    }

    /**
     * Stores the caller's list itself, so later changes to that list show up in this item.
     */
    public final void setParameters(List<JuelUrlParameterConfigItem> parameters) {
        this.parameters = parameters;
    }


    @Override
    public String execute(JuelContext... contexts) {
        // baseUrl must be set, since new StringBuilder(null) throws NullPointerException.
        StringBuilder baseUrl = new StringBuilder(getExpression());

        int count = 0;
        for (JuelUrlParameterConfigItem item : getParameters()) {
            if (count == 0 && baseUrl.indexOf("?") < 0) {
                baseUrl.append("?");
            } else {
                baseUrl.append("&");
            }
            baseUrl.append(JuelExpression.execute(item, contexts));
            count++;
        }
        return baseUrl.toString();
    }

    /**
     * 设置基本链接
     *
     * @param url 基本链接
     */
    public void setBaseUrl(String url, boolean needParse) {
        baseUrl = url;
        this.needParse = needParse;
    }


    @Override
    public String[] getEmptyMarcoes() {
        return null;
    }

    @Override
    public boolean isNeedParse() {
        return needParse;
    }

    @Override
    public boolean isSqlInject() {
        return false;
    }

    @Override
    public String getExpression() {
        return baseUrl;
    }

    @Override
    public boolean isNeedWrite() {
        return parameters != null && parameters.size() > 0;
    }

    @Override
    public void setKeyQueryString(String keyQueryString, String sendField, boolean needParse) {
        // sendField is not used. The merged URL replaces baseUrl, and needParse is overwritten
        // with the given flag.
        String content = DataSourceUtil.appendQueryString(getExpression(), keyQueryString);
        this.baseUrl = content;
        this.needParse = needParse;
    }

    @Override
    public String getReadContentType() {
        return this.getClass().getName();
    }

    @Override
    public String getReadContent() {
        return ObjectUtil.writeJson(this);
    }

    @Override
    public T copy() {
        T t = super.copy();
        t.parameters = CopyUtils.copyCollection(parameters);
        return t;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        // Because of the getClass comparison, a subclass instance never equals a base instance,
        // even when the fields match.
        JuelUrlConfigItem that = (JuelUrlConfigItem) o;
        return needParse == that.needParse && Objects.equals(parameters, that.parameters) && Objects.equals(baseUrl, that.baseUrl);
    }

    @Override
    public int hashCode() {
        return Objects.hash(parameters, needParse, baseUrl);
    }
}
