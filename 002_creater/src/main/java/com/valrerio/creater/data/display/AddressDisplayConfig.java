/*
 * Builds a province, city and region label for a city-picker field by reading decoded values from
 * the row. The province comes from the field's own nick name. City and region come from the nick
 * names in its CityPickerConfig, joined with single spaces, and the region is read only when a
 * city nick name is set. The format-builder accept hands out just the province name as the decoded
 * value. The instance is its own product, and equality depends only on the exact class.
 */
package com.valrerio.creater.data.display;

import com.valrerio.core.sys.IConfigCreator;
import com.valrerio.core.sys.NamespaceType;
import com.valrerio.core.sys.ObjectUtil;
import com.valrerio.core.sys.annotation.ObjectContext;
import com.valrerio.core.toolkit.ObjectKit;
import com.valrerio.creater.data.CityPickerConfig;
import com.valrerio.creater.data.IDisplay;
import com.valrerio.creater.data.IFieldValueProvider;
import com.valrerio.creater.data.annotation.CoreDisplayConfig;
import com.valrerio.creater.metadata.MetaDataField;
import com.valrerio.creater.sys.BaseCopyConfig;

import org.apache.commons.lang3.StringUtils;

/**
 * 省市区组件显示
 */
@ObjectContext
@CoreDisplayConfig(createDate = "2020-6-23", namespaceType = NamespaceType.DataNew, author = "devE",
        description = "省市区控件显示")
public class AddressDisplayConfig extends BaseCopyConfig<AddressDisplayConfig>
        implements IDisplay, IConfigCreator<IDisplay>, IFormatDisplayAttributeBuilderAccept {

    @Override
    public IDisplay createObject(Object... objects) {
        return this;
    }

    @Override
    public String displayValue(Object value, MetaDataField field, IFieldValueProvider rowValue) {
        // An empty raw value yields null, not an empty string.
        if (ObjectKit.isEmpty(value)) {
            return null;
        }

        // Used below without a null check, so the field must carry a city-picker config.
        CityPickerConfig cityPickerConfig = field.getCityPickerConfig();
        StringBuilder displayName = new StringBuilder();

        // 获取显示省级
        String provinceName = ObjectUtil.toString(DisplayUtil.getRowDecoderValue(rowValue, field.getNickName()));
        // The province text is the decoded row value of the field itself. The raw value is only
        // checked for emptiness.
        displayName.append(provinceName);

        // The region is nested under this check, so it is appended only when a city nick name
        // exists. For example, province A, city A and region B give "A B".
        if (!StringUtils.isEmpty(cityPickerConfig.getCityNickName())) {
            // 获取显示市级
            String cityName = ObjectUtil.toString(
                    DisplayUtil.getRowDecoderValue(rowValue, cityPickerConfig.getCityNickName()));
            if (!StringUtils.equals(cityName, provinceName)) {
                // 与省级名称相同时不重复显示
                displayName.append(" " + cityName);
            }

            if (!StringUtils.isEmpty(cityPickerConfig.getRegionNickName())) {
                // 获取显示区级
                String regionName = ObjectUtil.toString(
                        DisplayUtil.getRowDecoderValue(rowValue, cityPickerConfig.getRegionNickName()));

                // Unlike the city, the region is appended even when it repeats an earlier name.
                displayName.append(" " + regionName);
            }
        }
        return displayName.toString();
    }

    @Override
    public void accept(IDisplayAttributeBuilder builder) {
        builder.displayValue(
                this.displayValue(builder.getValue(), builder.getMetaDataField(), builder.getValueProvider()));
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        return AddressDisplayConfig.class.equals(obj.getClass());
    }

    @Override
    public void accept(IFormatDisplayAttributeBuilder builder) {
        // Only the province name is decoded, and only for a non-empty raw value; otherwise the
        // builder is left untouched.
        if (!ObjectKit.isEmpty(builder.getValue())) {
            String provinceName = ObjectUtil.toString(
                    DisplayUtil.getRowDecoderValue(builder.getValueProvider(), builder.getMetaDataField().getNickName()));
            builder.decodeValue(provinceName);
        }
    }
}
