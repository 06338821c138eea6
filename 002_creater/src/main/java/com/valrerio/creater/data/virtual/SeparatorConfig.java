/*
 * Holds a separator setting: a SeparatorType attribute read through NullableEnumTypeConverter, a
 * title kept as a JuelConfigItem object element, and a subtitle kept as a CDATA string element in
 * the DataNew namespace. copy extends the base copy by copying the title separately through
 * CopyUtils. equals and hashCode are both built from the same three fields.
 */
package com.valrerio.creater.data.virtual;

import com.valrerio.core.sys.NamespaceType;
import com.valrerio.core.sys.NullableEnumTypeConverter;
import com.valrerio.core.sys.annotation.ObjectElement;
import com.valrerio.core.sys.annotation.SimpleAttribute;
import com.valrerio.core.sys.annotation.SimpleElement;
import com.valrerio.core.sys.annotation.TypeConverter;
import com.valrerio.creater.data.JuelConfigItem;
import com.valrerio.creater.data.SeparatorType;
import com.valrerio.creater.data.util.CopyUtils;
import com.valrerio.creater.sys.BaseCopyConfig;

import java.util.Objects;

public class SeparatorConfig extends BaseCopyConfig<SeparatorConfig> {

    @SimpleAttribute
    @TypeConverter(value = NullableEnumTypeConverter.class, useObjectType = true)
    private SeparatorType type;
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

    public SeparatorType getType() {
        return type;
    }

    public JuelConfigItem getTitle() {
        return title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    @Override
    public SeparatorConfig copy() {
        // The base copy comes first. The title on that result is then overwritten with a copy of
        // this instance's title, and type and subTitle stay as the base copy set them.
        SeparatorConfig res = (SeparatorConfig) super.copy();
        // juel 需要单独复制
        res.title = CopyUtils.copyObject(title);
        return res;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;

        if (o == null || getClass() != o.getClass()) return false;

        SeparatorConfig that = (SeparatorConfig) o;

        // type is an enum and is compared by identity. title and subTitle go through
        // Objects.equals, so two null values count as equal.
        return type == that.type && Objects.equals(title, that.title) && Objects.equals(subTitle, that.subTitle);
    }

    @Override
    public int hashCode() {
        return Objects.hash(type, title, subTitle);
    }
}
