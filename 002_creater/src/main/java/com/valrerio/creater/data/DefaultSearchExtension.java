/*
 * Holds extra options for a field's search control: first-option selection, date format, tree path
 * display, switch state, date quick options, multi-select display, and combo searchability. Values
 * are read through getters only; no setters are declared here. equals and hashCode cover all seven
 * fields. copy additionally passes the one nested config object through CopyUtils.copyObject.
 */
package com.valrerio.creater.data;

import com.valrerio.core.sys.NamespaceType;
import com.valrerio.core.sys.NullableEnumTypeConverter;
import com.valrerio.core.sys.annotation.ObjectElement;
import com.valrerio.core.sys.annotation.SimpleAttribute;
import com.valrerio.core.sys.annotation.TypeConverter;
import com.valrerio.creater.data.util.CopyUtils;
import com.valrerio.creater.sys.BaseCopyConfig;

import java.util.Objects;

public class DefaultSearchExtension extends BaseCopyConfig<DefaultSearchExtension> {

    /**
     * 自动选择第一个枚举选项
     */
    @SimpleAttribute
    private boolean checkFirstOption;

    /**
     * Compared with == in equals, so two extensions match only when both hold the same constant or
     * both hold null.
     */
    @SimpleAttribute
    @TypeConverter(value = NullableEnumTypeConverter.class, useObjectType = true)
    private DateTimeFormat dateFormat;

    /**
     * 树结构控件，是否展示全路径
     */
    @SimpleAttribute(useOriginType = true)
    private boolean treeShowFullPath;

    /**
     * 影响搜索控件switch初始值
     */
    @SimpleAttribute(defaultValue = "true")
    private Boolean switchControlChecked;

    /**
     * 日期快捷选项配置
     */
    @ObjectElement(namespaceType = NamespaceType.DataNew)
    private DateQuickOptionConfig dateQuickOptions;

    /**
     * 下拉多选框展示类型
     */
    @SimpleAttribute
    private MultipleSelectionDisplayType multipleSelectionDisplay;

    /**
     * combo类控件是否可搜索
     */
    @SimpleAttribute
    private Boolean comboSearchable;

    public boolean isCheckFirstOption() {
        return checkFirstOption;
    }

    public DateTimeFormat getDateFormat() {
        return dateFormat;
    }

    public boolean isTreeShowFullPath() {
        return treeShowFullPath;
    }

    /**
     * Boxed, so null can be returned and counts as different from false in equals.
     */
    public Boolean getSwitchControlChecked() {
        return switchControlChecked;
    }

    public DateQuickOptionConfig getDateQuickOptions() {
        return dateQuickOptions;
    }

    public MultipleSelectionDisplayType getMultipleSelectionDisplay() {
        return multipleSelectionDisplay;
    }

    /**
     * Boxed like switchControlChecked; null, true and false are three distinct states for
     * equality.
     */
    public Boolean getComboSearchable() {
        return comboSearchable;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        // Exact class comparison, so a subclass instance is never equal to a plain
        // DefaultSearchExtension.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        final DefaultSearchExtension that = (DefaultSearchExtension) o;
        return checkFirstOption == that.checkFirstOption
                && treeShowFullPath == that.treeShowFullPath
                && dateFormat == that.dateFormat
                && Objects.equals(switchControlChecked, that.switchControlChecked)
                && Objects.equals(dateQuickOptions, that.dateQuickOptions)
                && multipleSelectionDisplay == that.multipleSelectionDisplay
                && Objects.equals(comboSearchable, that.comboSearchable);
    }

    @Override
    public int hashCode() {
        // Hashes the same seven fields that equals compares.
        return Objects.hash(checkFirstOption, dateFormat, treeShowFullPath, switchControlChecked
                , dateQuickOptions, multipleSelectionDisplay, comboSearchable);
    }

    @Override
    public DefaultSearchExtension copy() {
        // The base class builds the instance; only dateQuickOptions is replaced afterwards, so the
        // other fields stay as the base copy sets them.
        DefaultSearchExtension res = super.copy();
        res.dateQuickOptions = CopyUtils.copyObject(dateQuickOptions);

        return res;
    }
}
