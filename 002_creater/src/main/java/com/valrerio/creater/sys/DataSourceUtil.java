/*
 * Static helpers that turn FieldValue maps into URL query strings or string maps, append a query
 * string to a base URI, and push query-string or input-data objects into targets that implement
 * the matching aware interface. Every map helper skips entries whose key is empty.
 */
package com.valrerio.creater.sys;

import com.valrerio.core.toolkit.AssertKit;
import com.valrerio.core.toolkit.CollectionKit;
import com.valrerio.core.toolkit.StringKit;
import com.valrerio.creater.data.source.FieldValue;
import com.google.common.base.Strings;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class DataSourceUtil {
    public static String appendQueryString(String baseUri, String queryString) {
        // baseUri must not be empty. For example, "a?x=1" plus "y=2" gives "a?x=1&y=2", "a" plus
        // "y=2" gives "a?y=2", and a null or empty query string returns baseUri unchanged.
        AssertKit.notEmpty(baseUri);
        if (Strings.isNullOrEmpty(queryString)) {
            return baseUri;
        } else if (baseUri.contains("?")) {
            if (!baseUri.endsWith("&")) {
                baseUri += "&";
            }
            return baseUri + queryString;
        } else {
            return baseUri + "?" + queryString;
        }
    }

    public static String asQueryString(Map<String, FieldValue> map) {
        StringBuilder queryString = new StringBuilder();
        if (CollectionKit.isNotEmpty(map)) {
            Iterator<Map.Entry<String, FieldValue>> iterator = map.entrySet().iterator();

            while(iterator.hasNext()) {
                Map.Entry<String, FieldValue> e = iterator.next();
                if (!StringKit.isEmpty(e.getKey())) {
                    // The separator is written only after something has already been appended, so
                    // no leading "&" appears even when the first keys were skipped.
                    if (queryString.length() > 0) {
                        queryString.append("&");
                    }

                    // Values use the encoded expression, and each entry with a non-empty key must
                    // have a non-null FieldValue.
                    queryString.append(e.getKey()).append("=").append(e.getValue().getEncodeValueExpression());
                }
            }
        }

        return queryString.toString();
    }

    public static Map<String, String> asQueryStringMap(Map<String, FieldValue> map) {
        Map<String, String> res = new HashMap<>();
        if (CollectionKit.isNotEmpty(map)) {
            Iterator<Map.Entry<String, FieldValue>> iterator = map.entrySet().iterator();

            while(iterator.hasNext()) {
                Map.Entry<String, FieldValue> e = iterator.next();
                if (!StringKit.isEmpty(e.getKey())) {
                    // This applies the same filtering and encoding as asQueryString but collects
                    // the pairs into a HashMap, so entry order is not kept.
                    res.put(e.getKey(), e.getValue().getEncodeValueExpression());
                }
            }
        }

        return res;
    }

    public static Map<String, String> asSearchConfigMap(Map<String, FieldValue> map) {
        Map<String, String> res = new HashMap<>();
        if (CollectionKit.isNotEmpty(map)) {
            Iterator<Map.Entry<String, FieldValue>> iterator = map.entrySet().iterator();

            while(iterator.hasNext()) {
                Map.Entry<String, FieldValue> e = iterator.next();
                if (!StringKit.isEmpty(e.getKey())) {
                    // Unlike the two query-string helpers, this stores the raw value expression
                    // rather than the encoded one.
                    res.put(e.getKey(), e.getValue().getValueExpression());
                }
            }
        }

        return res;
    }

    public static void setQueryString(Object target, IQueryString queryString) {
        // Targets that do not implement the interface are left untouched, so any object can be
        // passed; setInputData follows the same rule.
        if (target instanceof IQueryStringAware) {
            ((IQueryStringAware) target).setQueryString(queryString);
        }
    }

    public static void setInputData(Object target, IInputData inputData) {
        if (target instanceof IInputDataAware) {
            ((IInputDataAware)target).setInputData(inputData);
        }
    }
}
