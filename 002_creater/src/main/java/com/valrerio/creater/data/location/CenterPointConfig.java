/*
 * Groups center points for the location control: a load type and a list of CenterPoint children,
 * each bound from a CenterPoint element. The load type defaults to List when the attribute is
 * absent. LocationConfig embeds this object as its centerPoints element.
 */
package com.valrerio.creater.data.location;

import com.valrerio.core.sys.NamespaceType;
import com.valrerio.core.sys.annotation.ObjectElement;
import com.valrerio.core.sys.annotation.SimpleAttribute;
import com.valrerio.creater.data.util.CopyUtils;
import com.valrerio.creater.sys.BaseCopyConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class CenterPointConfig extends BaseCopyConfig<CenterPointConfig> {

    @SimpleAttribute(defaultValue = "List")
    private PointLoadType loadType;

    @ObjectElement(isMultiple = true, collectionType = ArrayList.class, localName = "CenterPoint", namespaceType = NamespaceType.DataNew, objectType = CenterPoint.class)
    private List<CenterPoint> centerPoints;

    public PointLoadType getLoadType() {
        return loadType;
    }

    public List<CenterPoint> getCenterPoints() {
        return centerPoints;
    }

    /**
     * The list field is reassigned from CopyUtils.copyCollection after the base copy; a null list
     * is passed straight to that call.
     */
    @Override
    public CenterPointConfig copy() {
        CenterPointConfig res =  super.copy();
        res.centerPoints = CopyUtils.copyCollection(centerPoints);
        return res;
    }

    /**
     * loadType is an enum, so == is an exact match. The lists compare element by element through
     * CenterPoint.equals.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        CenterPointConfig that = (CenterPointConfig) o;
        return loadType == that.loadType &&
                Objects.equals(centerPoints, that.centerPoints);
    }

    @Override
    public int hashCode() {
        return Objects.hash(loadType, centerPoints);
    }
}
