/*
 * Describes one map center point: longitude and latitude as strings, a location name, an address,
 * an area radius and a pluggable activation rule. The rule is a creator bound through the factory
 * named LocationActiveConfigFactory.NAME, and it yields an ILocationActiveTag. CenterPointConfig
 * holds a list of these points. equals and hashCode cover the same six fields, and copy
 * additionally reassigns the creator.
 */
package com.valrerio.creater.data.location;

import com.valrerio.core.sys.IConfigCreator;
import com.valrerio.core.sys.NamespaceType;
import com.valrerio.core.sys.annotation.DynamicElement;
import com.valrerio.core.sys.annotation.SimpleAttribute;
import com.valrerio.core.sys.annotation.SimpleElement;
import com.valrerio.core.sys.annotation.TagElement;
import com.valrerio.creater.data.util.CopyUtils;
import com.valrerio.creater.sys.BaseCopyConfig;

import java.util.Objects;

public class CenterPoint extends BaseCopyConfig<CenterPoint> {

    @SimpleAttribute
    private String longitude;

    @SimpleAttribute
    private String latitude;

    @SimpleElement(namespaceType = NamespaceType.DataNew)
    private String locationName;

    @SimpleElement(namespaceType = NamespaceType.DataNew)
    private String address;

    @SimpleElement(namespaceType = NamespaceType.DataNew)
    private int areaRadius;

    /**
     * Holds a creator rather than the tag itself; the ILocationActiveTag it builds answers
     * shouldActive for a field's metadata and value provider.
     */
    @TagElement(localName = "LocationActiveTag", namespaceType = NamespaceType.DataNew)
    @DynamicElement(factoryName = LocationActiveConfigFactory.NAME)
    private IConfigCreator<ILocationActiveTag> locationActiveTag;

    public CenterPoint() {
    }

    /**
     * Leaves address and locationActiveTag null. The coordinates are kept as the given strings,
     * with no parsing or range check.
     */
    public CenterPoint(String longitude, String latitude, String locationName, int areaRadius) {
        this.longitude = longitude;
        this.latitude = latitude;
        this.locationName = locationName;
        this.areaRadius = areaRadius;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLocationName() {
        return locationName;
    }

    public String getAddress() {
        return address;
    }

    public int getAreaRadius() {
        return areaRadius;
    }

    public IConfigCreator<ILocationActiveTag> getLocationActiveTag() {
        return locationActiveTag;
    }

    /**
     * Starts from the base copy, then reassigns the creator to
     * CopyUtils.copyObject(locationActiveTag); the other fields are left as super.copy() produced
     * them.
     */
    @Override
    public CenterPoint copy() {
        CenterPoint centerPoint = super.copy();
        centerPoint.locationActiveTag = CopyUtils.copyObject(locationActiveTag);
        return centerPoint;
    }

    /**
     * Compares the primitive radius first, then the five reference fields with null-safe
     * Objects.equals. hashCode hashes the same six values, which keeps the two consistent.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        CenterPoint that = (CenterPoint) o;
        return areaRadius == that.areaRadius &&
                Objects.equals(longitude, that.longitude) &&
                Objects.equals(latitude, that.latitude) &&
                Objects.equals(locationName, that.locationName) &&
                Objects.equals(address, that.address) &&
                Objects.equals(locationActiveTag, that.locationActiveTag);
    }

    @Override
    public int hashCode() {
        return Objects.hash(longitude, latitude, locationName, address, areaRadius, locationActiveTag);
    }

}
