/*
 * Two helpers: choosing the namespace URI for a NamespaceType, and turning a value into text
 * through the type converter registered for its runtime class.
 */
package com.valrerio.core.xml;

import com.valrerio.core.sys.ITypeConverter;
import com.valrerio.core.sys.NamespaceType;
import com.valrerio.core.sys.TypeDescriptor;
import com.valrerio.core.sys.WriteSettings;
import com.valrerio.core.toolkit.AssertKit;

public final class XmlUtil {

    private XmlUtil() {

    }

    /**
     * None yields an empty string, DataNew a fixed URI and Namespace the namespaceUri argument as
     * given; any other constant throws UnsupportedOperationException.
     */
    public static String getNamespaceUri(NamespaceType nsType,
                                         String namespaceUri) {
        AssertKit.notNull(nsType);
        switch (nsType) {
            case None:
                return "";
            case DataNew:
                return "http://www.vendor.example";
            case Namespace:
                return namespaceUri;
            default:
                throw new UnsupportedOperationException();
        }

    }

    /**
     * Null becomes an empty string; a class with no internal converter falls back to toString().
     */
    public static String toString(Object value, WriteSettings settings) {
        if (value == null) {
            return "";
        }
        final ITypeConverter converter = TypeDescriptor
                .getInternalTypeConverter(value.getClass());
        if (converter == null) {
            return value.toString();
        }
        return converter.convertToString(value, settings);
    }

}
