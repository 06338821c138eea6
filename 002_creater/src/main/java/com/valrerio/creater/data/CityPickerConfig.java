/*
 * Holds the city, region and detail nick names for a city picker as three simple attributes.
 * Equality and hash code are both built from all three strings, so the two stay consistent.
 * Because equals compares getClass(), a subclass instance never equals a plain CityPickerConfig,
 * even when all three values match.
 */
package com.valrerio.creater.data;

import com.valrerio.core.sys.annotation.SimpleAttribute;
import com.valrerio.creater.sys.BaseCopyConfig;

import java.util.Objects;

public class CityPickerConfig extends BaseCopyConfig<CityPickerConfig> {
    @SimpleAttribute
    private String cityNickName;
    @SimpleAttribute
    private String regionNickName;
    @SimpleAttribute
    private String detailNickName;

    public String getCityNickName() {
        return cityNickName;
    }

    public void setCityNickName(String cityNickName) {
        this.cityNickName = cityNickName;
    }

    public String getRegionNickName() {
        return regionNickName;
    }

    public void setRegionNickName(String regionNickName) {
        this.regionNickName = regionNickName;
    }

    public String getDetailNickName() {
        return detailNickName;
    }

    public void setDetailNickName(String detailNickName) {
        this.detailNickName = detailNickName;
    }

    /**
     * Null-tolerant comparison: two configs whose cityNickName values are both null still match on
     * that field.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        CityPickerConfig that = (CityPickerConfig) o;
        return Objects.equals(cityNickName, that.cityNickName) && Objects.equals(regionNickName, that.regionNickName) && Objects.equals(detailNickName, that.detailNickName);
    }

    @Override
    public int hashCode() {
        return Objects.hash(cityNickName, regionNickName, detailNickName);
    }
}
