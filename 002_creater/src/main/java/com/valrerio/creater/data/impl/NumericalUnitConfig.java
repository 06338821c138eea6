/*
 * Holds the settings for showing a unit beside a numeric field: the bound field name, where the
 * unit sits, its share of the width, a default-value item and the unit code object. The
 * annotations map the three simple values as attributes and the two nested objects as DataNew
 * elements. copy starts from the base-class copy and then reassigns both nested objects from
 * CopyUtils. equals and hashCode use all five fields, so two configs match only when every setting
 * matches.
 */
package com.valrerio.creater.data.impl;

import com.valrerio.core.sys.NamespaceType;
import com.valrerio.core.sys.annotation.ObjectElement;
import com.valrerio.core.sys.annotation.SimpleAttribute;
import com.valrerio.creater.data.JuelConfigItem;
import com.valrerio.creater.data.util.CopyUtils;
import com.valrerio.creater.sys.BaseCopyConfig;

import java.util.Objects;

/**
 * 数值单位配置类
 */
public class NumericalUnitConfig extends BaseCopyConfig<NumericalUnitConfig> {

    /**
     * 绑定字段
     */
    @SimpleAttribute
    private String bindField;

    /**
     * 单位显示的位置
     */
    @SimpleAttribute
    private UnitPosition unitPosition;

    /**
     * 单位显示的宽度。
     * 比如单位占比25% 那么就0.25
     */
    @SimpleAttribute
    private double width;

    /**
     * 默认值配置
     */
    @ObjectElement(namespaceType = NamespaceType.DataNew)
    private JuelConfigItem defaultValue;

    /**
     * 具体的编码信息
     */
    @ObjectElement(namespaceType = NamespaceType.DataNew)
    private UnitCode unitCode;

    public String getBindField() {
        return bindField;
    }

    public void setBindField(String _bindField) {
        bindField = _bindField;
    }


    public UnitPosition getUnitPosition() {
        return unitPosition;
    }

    public void setUnitPosition(UnitPosition _unitPosition) {
        unitPosition = _unitPosition;
    }

    public double getWidth() {
        return width;
    }

    /**
     * The value is a fraction of the whole width, not a percentage; for example, 25% is stored as
     * 0.25.
     */
    public void setWidth(double _width) {
        width = _width;
    }

    public JuelConfigItem getDefaultValue() {
        return defaultValue;
    }

    public void setDefaultValue(JuelConfigItem _defaultValue) {
        defaultValue = _defaultValue;
    }


    public UnitCode getUnitCode() {
        return unitCode;
    }

    public void setUnitCode(UnitCode _unitCode) {
        this.unitCode = _unitCode;
    }

    /**
     * super.copy() supplies the new instance already typed as NumericalUnitConfig. Only the two
     * object-valued fields are then replaced with what CopyUtils.copyObject returns; bindField,
     * unitPosition and width stay as the base copy left them.
     */
    @Override
    public NumericalUnitConfig copy() {
        NumericalUnitConfig numericalUnitConfig = super.copy();
        numericalUnitConfig.defaultValue = CopyUtils.copyObject(defaultValue);
        numericalUnitConfig.unitCode = CopyUtils.copyObject(unitCode);
        return numericalUnitConfig;
    }


    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof NumericalUnitConfig)) return false;
        NumericalUnitConfig that = (NumericalUnitConfig) o;
        // width uses Double.compare rather than ==. As a result 0.0 and -0.0 count as different
        // and NaN equals NaN, which agrees with the boxed Double that Objects.hash uses in
        // hashCode. unitPosition is compared by reference with ==, and instanceof lets a subclass
        // instance compare equal.
        return Double.compare(that.getWidth(), getWidth()) == 0 && Objects.equals(getBindField(), that.getBindField()) && getUnitPosition() == that.getUnitPosition() && Objects.equals(getDefaultValue(), that.getDefaultValue()) && Objects.equals(getUnitCode(), that.getUnitCode());
    }

    @Override
    public int hashCode() {
        // Combines the same five fields that equals checks, so equal configs give equal hashes.
        return Objects.hash(getBindField(), getUnitPosition(), getWidth(), getDefaultValue(), getUnitCode());
    }
}
