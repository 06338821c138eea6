/*
 * Default field processor. build wraps a field info as a MetaDataField for the input's page style,
 * flagged by whether that style is the List style. processAfterOverride does nothing, and
 * makeFieldDisappear hides FieldConfigItem fields.
 */
package com.valrerio.creater.metadata;

import com.valrerio.creater.data.impl.ControlConfigItem;
import com.valrerio.creater.data.impl.FieldConfigItem;
import com.valrerio.creater.sys.IInputData;

public class DefaultTableSchemaMetadataFiledProcessor implements ITableSchemaMetadataFieldProcessorEx {
    @Override
    public MetaDataField build(ITableSchemeEx tableSchemeEx, IFieldInfoEx fieldInfoEx, IInputData input, ISingleMetaData metaDataConfig) {
        // The cast requires fieldInfoEx to be a FieldConfigItem; other implementations throw
        // ClassCastException here.
        return new MetaDataField((FieldConfigItem) fieldInfoEx, input.getStyle(), MetaDataUtil.equals(PageStyleClass.fromPageStyle(PageStyle.List), input.getStyle()));
    }

    @Override
    public void processAfterOverride(ITableSchemeEx tableSchemeEx, MetaDataField field, IInputData input, ISingleMetaData metaDataConfig) {
    }

    @Override
    public boolean makeFieldDisappear(IFieldInfoEx fieldInfoEx, IInputData input) {
        // Only FieldConfigItem fields can be hidden: their control is set to Hidden for the
        // input's style and true is returned. Any other field type is left unchanged and false is
        // returned.
        if (fieldInfoEx instanceof FieldConfigItem) {
            FieldConfigItem info = (FieldConfigItem) fieldInfoEx;
            ControlConfigItem control = (ControlConfigItem) info.getControl();
            control.setControl(input.getStyle(), ControlType.Hidden);
            return true;
        }
        return false;
    }
}
