/*
 * One rule entry that binds a value, which may be a JUEL expression, to the operator IDs it
 * grants. It also says whether the entry covers the null case. The value is read from an XML
 * attribute, and the IDs come from text content through StringArrayConverter. executeJuel produces
 * a copy with the value resolved, and getRegName exposes the raw value as the item's key.
 */
package com.valrerio.creater.right;

import com.valrerio.core.sys.IRegName;
import com.valrerio.core.sys.StringArrayConverter;
import com.valrerio.core.sys.annotation.SimpleAttribute;
import com.valrerio.core.sys.annotation.TextContent;
import com.valrerio.core.sys.annotation.TypeConverter;
import com.valrerio.core.toolkit.DateKit;
import com.valrerio.creater.data.JuelContext;
import com.valrerio.creater.data.JuelExpression;
import com.valrerio.creater.sys.BaseCopyConfig;

import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Objects;

public class FieldOperateRightItem extends BaseCopyConfig<FieldOperateRightItem> implements IRegName {
    @SimpleAttribute
    private String value;


    @SimpleAttribute
    private boolean containsNull;

    @TextContent
    @TypeConverter(StringArrayConverter.class)
    private String[] rights;

    public FieldOperateRightItem(String value, boolean containsNull, String[] rights) {
        this.value = value;
        this.containsNull = containsNull;
        this.rights = rights;
    }

    protected FieldOperateRightItem() {
    }

    /**
     * 操作权限对应的值
     *
     * @return 值
     */
    public final String getValue() {
        return value;
    }

    /**
     * 是否包含空值情况
     *
     * @return true 表示包含
     */
    public final boolean isContainsNull() {
        return containsNull;
    }

    /**
     * 具备权限的操作ID
     *
     * @return 操作ID
     */
    public final String[] getRights() {
        return rights;
    }


    /**
     * Returns a new item rather than changing this one, so the configured expression survives for
     * the next row. The copy shares the same rights array. A null expression stays null, and a
     * null result becomes "". Dates are formatted as yyyy-MM-dd.
     */
    public FieldOperateRightItem executeJuel(List<JuelContext> contexts) {
        FieldOperateRightItem resItem = new FieldOperateRightItem(value, containsNull, rights);

        if (value != null) {
            Object res = JuelExpression.executeForObject(value, contexts.toArray(new JuelContext[0]));
            if (res instanceof Date) {
                resItem.value = DateKit.format((Date) res, "yyyy-MM-dd");
            } else {
                resItem.value = res == null ? "" : res.toString();
            }
        }
        return resItem;
    }

    @Override
    public final String getRegName() {
        return value;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        FieldOperateRightItem that = (FieldOperateRightItem) o;
        // Rights are compared element by element with Arrays.equals, and hashCode uses
        // Arrays.hashCode to match. Two items with equal arrays are therefore equal.
        return containsNull == that.containsNull &&
                Objects.equals(value, that.value) && Arrays.equals(rights, that.rights);
    }

    @Override
    public int hashCode() {
        int result = Objects.hash(value, containsNull);
        result = 31 * result + Arrays.hashCode(rights);
        return result;
    }
}
