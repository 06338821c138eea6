/*
 * Carries the settings of a location control: boolean switches for the map area, automatic
 * current-location fetch, customized location and first-address decoding, plus a customized area.
 * It also holds fixed center points, addition infos and an optional creator for a custom center
 * point loader. Apart from one mutator that turns automatic fetching off for update pages, the
 * class only reads its state. copy reassigns the three nested references, and equals and hashCode
 * cover all eight fields in the same order.
 */
package com.valrerio.creater.data.location;

import com.valrerio.core.sys.IConfigCreator;
import com.valrerio.core.sys.NamespaceType;
import com.valrerio.core.sys.annotation.DynamicElement;
import com.valrerio.core.sys.annotation.ObjectElement;
import com.valrerio.core.sys.annotation.SimpleAttribute;
import com.valrerio.core.sys.annotation.TagElement;
import com.valrerio.creater.data.util.CopyUtils;
import com.valrerio.creater.metadata.IPageStyle;
import com.valrerio.creater.metadata.PageStyle;
import com.valrerio.creater.sys.BaseCopyConfig;

import java.util.ArrayList;
import java.util.List;

public class LocationConfig extends BaseCopyConfig<LocationConfig> {

    @SimpleAttribute
    private boolean showMapArea;

    @SimpleAttribute
    private boolean autoFetchCurrentLocation;

    @SimpleAttribute
    private boolean customizeLocation;

    /**
     * -1 is used when the attribute is missing, and the value feeds hashCode directly.
     */
    @SimpleAttribute(defaultValue = "-1")
    private int customizeArea;

    @SimpleAttribute
    private boolean firstAddressAsDecoder;

    @ObjectElement(namespaceType = NamespaceType.DataNew)
    private CenterPointConfig centerPoints;

    @TagElement(localName = "AdditionInfos", namespaceType = NamespaceType.DataNew)
    @ObjectElement(isMultiple = true, collectionType = ArrayList.class, localName = "AdditionInfo", namespaceType = NamespaceType.DataNew, objectType = AdditionInfoConfig.class)
    private List<AdditionInfoConfig> additionInfos;

    /**
     * Holds a creator of the loader, not the loader itself; it is bound through the factory named
     * CustomCenterPointLoaderConfigFactory.NAME.
     */
    @TagElement(localName = "CustomCenterPoint", namespaceType = NamespaceType.DataNew)
    @DynamicElement(factoryName = CustomCenterPointLoaderConfigFactory.NAME)
    private IConfigCreator<ICenterPointLoader> centerPointLoader;

    public boolean isShowMapArea() {
        return showMapArea;
    }

    public boolean isAutoFetchCurrentLocation() {
        return autoFetchCurrentLocation;
    }

    public boolean isCustomizeLocation() {
        return customizeLocation;
    }

    public int getCustomizeArea() {
        return customizeArea;
    }

    public CenterPointConfig getCenterPoints() {
        return centerPoints;
    }

    public List<AdditionInfoConfig> getAdditionInfos() {
        return additionInfos;
    }

    /**
     * This method only ever clears the flag. When style is null or not PageStyle.Update nothing
     * changes, and nothing in this class sets the flag back to true. Because it mutates this
     * instance, every holder of the same config sees the change.
     */
    public final void disableAutoFetchCurrentLocationForUpdate(IPageStyle style) {
        if (style != null && style.getStyle() == PageStyle.Update) {
            autoFetchCurrentLocation = false;
        }
    }

    public boolean isFirstAddressAsDecoder()  {
        return firstAddressAsDecoder;
    }

    public IConfigCreator<ICenterPointLoader> getCenterPointLoader() {
        return centerPointLoader;
    }

    /**
     * Reassigns the addition info list, the center point config and the loader creator through
     * CopyUtils; the five primitive switches are left as super.copy() produced them.
     */
    @Override
    public LocationConfig copy() {
        LocationConfig locationConfig = super.copy();
        locationConfig.additionInfos = CopyUtils.copyCollection(additionInfos);
        locationConfig.centerPoints = CopyUtils.copyObject(centerPoints);
        locationConfig.centerPointLoader = CopyUtils.copyObject(centerPointLoader);
        return locationConfig;
    }

    /**
     * Checks the primitives first, then each nested reference with a null test, so two configs
     * whose field is null on both sides count as equal on that field.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        LocationConfig that = (LocationConfig) o;

        if (showMapArea != that.showMapArea) {
            return false;
        }
        if (autoFetchCurrentLocation != that.autoFetchCurrentLocation) {
            return false;
        }
        if (customizeLocation != that.customizeLocation) {
            return false;
        }
        if (customizeArea != that.customizeArea) {
            return false;
        }
        if (firstAddressAsDecoder != that.firstAddressAsDecoder) {
            return false;
        }
        if (centerPoints != null ? !centerPoints.equals(that.centerPoints) : that.centerPoints != null) {
            return false;
        }
        if (additionInfos != null ? !additionInfos.equals(that.additionInfos) : that.additionInfos != null) {
            return false;
        }
        return centerPointLoader != null ? centerPointLoader.equals(that.centerPointLoader) : that.centerPointLoader == null;

    }

    /**
     * Folds the same eight fields that equals checks with a multiplier of 31, counting booleans as
     * 1 or 0 and null references as 0. Example: all flags false, customizeArea -1 and every
     * reference null gives 0, 0, 0, -1, -31, -961, -29791, then -923521.
     */
    @Override
    public int hashCode() {
        int result = (showMapArea ? 1 : 0);
        result = 31 * result + (autoFetchCurrentLocation ? 1 : 0);
        result = 31 * result + (customizeLocation ? 1 : 0);
        result = 31 * result + customizeArea;
        result = 31 * result + (firstAddressAsDecoder ? 1 : 0);
        result = 31 * result + (centerPoints != null ? centerPoints.hashCode() : 0);
        result = 31 * result + (additionInfos != null ? additionInfos.hashCode() : 0);
        result = 31 * result + (centerPointLoader != null ? centerPointLoader.hashCode() : 0);
        return result;
    }
}
