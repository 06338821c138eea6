/*
 * Decides whether a table data constraint applies, by page style and by table name. Only update
 * and insert pages can match at all. An optional set of style classes narrows this further, and
 * the table test accepts either the configured alias or the configured table name.
 */
package com.valrerio.creater.data.source.config;

import com.valrerio.core.sys.annotation.SimpleAttribute;
import com.valrerio.core.sys.annotation.TypeConverter;
import com.valrerio.core.toolkit.StringKit;
import com.valrerio.creater.data.impl.HashSetPageStyleTypeConverter;
import com.valrerio.creater.metadata.IPageStyle;
import com.valrerio.creater.metadata.PageStyle;
import com.valrerio.creater.metadata.PageStyleClass;
import com.valrerio.creater.sys.BaseCopyConfig;

import java.util.EnumSet;
import java.util.HashSet;
import java.util.Objects;

public class TableDataConstraintConditionConfig extends BaseCopyConfig<TableDataConstraintConditionConfig> {
    /**
     * Only these two page styles are ever eligible. Any other style fails the style test, whatever
     * the configured styles are.
     */
    private final static EnumSet<PageStyle> INCLUDE = EnumSet.of(PageStyle.Update, PageStyle.Insert);
    @SimpleAttribute(localName = "Style")
    @TypeConverter(HashSetPageStyleTypeConverter.class)
    private HashSet<PageStyleClass> styles;
    @SimpleAttribute
    private String tableName;
    @SimpleAttribute
    private String tableAlias;

    public final HashSet<PageStyleClass> getStyles() {
        return styles;
    }

    public String getTableName() {
        return tableName;
    }

    public String getTableAlias() {
        return tableAlias;
    }

    public boolean test(IPageStyle style) {
        if (!INCLUDE.contains(style.getStyle()))
            return false;
        // With styles null, every Update or Insert page passes. Otherwise the page's style class
        // must be in the set. For example, an Insert page whose class is absent from a non-empty
        // set fails.
        return styles == null || getStyles().contains(PageStyleClass.fromStyle(style));
    }

    public boolean test(String tableAlias) {
        // Both comparisons go through StringKit.equals, so a given alias matches when it equals
        // either the configured alias or the table name.
        return StringKit.equals(tableAlias, this.tableAlias) || StringKit.equals(tableAlias, tableName);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        TableDataConstraintConditionConfig that = (TableDataConstraintConditionConfig) o;
        return Objects.equals(styles, that.styles) && Objects.equals(tableName, that.tableName)
                && Objects.equals(tableAlias, that.tableAlias);
    }

    @Override
    public int hashCode() {
        return Objects.hash(styles, tableName, tableAlias);
    }
}
