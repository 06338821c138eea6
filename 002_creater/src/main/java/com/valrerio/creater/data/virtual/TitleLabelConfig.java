/*
 * Holds a title label setting: an Alignment attribute read through NullableEnumTypeConverter, a
 * title given as a JuelConfigItem object element, and a subtitle stored as a CDATA string element
 * in the DataNew namespace. copy starts from the base copy and then gives the result its own copy
 * of the title through CopyUtils. equals and hashCode use the same three fields.
 */
package com.valrerio.creater.data.virtual;

import com.valrerio.core.sys.NamespaceType;
import com.valrerio.core.sys.NullableEnumTypeConverter;
import com.valrerio.core.sys.annotation.ObjectElement;
import com.valrerio.core.sys.annotation.SimpleAttribute;
import com.valrerio.core.sys.annotation.SimpleElement;
import com.valrerio.core.sys.annotation.TypeConverter;
import com.valrerio.creater.data.JuelConfigItem;
import com.valrerio.creater.data.util.CopyUtils;
import com.valrerio.creater.metadata.Alignment;
import com.valrerio.creater.sys.BaseCopyConfig;

import java.util.Objects;

public class TitleLabelConfig extends BaseCopyConfig<TitleLabelConfig> {

    @SimpleAttribute
    @TypeConverter(value = NullableEnumTypeConverter.class, useObjectType = true)
    private Alignment align;
    /**
     * 标题表达式
     */
    @ObjectElement(namespaceType = NamespaceType.DataNew)
    private JuelConfigItem title;

    /**
     * 副标题表达式
     */
    @SimpleElement(namespaceType = NamespaceType.DataNew, useCData = true)
    private String subTitle;

    public Alignment getAlign() {
        return align;
    }

    public JuelConfigItem getTitle() {
        return title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    @Override
    public TitleLabelConfig copy() {
        // The cast relies on the base copy returning this config type. Only title is replaced
        // afterwards; align and subTitle keep whatever the base copy produced.
        TitleLabelConfig res = (TitleLabelConfig) super.copy();
        // juel 需要单独复制
        res.title = CopyUtils.copyObject(title);
        return res;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;

        if (o == null || getClass() != o.getClass()) return false;

        TitleLabelConfig that = (TitleLabelConfig) o;

        // align is compared by identity because it is an enum. The other two fields use
        // Objects.equals, which treats two nulls as equal.
        return align == that.align && Objects.equals(title, that.title) && Objects.equals(subTitle, that.subTitle);
    }

    @Override
    public int hashCode() {
        return Objects.hash(align, title, subTitle);
    }
}
