/*
 * Picks a list search from the field's data type, using the control type only to refine String
 * fields. Span strategies register their search directly into the passed collection and return
 * null. Other cases return one search object, or null when no rule matches. One shared INSTANCE is
 * enough because every instance is equal.
 */
package com.valrerio.creater.data.listsearch.searchplugin.impl;

import cn.hutool.core.clone.CloneRuntimeException;
import com.valrerio.core.sys.NamespaceType;
import com.valrerio.creater.data.DateTimeFormat;
import com.valrerio.creater.data.listsearch.BaseListSearch;
import com.valrerio.creater.data.listsearch.DefaultDateFormatSearch;
import com.valrerio.creater.data.listsearch.DefaultDateSpanSearch;
import com.valrerio.creater.data.listsearch.DefaultEqualSearch;
import com.valrerio.creater.data.listsearch.DefaultMultiOptionValueSearch;
import com.valrerio.creater.data.listsearch.DefaultSpanSearch;
import com.valrerio.creater.data.listsearch.ListSearchCollection;
import com.valrerio.creater.data.listsearch.searchplugin.annotation.SearchPluginConfig;
import com.valrerio.creater.metadata.ControlType;
import com.valrerio.creater.metadata.DbDataType;
import com.valrerio.creater.metadata.IFieldInfoEx;
import com.valrerio.creater.sys.IObjectStoreAndCopy;

@SearchPluginConfig(namespaceType = NamespaceType.DataNew,
        createDate = "2021-5-31",
        author = "dev",
        description = "默认的搜索策略，按照控件和数据类型自动规划")
public class DefaultSearchPluginConfig extends BaseSearchPluginConfig implements IObjectStoreAndCopy<DefaultSearchPluginConfig> {

    /**
     * A single shared instance suffices: the class adds no fields, and equals treats all its
     * instances as equal.
     */
    public static final DefaultSearchPluginConfig INSTANCE = new DefaultSearchPluginConfig();

    @Override
    protected BaseListSearch createListSearch(
            ListSearchCollection listSearchCollection, IFieldInfoEx fieldInfo, ControlType controlType) {

        // The field must have a data type, because a switch on a null enum throws
        // NullPointerException.
        switch (fieldInfo.getDataType()) {
            case Date:
                if (fieldInfo.getSearchStrategy() != null
                        && fieldInfo.getSearchStrategy().isSpan()) {
                    // A span strategy adds a date span search straight into the collection; the
                    // code then breaks out and returns null.
                    DefaultDateSpanSearch.add(listSearchCollection, fieldInfo);
                } else {
                    // Without a span strategy, a Date field is matched at Date precision.
                    return new DefaultDateFormatSearch(DateTimeFormat.Date);
                }
                break;
            case DateTime:
            case Int:
            case Short:
            case Byte:
            case Long:
            case Double:
            case Decimal:
            case Money:
            case String:
                if (fieldInfo.getSearchStrategy() != null
                        && fieldInfo.getSearchStrategy().isSpan()) {
                    DefaultSpanSearch.add(listSearchCollection, fieldInfo);
                } else if (fieldInfo.getDataType() != DbDataType.String) {
                    return new DefaultEqualSearch();
                } else if (controlType.isSingleDecoder()) {
                    //编码的字段应该采用相等方式而不使用模糊查询
                    return new DefaultEqualSearch();
                } else if (controlType.isMultipleType()) {
                    //多选字段，采用查询包含的一个被选中值
                    return new DefaultMultiOptionValueSearch();
                }
                // A String field whose control is neither a single decoder nor a multiple type
                // falls out of the switch here and gets null.
                break;
            default:
                break;
        }
        return null;
    }

    @Override
    public DefaultSearchPluginConfig copy() {
        try {
            // Object.clone copies shallowly, so the copy shares the inherited indexer reference.
            // CloneNotSupportedException is rethrown unchecked as hutool's CloneRuntimeException.
            return (DefaultSearchPluginConfig) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new CloneRuntimeException(e);
        }
    }

    @Override
    public int hashCode() {
        // Hash and equality depend only on the runtime class and agree with each other. Because
        // getClass is compared, a subclass instance never equals an instance of this class.
        return this.getClass().hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        return obj != null && this.getClass().equals(obj.getClass());
    }
}
