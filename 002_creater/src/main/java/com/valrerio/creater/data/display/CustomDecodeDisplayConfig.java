/*
 * Turns a field value into display text by looking up its string form in a configured key-to-text
 * map. The instance is its own display and its own creator: createObject returns this, so every
 * caller shares the same map. Both accept methods run the same lookup. The plain builder gets the
 * result as its display value, and the format builder gets it as its decode value.
 */
package com.valrerio.creater.data.display;

import com.valrerio.core.sys.IConfigCreator;
import com.valrerio.core.sys.NamespaceType;
import com.valrerio.core.sys.ObjectUtil;
import com.valrerio.core.sys.annotation.Dictionary;
import com.valrerio.core.sys.annotation.ObjectContext;
import com.valrerio.core.toolkit.AssertKit;
import com.valrerio.creater.data.IDisplay;
import com.valrerio.creater.data.IFieldValueProvider;
import com.valrerio.creater.data.annotation.CoreDisplayConfig;
import com.valrerio.creater.data.util.CopyUtils;
import com.valrerio.creater.metadata.MetaDataField;
import com.valrerio.creater.sys.BaseCopyConfig;

import java.util.HashMap;
import java.util.Map;

@ObjectContext
@CoreDisplayConfig(
        createDate = "2019-06-19",
        namespaceType = NamespaceType.DataNew,
        author = "dev-a",
        description = "自定义解码"
)
public class CustomDecodeDisplayConfig extends BaseCopyConfig<CustomDecodeDisplayConfig> implements IDisplay, IConfigCreator<IDisplay>, IFormatDisplayAttributeBuilderAccept {
    /**
     * Keys are matched against the value's string form, so a stored Integer 1 finds the entry
     * under "1".
     */
    @Dictionary(namespaceType = NamespaceType.DataNew)
    private Map<String, String> decodeSet;

    public CustomDecodeDisplayConfig() {
        // Starts with an empty map, so a lookup returns no entry instead of failing on a null map.
        this(new HashMap<>());
    }

    public CustomDecodeDisplayConfig(Map<String, String> decodeSet){
        // The map must not be null, because displayValue reads it on every call.
        AssertKit.notNull(decodeSet);
        this.decodeSet = decodeSet;
    }

    public final Map<String, String> getDecodeSet() {
        return decodeSet;
    }

    @Override
    public IDisplay createObject(Object... args) {
        return this;
    }

    @Override
    public String displayValue(Object value, MetaDataField field, IFieldValueProvider valueProvider) {
        AssertKit.notNull(field);
        // Null and DbNull show as "". Any other value becomes a string and is then looked up. With
        // the map {"1":"Yes"}, the value 1 shows "Yes", and a key that is not in the map passes
        // null to ObjectUtil.toString. The field must be non-null even though the lookup does not
        // use it.
        return DisplayUtil.isNull(value) ? "" : ObjectUtil.toString(getDecodeSet().get(ObjectUtil.toString(value)));
    }

    @Override
    public void accept(IDisplayAttributeBuilder builder) {
        builder.displayValue(displayValue(builder.getValue(), builder.getMetaDataField(), builder.getValueProvider()));
    }

    @Override
    public CustomDecodeDisplayConfig copy() {
        CustomDecodeDisplayConfig customDecodeDisplayConfig = super.copy();
        // The map is replaced after the base copy, so the copy holds the map returned by
        // CopyUtils.copyMap.
        customDecodeDisplayConfig.decodeSet = CopyUtils.copyMap(decodeSet);
        return customDecodeDisplayConfig;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        CustomDecodeDisplayConfig that = (CustomDecodeDisplayConfig) o;

        // Equality rests only on the map contents.
        return decodeSet != null ? decodeSet.equals(that.decodeSet) : that.decodeSet == null;
    }

    @Override
    public int hashCode() {
        return decodeSet != null ? decodeSet.hashCode() : 0;
    }

    @Override
    public void accept(IFormatDisplayAttributeBuilder builder) {
        builder.decodeValue(displayValue(builder.getValue(), builder.getMetaDataField(), builder.getValueProvider()));
    }
}
