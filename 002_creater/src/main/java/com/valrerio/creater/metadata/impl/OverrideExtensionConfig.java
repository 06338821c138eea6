/*
 * Holds optional overrides for how a field's input control looks and behaves, read from XML
 * attributes plus a list of trigger actions. Apart from the default on controlDisplay, each value
 * can hold null when it is not set. copy reassigns the list and the BigDecimal through CopyUtils
 * and leaves the immutable values alone. Equality and hashing cover sixteen of the nineteen
 * fields.
 */
package com.valrerio.creater.metadata.impl;

import com.valrerio.core.sys.NamespaceType;
import com.valrerio.core.sys.NullableEnumTypeConverter;
import com.valrerio.core.sys.annotation.ObjectElement;
import com.valrerio.core.sys.annotation.SimpleAttribute;
import com.valrerio.core.sys.annotation.TagElement;
import com.valrerio.core.sys.annotation.TypeConverter;
import com.valrerio.creater.data.ControlDisplay;
import com.valrerio.creater.data.DateTimeFormat;
import com.valrerio.creater.data.EasySearchDialogDisplayStyle;
import com.valrerio.creater.data.MultipleSelectionDisplayType;
import com.valrerio.creater.data.OptionLayout;
import com.valrerio.creater.data.SeparatorType;
import com.valrerio.creater.data.TriggerAction;
import com.valrerio.creater.data.util.CopyUtils;
import com.valrerio.creater.metadata.Alignment;
import com.valrerio.creater.sys.BaseCopyConfig;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Objects;

public class OverrideExtensionConfig extends BaseCopyConfig<OverrideExtensionConfig> {

    @SimpleAttribute
    private String checkValue;

    @SimpleAttribute
    private String unCheckValue;

    /**
     * Converted by NullableEnumTypeConverter with useObjectType set; every enum field below uses
     * the same pairing except controlDisplay.
     */
    @SimpleAttribute
    @TypeConverter(value = NullableEnumTypeConverter.class,useObjectType = true)
    private Alignment align;

    @SimpleAttribute
    @TypeConverter(value = NullableEnumTypeConverter.class,useObjectType = true)
    private Alignment titleAlign;

    @SimpleAttribute
    private String emptyTitle;

    @SimpleAttribute
    @TypeConverter(value = NullableEnumTypeConverter.class,useObjectType = true)
    private SeparatorType separatorType;

    /**
     * BigDecimal equality depends on scale, so a value of 5 and a value of 5.0 make two configs
     * unequal even though the numbers are the same.
     */
    @SimpleAttribute
    private BigDecimal maxRatingStar;

    @SimpleAttribute
    @TypeConverter(value = NullableEnumTypeConverter.class,useObjectType = true)
    private OptionLayout optionLayout;

    /**
     * Trigger actions sit inside an OptionValueRef wrapper tag, one per triggerAction element,
     * with useConstructor set, and are gathered into an ArrayList.
     */
    @TagElement(namespaceType = NamespaceType.DataNew, localName = "OptionValueRef")
    @ObjectElement(namespaceType = NamespaceType.DataNew,
            useConstructor = true,
            isMultiple = true,
            collectionType = ArrayList.class,
            objectType = TriggerAction.class,
            localName = "triggerAction")
    private ArrayList<TriggerAction> triggerActions;

    /**
     * Defaults to Normal when the attribute is absent, and unlike the other enum fields it has no
     * nullable converter.
     */
    @SimpleAttribute(defaultValue = "Normal")
    private ControlDisplay controlDisplay;

    /**
     * These boxed Booleans hold three states (true, false and null), and equals tells all three
     * apart.
     */
    @SimpleAttribute
    private Boolean checkFirstOption;

    @SimpleAttribute
    private Boolean reverseDecodeWhenImport;

    @SimpleAttribute
    private Boolean dateInputEditable;

    @SimpleAttribute
    @TypeConverter(value = NullableEnumTypeConverter.class,useObjectType = true)
    private EasySearchDialogDisplayStyle easySearchDialogDisplayStyle;

    /**
     * Boxed, so null and 0 count as different values when configs are compared.
     */
    @SimpleAttribute
    private Integer textRowCount;

    @SimpleAttribute
    private Integer richTextHeight;

    @SimpleAttribute
    @TypeConverter(value = NullableEnumTypeConverter.class,useObjectType = true)
    private MultipleSelectionDisplayType multipleSelectionDisplay;

    @SimpleAttribute
    @TypeConverter(value = NullableEnumTypeConverter.class,useObjectType = true)
    private DateTimeFormat dateFormat;

    @SimpleAttribute
    private Boolean comboSearchable;

    public final ControlDisplay getControlDisplay() {
        return controlDisplay;
    }

    /**
     * Returns the stored list itself, so a caller that changes it changes this config.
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

    public final String getEmptyTitle() {
        return emptyTitle;
    }

    public final Alignment getTitleAlign() {
        return titleAlign;
    }

    public final Boolean getCheckFirstOption() {
        return checkFirstOption;
    }

    public final Boolean getReverseDecodeWhenImport() {
        return reverseDecodeWhenImport;
    }

    public final Boolean getDateInputEditable() {
        return dateInputEditable;
    }

    public final EasySearchDialogDisplayStyle getEasySearchDialogDisplayStyle() {
        return easySearchDialogDisplayStyle;
    }

    public final Integer getTextRowCount() {
        return textRowCount;
    }

    public final Integer getRichTextHeight() {
        return richTextHeight;
    }

    public final MultipleSelectionDisplayType getMultipleSelectionDisplay() {
        return multipleSelectionDisplay;
    }

    /**
     * Neither this getter nor getDateFormat is final, unlike most getters here, so a subclass may
     * override them.
     */
    public Boolean getComboSearchable() {
        return comboSearchable;
    }

    public DateTimeFormat getDateFormat() {
        return dateFormat;
    }


    @Override
    public OverrideExtensionConfig copy() {
        // Only triggerActions and maxRatingStar are reassigned; the other fields are strings,
        // boxed values and enum constants, which are immutable.
        OverrideExtensionConfig result = super.copy();

        result.triggerActions = CopyUtils.copyCollection(this.triggerActions);

        result.maxRatingStar = CopyUtils.copyObject(this.maxRatingStar);

        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        OverrideExtensionConfig that = (OverrideExtensionConfig) o;
        // Enum fields compare with == because each constant exists once, and two nulls also count
        // as equal. multipleSelectionDisplay, dateFormat and comboSearchable take no part, so
        // configs that differ only in those fields compare equal.
        return Objects.equals(checkValue, that.checkValue) &&
                Objects.equals(unCheckValue, that.unCheckValue) &&
                align == that.align &&
                titleAlign == that.titleAlign &&
                Objects.equals(emptyTitle, that.emptyTitle) &&
                separatorType == that.separatorType &&
                Objects.equals(maxRatingStar, that.maxRatingStar) &&
                optionLayout == that.optionLayout &&
                Objects.equals(triggerActions, that.triggerActions) &&
                controlDisplay == that.controlDisplay &&
                Objects.equals(checkFirstOption, that.checkFirstOption) &&
                Objects.equals(reverseDecodeWhenImport, that.reverseDecodeWhenImport) &&
                Objects.equals(dateInputEditable, that.dateInputEditable) &&
                easySearchDialogDisplayStyle == that.easySearchDialogDisplayStyle &&
                Objects.equals(textRowCount, that.textRowCount) &&
                Objects.equals(richTextHeight, that.richTextHeight);
    }

    @Override
    public int hashCode() {
        // Hashes the same sixteen fields that equals compares, so equal configs get equal hashes.
        return Objects.hash(checkValue, unCheckValue, align, titleAlign, emptyTitle,
                separatorType, maxRatingStar, optionLayout, triggerActions,
                controlDisplay, checkFirstOption, reverseDecodeWhenImport, dateInputEditable,
                easySearchDialogDisplayStyle, textRowCount, richTextHeight);
    }
}
