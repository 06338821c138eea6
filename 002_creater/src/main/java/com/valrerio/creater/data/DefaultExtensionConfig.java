/*
 * Holds the display and input settings for one field, such as checkbox values, alignment,
 * separators, rating maximum, option layout, trigger actions, text sizes and date format, mapped
 * through the SimpleAttribute, TagElement and ObjectElement annotations. Defaults are declared
 * both in the annotations and in the field initializers. A configuration is built empty, or from
 * another one with the check-first-option and display settings replaced, and is then adjusted by
 * override. override takes an OverrideExtensionConfig and, depending on the strategy, either keeps
 * current values where it has none or resets them to the defaults. copy gives a clone whose
 * trigger action list comes from CopyUtils, and equals and hashCode compare a fixed subset of the
 * fields.
 */
package com.valrerio.creater.data;

import com.valrerio.core.sys.NamespaceType;
import com.valrerio.core.sys.NullableEnumTypeConverter;
import com.valrerio.core.sys.annotation.ObjectElement;
import com.valrerio.core.sys.annotation.SimpleAttribute;
import com.valrerio.core.sys.annotation.TagElement;
import com.valrerio.core.sys.annotation.TypeConverter;
import com.valrerio.core.toolkit.ObjectKit;
import com.valrerio.core.toolkit.StringKit;
import com.valrerio.creater.data.util.CopyUtils;
import com.valrerio.creater.metadata.Alignment;
import com.valrerio.creater.metadata.impl.OverrideExtensionConfig;
import com.valrerio.creater.metadata.impl.OverrideFieldStrategy;
import com.valrerio.creater.sys.BaseCopyConfig;
import com.google.common.base.Strings;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Objects;

/**
 * 默认扩展配置
 *
 */
public class DefaultExtensionConfig extends BaseCopyConfig<DefaultExtensionConfig> {

    /**
     * Value stored for a checked state; the annotation default, the initializer and the fallback
     * in overrideWithNull all use "1", so changing one means changing the others.
     */
    @SimpleAttribute(defaultValue = "1")
    private String checkValue = "1";

    /**
     * Value stored for an unchecked state, kept at "0" in the same three places as checkValue.
     */
    @SimpleAttribute(defaultValue = "0")
    private String unCheckValue = "0";

    /**
     * Both alignments default to Left in the annotation, in the initializer and in
     * overrideWithNull.
     */
    @SimpleAttribute(defaultValue = "Left")
    private Alignment align = Alignment.Left;

    @SimpleAttribute(defaultValue = "Left")
    private Alignment titleAlign = Alignment.Left;

    /**
     * Has no default and stays null until an override supplies a title; overrideIgnoreNull skips
     * an empty string, so that strategy cannot clear it once it is set.
     */
    @SimpleAttribute
    private String emptyTitle;

    @SimpleAttribute
    @TypeConverter(value = NullableEnumTypeConverter.class, useObjectType = true)
    private SeparatorType separatorType;

    /**
     * Stays null unless override sets it; the copying constructor carries it over from its source.
     */
    @SimpleAttribute
    private BigDecimal maxRatingStar;

    @SimpleAttribute
    @TypeConverter(value = NullableEnumTypeConverter.class, useObjectType = true)
    private OptionLayout optionLayout;

    /**
     * Mapped as a multiple TriggerAction element collection, held in an ArrayList, under the
     * OptionValueRef tag; neither constructor sets it, so in this class only override assigns it.
     */
    @TagElement(namespaceType = NamespaceType.DataNew, localName = "OptionValueRef")
    @ObjectElement(namespaceType = NamespaceType.DataNew, useConstructor = true,
            isMultiple = true, collectionType = ArrayList.class, objectType = TriggerAction.class, localName = "TriggerAction")
    private ArrayList<TriggerAction> triggerActions;

    @SimpleAttribute(defaultValue = "Normal")
    private ControlDisplay controlDisplay = ControlDisplay.Normal;

    @SimpleAttribute
    private boolean checkFirstOption;

    @SimpleAttribute(defaultValue = "true")
    private boolean reverseDecodeWhenImport = true;

    @SimpleAttribute
    private boolean dateInputEditable;

    @SimpleAttribute
    private EasySearchDialogDisplayStyle easySearchDialogDisplayStyle;

    /**
     * The annotation default of 5 has no matching initializer, so the no-argument constructor
     * assigns it; without that a new instance would hold 0.
     */
    @SimpleAttribute(defaultValue = "5")
    private int textRowCount;

    /**
     * Works like textRowCount: 128 is assigned in the no-argument constructor and restored by
     * overrideWithNull.
     */
    @SimpleAttribute(defaultValue = "128")
    private int richTextHeight;

    // 多选控件交互模式
    @SimpleAttribute
    private MultipleSelectionDisplayType multipleSelectionDisplay = MultipleSelectionDisplayType.Default;

    // 日期显示格式
    @SimpleAttribute
    @TypeConverter(value = NullableEnumTypeConverter.class, useObjectType = true)
    private DateTimeFormat dateFormat = DateTimeFormat.Second;

    // 下拉框允许输入联想
    @SimpleAttribute
    private boolean comboSearchable;

    /**
     * Sets the two int settings whose annotation defaults have no initializer; every other field
     * keeps its initializer value or null.
     */
    public DefaultExtensionConfig() {
        this.textRowCount = 5;
        this.richTextHeight = 128;
    }

    /**
     * Builds a configuration from extensionConfig but takes checkFirstOption and controlDisplay
     * from the arguments. emptyTitle and triggerActions are not read from the source and stay
     * null, multipleSelectionDisplay is set to Default rather than the source value, and
     * dateFormat is read through its getter.
     */
    public DefaultExtensionConfig(DefaultExtensionConfig extensionConfig, boolean checkFirstOption,
                                  ControlDisplay controlDisplay) {
        this.checkValue = extensionConfig.checkValue;
        this.unCheckValue = extensionConfig.unCheckValue;
        this.align = extensionConfig.align;
        this.titleAlign = extensionConfig.titleAlign;
        this.separatorType = extensionConfig.separatorType;
        this.maxRatingStar = extensionConfig.maxRatingStar;
        this.optionLayout = extensionConfig.optionLayout;
        this.controlDisplay = controlDisplay;
        this.checkFirstOption = checkFirstOption;
        this.reverseDecodeWhenImport = extensionConfig.reverseDecodeWhenImport;
        this.dateInputEditable = extensionConfig.dateInputEditable;
        this.easySearchDialogDisplayStyle = extensionConfig.easySearchDialogDisplayStyle;
        this.textRowCount = extensionConfig.textRowCount;
        this.richTextHeight = extensionConfig.richTextHeight;
        this.multipleSelectionDisplay = MultipleSelectionDisplayType.Default;
        this.comboSearchable = extensionConfig.comboSearchable;
        this.dateFormat = extensionConfig.getDateFormat();
    }

    /**
     * 覆盖之前的数据
     *
     * @param ovExt                  数据
     * @param overrideFieldStrategy 覆盖策略
     */
    public void override(OverrideExtensionConfig ovExt, OverrideFieldStrategy overrideFieldStrategy) {
        // Any strategy other than IgnoreNull goes to overrideWithNull, and a null strategy makes
        // the enum switch throw NullPointerException.
        switch (overrideFieldStrategy) {
            case IgnoreNull:
                overrideIgnoreNull(ovExt);
                break;
            default:
                overrideWithNull(ovExt);
                break;
        }
    }

    /**
     * Replaces every field from ovExt. Where ovExt has no value the field goes back to its
     * declared default: a null text row count gives 5 and a null alignment gives Left. emptyTitle,
     * separatorType, maxRatingStar, optionLayout, triggerActions and easySearchDialogDisplayStyle
     * are taken as they are and may become null.
     */
    private void overrideWithNull(OverrideExtensionConfig ovExt) {
        this.checkValue = StringKit.emptyToDefault(ovExt.getCheckValue(), "1");
        this.unCheckValue = StringKit.emptyToDefault(ovExt.getUnCheckValue(), "0");
        this.align = ObjectKit.defaultIfNull(ovExt.getAlign(), Alignment.Left);
        this.titleAlign = ObjectKit.defaultIfNull(ovExt.getTitleAlign(), Alignment.Left);
        this.emptyTitle = ovExt.getEmptyTitle();
        this.separatorType = ovExt.getSeparatorType();
        this.maxRatingStar = ovExt.getMaxRatingStar();
        this.optionLayout = ovExt.getOptionLayout();
        this.triggerActions = ovExt.getTriggerActions();
        this.controlDisplay = ObjectKit.defaultIfNull(ovExt.getControlDisplay(), ControlDisplay.Normal);
        // The override getters return boxed values in which null means unset, so each one is
        // checked before it is unboxed into a primitive field; unboxing a null would throw
        // NullPointerException.
        if (ovExt.getCheckFirstOption() != null) {
            this.checkFirstOption = ovExt.getCheckFirstOption();
        } else {
            this.checkFirstOption = false;
        }

        if (ovExt.getReverseDecodeWhenImport() != null) {
            this.reverseDecodeWhenImport = ovExt.getReverseDecodeWhenImport();
        } else {
            this.reverseDecodeWhenImport = true;
        }

        if (ovExt.getDateInputEditable() != null) {
            this.dateInputEditable = ovExt.getDateInputEditable();
        } else {
            this.dateInputEditable = false;
        }

        this.easySearchDialogDisplayStyle = ovExt.getEasySearchDialogDisplayStyle();

        if (ovExt.getTextRowCount() != null) {
            this.textRowCount = ovExt.getTextRowCount();
        } else {
            this.textRowCount = 5;
        }

        if (ovExt.getRichTextHeight() != null) {
            this.richTextHeight = ovExt.getRichTextHeight();
        } else {
            this.richTextHeight = 128;
        }

        if (ovExt.getMultipleSelectionDisplay() != null) {
            this.multipleSelectionDisplay = ovExt.getMultipleSelectionDisplay();
        } else {
            this.multipleSelectionDisplay = MultipleSelectionDisplayType.Default;
        }

        if (ovExt.getComboSearchable() != null) {
            this.comboSearchable = ovExt.getComboSearchable();
        } else {
            this.comboSearchable = false;
        }

        if (ovExt.getDateFormat() != null) {
            this.dateFormat = ovExt.getDateFormat();
        } else {
            this.dateFormat = DateTimeFormat.Second;
        }
    }

    /**
     * Changes only the fields for which ovExt has a value and keeps the rest. For example, a
     * current textRowCount of 8 stays 8 when ovExt gives null, while the other strategy would set
     * it to 5.
     */
    private void overrideIgnoreNull(OverrideExtensionConfig ovExt) {
        // Strings.isNullOrEmpty treats an empty string like null, so an empty checkValue,
        // unCheckValue or emptyTitle in ovExt leaves the current value in place.
        if (!Strings.isNullOrEmpty(ovExt.getCheckValue())) {
            this.checkValue = ovExt.getCheckValue();
        }
        if (!Strings.isNullOrEmpty(ovExt.getUnCheckValue())) {
            this.unCheckValue = ovExt.getUnCheckValue();
        }
        if (ovExt.getAlign() != null) {
            this.align = ovExt.getAlign();
        }

        if (ovExt.getTitleAlign() != null) {
            this.titleAlign = ovExt.getTitleAlign();
        }

        if (!Strings.isNullOrEmpty(ovExt.getEmptyTitle())) {
            this.emptyTitle = ovExt.getEmptyTitle();
        }

        if (ovExt.getSeparatorType() != null) {
            this.separatorType = ovExt.getSeparatorType();
        }

        if (ovExt.getMaxRatingStar() != null) {
            this.maxRatingStar = ovExt.getMaxRatingStar();
        }

        if (ovExt.getOptionLayout() != null) {
            this.optionLayout = ovExt.getOptionLayout();
        }

        // The list from ovExt is assigned by reference, so later changes to that list are seen by
        // this configuration.
        if (ovExt.getTriggerActions() != null) {
            this.triggerActions = ovExt.getTriggerActions();
        }

        if (ovExt.getControlDisplay() != null) {
            this.controlDisplay = ovExt.getControlDisplay();
        }
        if (ovExt.getCheckFirstOption() != null) {
            this.checkFirstOption = ovExt.getCheckFirstOption();
        }

        if (ovExt.getReverseDecodeWhenImport() != null) {
            this.reverseDecodeWhenImport = ovExt.getReverseDecodeWhenImport();
        }

        if (ovExt.getDateInputEditable() != null) {
            this.dateInputEditable = ovExt.getDateInputEditable();
        }

        if (ovExt.getEasySearchDialogDisplayStyle() != null) {
            this.easySearchDialogDisplayStyle = ovExt.getEasySearchDialogDisplayStyle();
        }

        if (ovExt.getTextRowCount() != null) {
            this.textRowCount = ovExt.getTextRowCount();
        }

        if (ovExt.getRichTextHeight() != null) {
            this.richTextHeight = ovExt.getRichTextHeight();
        }

        if (ovExt.getMultipleSelectionDisplay() != null) {
            this.multipleSelectionDisplay = ovExt.getMultipleSelectionDisplay();
        }

        if (ovExt.getComboSearchable() != null) {
            this.comboSearchable = ovExt.getComboSearchable();
        }

        if (ovExt.getDateFormat() != null) {
            this.dateFormat = ovExt.getDateFormat();
        }
    }

    public boolean isCheckFirstOption() {
        return checkFirstOption;
    }

    public final ControlDisplay getControlDisplay() {
        return controlDisplay;
    }

    /**
     * Returns the internal list itself, so a caller that changes it changes this configuration.
     */
    public final ArrayList<TriggerAction> getTriggerActions() {
        return triggerActions;
    }

    public final OptionLayout getOptionLayout() {
        return optionLayout;
    }

    public final BigDecimal getMaxRatingStar() {
        return maxRatingStar;
    }

    public final SeparatorType getSeparatorType() {
        return separatorType;
    }

    public final String getCheckValue() {
        return checkValue;
    }

    public final String getUnCheckValue() {
        return unCheckValue;
    }

    public final Alignment getAlign() {
        return align;
    }

    public final Alignment getTitleAlign() {
        return titleAlign;
    }

    public final String getEmptyTitle() {
        return emptyTitle;
    }

    public final boolean isReverseDecodeWhenImport() {
        return reverseDecodeWhenImport;
    }

    public final boolean isDateInputEditable() {
        return dateInputEditable;
    }

    public final EasySearchDialogDisplayStyle getEasySearchDialogDisplayStyle() {
        return easySearchDialogDisplayStyle;
    }

    public final int getTextRowCount() {
        return textRowCount;
    }

    public int getRichTextHeight() {
        return richTextHeight;
    }

    public final MultipleSelectionDisplayType getMultipleSelectionDisplay() {
        return multipleSelectionDisplay;
    }

    public DateTimeFormat getDateFormat() {
        return dateFormat;
    }

    public boolean isComboSearchable() {
        return comboSearchable;
    }

    @Override
    public DefaultExtensionConfig copy() {
        // Relies on super.copy() for the other fields, then sets the clone's triggerActions from
        // CopyUtils.copyCollection instead of whatever super.copy() left there.
        DefaultExtensionConfig defaultExtensionConfig = super.copy();
        defaultExtensionConfig.triggerActions = CopyUtils.copyCollection(triggerActions);
        return defaultExtensionConfig;
    }

    /**
     * Compares sixteen fields and leaves out multipleSelectionDisplay, dateFormat and
     * comboSearchable, so two configurations that differ only in those three are equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        DefaultExtensionConfig that = (DefaultExtensionConfig) o;
        return checkFirstOption == that.checkFirstOption &&
                reverseDecodeWhenImport == that.reverseDecodeWhenImport &&
                dateInputEditable == that.dateInputEditable &&
                textRowCount == that.textRowCount &&
                richTextHeight == that.richTextHeight &&
                Objects.equals(checkValue, that.checkValue) &&
                Objects.equals(unCheckValue, that.unCheckValue) &&
                align == that.align &&
                titleAlign == that.titleAlign &&
                Objects.equals(emptyTitle, that.emptyTitle) &&
                separatorType == that.separatorType &&
                Objects.equals(maxRatingStar, that.maxRatingStar) &&
                optionLayout == that.optionLayout &&
                Objects.equals(triggerActions, that.triggerActions) &&
                controlDisplay == that.controlDisplay &&
                easySearchDialogDisplayStyle == that.easySearchDialogDisplayStyle;
    }

    /**
     * Hashes the same sixteen fields as equals, so equal configurations get the same hash; a field
     * added to one method must be added to the other.
     */
    @Override
    public int hashCode() {
        return Objects.hash(checkValue, unCheckValue, align, titleAlign, emptyTitle, separatorType,
                maxRatingStar, optionLayout, triggerActions, controlDisplay, checkFirstOption,
                reverseDecodeWhenImport, dateInputEditable, easySearchDialogDisplayStyle, textRowCount, richTextHeight);
    }
}
