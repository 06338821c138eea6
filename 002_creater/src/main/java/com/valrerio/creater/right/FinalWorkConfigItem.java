/*
 * Holds the configured follow-up for a page after an operation: what to do with the current page,
 * which page type to redirect to, and an optional custom URL expression or URL builder. The fields
 * are filled from configuration through attribute and element annotations and are only read
 * through getters. copy() starts from the base copy and passes the object-valued fields through
 * CopyUtils, and equals and hashCode cover the same four fields, so items compare by their
 * configured content.
 */
package com.valrerio.creater.right;

import com.valrerio.core.sys.IConfigCreator;
import com.valrerio.core.sys.NamespaceType;
import com.valrerio.core.sys.annotation.DynamicElement;
import com.valrerio.core.sys.annotation.ObjectElement;
import com.valrerio.core.sys.annotation.SimpleAttribute;
import com.valrerio.core.sys.annotation.TagElement;
import com.valrerio.creater.data.JuelConfigItem;
import com.valrerio.creater.data.util.CopyUtils;
import com.valrerio.creater.sys.BaseCopyConfig;

import java.util.Objects;

/**
 * 后续处理配置
 */
public class FinalWorkConfigItem extends BaseCopyConfig<FinalWorkConfigItem> {
    // 操作后对当前页面的处理方式
    @SimpleAttribute
    private FinalWorkType workType;
    // 重定向到的页面类型
    @SimpleAttribute
    private RedirectPageType redirectPageType;

    // 自定义的后续url
    @ObjectElement(namespaceType = NamespaceType.DataNew)
    private JuelConfigItem customUrl;

    //自定义url构造，通过这个配置自定义url构造
    @TagElement(namespaceType = NamespaceType.DataNew, localName = "CustomUrlBuilder")
    @DynamicElement(factoryName = "__xml_url_builder_factory")
    private IConfigCreator<Object> customUrlBuilder;

    public RedirectPageType getRedirectPageType() {
        return redirectPageType;
    }

    public JuelConfigItem getCustomUrl() {
        return customUrl;
    }

    /**
     * 获取 操作后对当前页面的处理方式:<br/>
     * None:不做处理。Return:返回操作前页面。<br/>
     * Refresh:重新加载当前地址。RedirectPage:重定向到设置的地址
     *
     * @return 操作后对当前页面的处理方式
     */
    public FinalWorkType getWorkType() {
        return workType;
    }

    /**
     * Returns the builder bound through the named dynamic factory; it is separate from
     * getCustomUrl, and it stays null unless configuration sets it.
     */
    public IConfigCreator<Object> getCustomUrlBuilder() {
        return customUrlBuilder;
    }

    @Override
    public FinalWorkConfigItem copy() {
        // The base copy is taken first; afterwards only customUrl and customUrlBuilder are
        // reassigned through CopyUtils.copyObject, while the two enum fields get no extra step
        // here.
        FinalWorkConfigItem res = super.copy();
        res.customUrl = CopyUtils.copyObject(this.customUrl);
        res.customUrlBuilder = CopyUtils.copyObject(this.customUrlBuilder);
        return res;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        FinalWorkConfigItem that = (FinalWorkConfigItem) o;
        // Enums compare by identity and the object fields use Objects.equals, so two items that
        // both lack a custom URL or builder still count as equal.
        return workType == that.workType &&
                redirectPageType == that.redirectPageType &&
                Objects.equals(customUrl, that.customUrl) &&
                Objects.equals(customUrlBuilder, that.customUrlBuilder);
    }

    @Override
    public int hashCode() {

        // Hashes the same four fields that equals compares, so equal items get equal hash codes.
        return Objects.hash(workType, redirectPageType, customUrl, customUrlBuilder);
    }
}
