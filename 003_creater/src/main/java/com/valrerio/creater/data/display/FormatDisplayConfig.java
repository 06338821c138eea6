/*
 * Decorates text already produced by another display by placing it into a template. The configured
 * Juel expression is evaluated first, then every {0} in the result is replaced with the incoming
 * linked value.
 */
package com.valrerio.creater.data.display;

import com.valrerio.core.sys.IConfigCreator;
import com.valrerio.core.sys.NamespaceType;
import com.valrerio.core.sys.annotation.ObjectContext;
import com.valrerio.creater.data.IDecorateDisplay;
import com.valrerio.creater.data.IFieldValueProvider;
import com.valrerio.creater.data.JuelConfigItem;
import com.valrerio.creater.data.JuelExpression;
import com.valrerio.creater.data.annotation.DecorateDisplayConfig;
import com.valrerio.creater.metadata.MetaDataField;

@ObjectContext
@DecorateDisplayConfig(author = "DevA", createDate = "2016-12-20", namespaceType = NamespaceType.DataNew, description = "用{0}替代要叠加的值，其他部分为静态文本。没开启宏时，直接写{0}，如果开启宏，要写{{0}}")
public class FormatDisplayConfig extends JuelConfigItem implements IDecorateDisplay, IConfigCreator<IDecorateDisplay> {

    @Override
    public IDecorateDisplay createObject(Object... args) {
        return this;
    }

    @Override
    public String displayValue(Object value, MetaDataField field, IFieldValueProvider rowValue, String linkedValue) {
        String text = JuelExpression.execute(this);
        // String.valueOf turns a null linked value into the text null instead of failing. If the
        // evaluation yields Total: {0} and the linked value is 5, the result is Total: 5.
        return text.replace("{0}", String.valueOf(linkedValue));
    }
}
