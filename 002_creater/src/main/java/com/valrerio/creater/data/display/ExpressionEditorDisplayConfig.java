/*
 * Shows an expression field's value. When the field's HTML expression mode is enabled, it shows
 * the value of a companion HTML field from the same row instead. The plain-text path and the
 * format-builder path skip that lookup and use the value's own text.
 */
package com.valrerio.creater.data.display;

import com.valrerio.core.sys.IConfigCreator;
import com.valrerio.core.sys.NamespaceType;
import com.valrerio.core.toolkit.ObjectKit;
import com.valrerio.core.toolkit.StringKit;
import com.valrerio.creater.data.IDisplay;
import com.valrerio.creater.data.IFieldValueProvider;
import com.valrerio.creater.data.annotation.CoreDisplayConfig;
import com.valrerio.creater.metadata.MetaDataField;
import com.valrerio.creater.sys.BaseCopyConfig;

@CoreDisplayConfig(createDate = "2021-10-29", namespaceType = NamespaceType.DataNew, author = "dev_b", description = "表达式专用display")
public class ExpressionEditorDisplayConfig extends BaseCopyConfig<ExpressionEditorDisplayConfig> implements IDisplay, IConfigCreator<IDisplay>, IAntiTagLangDisplay {
    @Override
    public String displayValue(Object value, MetaDataField field, IFieldValueProvider rowValue) {

        // A null value yields null here, while the other two paths yield an empty string.
        if (ObjectKit.isNull(value))
            return null;
        String res = value.toString();
        // field is dereferenced whenever value is non-null, so callers must supply it.
        if(field.getExpressionEditorConfig() != null  &&
                field.getExpressionEditorConfig().getHtmlExpressionMode() != null  &&
                field.getExpressionEditorConfig().getHtmlExpressionMode().isEnable() == true){
            try{
                //优先使用html字段的值显示
                Object item = rowValue.getItem(field.getExpressionEditorConfig().getHtmlExpressionMode().getHtmlFieldName());
                // A null or empty companion value keeps the raw text rather than showing a blank.
                if(ObjectKit.isNull(item)==true || StringKit.isNotEmpty(item.toString()) == false) return res;
                res = item.toString();
            }catch (Exception exception){
                //取值失败时保留原值
            }
        }
        return res;
    }

    @Override
    public void accept(IDisplayAttributeBuilder builder) {
        builder.displayValue(displayValue(builder.getValue(), builder.getMetaDataField(), builder.getValueProvider()));
    }

    @Override
    public IDisplay createObject(Object... args) {
        return this;
    }

    @Override
    public String displayValueWithoutTagLang(Object value, MetaDataField field, IFieldValueProvider rowValue) {
        if(ObjectKit.isNull(value)){
            return "";
        }
        return value.toString();
    }

    @Override
    public void accept(IFormatDisplayAttributeBuilder builder) {
        // Sets the builder's string value to the raw text, never to the HTML companion value.
        builder.stringValue(ObjectKit.isNull(builder.getValue()) ? "": builder.getValue().toString());
    }
}
