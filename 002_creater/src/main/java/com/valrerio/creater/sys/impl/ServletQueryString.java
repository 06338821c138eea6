/*
 * Presents a servlet-style parameter map, where each name has an array of values, as a
 * single-valued query string. The flattened map is built lazily on the first get or getValues
 * call. It keeps only the first value of each name, URL-decodes the fileTitle parameter, and drops
 * names with a null or empty array. Until then, size, isEmpty, containsKey and getKeys answer from
 * the raw map, so their results can change once flattening has run.
 */
package com.valrerio.creater.sys.impl;

import com.valrerio.core.toolkit.URLKit;
import com.valrerio.creater.sys.IQueryString;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class ServletQueryString implements IQueryString {

    /**
     * Raw parameters as given; this class only reads them.
     */
    private Map<String, String[]> requestMap;

    /**
     * Flattened first-value view, null until createQueryString runs.
     */
    private Map<String, String> queryString;

    public ServletQueryString(Map<String, String[]> requestMap)
    {
        this.requestMap = requestMap;
    }

    /**
     * Builds the flattened map from scratch, and a null request map yields an empty one. For
     * example, {a:["1","2"], b:[]} becomes {a=1}.
     */
    private synchronized void createQueryString()
    {
        queryString = new HashMap<String, String>();
        if (requestMap != null) {
            Iterator<Map.Entry<String, String[]>> it = requestMap.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<String, String[]> e = it.next();
                if ((e.getValue() != null) && (e.getValue().length > 0)) {
                    String value = e.getValue()[0];
                    // The key comparison ignores case, so FileTitle is decoded as well; a null
                    // first value stays null.
                    if("fileTitle".equalsIgnoreCase(e.getKey())){
                        queryString.put(e.getKey(), value == null ? null
                                : URLKit.decodeSafe(value));
                    }else{
                        queryString.put(e.getKey(), value);
                    }
                }
            }
        }
    }

    private void parseQueryString()
    {
        // Builds the flattened map once; later calls reuse it.
        if (queryString == null) {
            createQueryString();
        }
    }

    @Override
    public int size() {
        // Before flattening, this counts raw names, including ones with empty arrays: the example
        // map gives 2 here before any get, and 1 after.
        if(queryString != null){
            return queryString.size();
        }else{
            return requestMap.size();
        }
    }

    @Override
    public boolean isEmpty(){
        if(queryString != null){
            return queryString.isEmpty();
        }else{
            return requestMap.isEmpty();
        }
    }

    @Override
    public boolean containsKey(String key) {
        if(queryString != null){
            return queryString.containsKey(key);
        } else {
            return requestMap.containsKey(key);
        }
    }

    @Override
    public boolean valueEquals(String key, String value) {
        return false;
    }

    @Override
    public boolean valueContains(String key, String... values) {
        return false;
    }

    @Override
    public Iterable<String> getKeys(){
        return queryString != null ? queryString.keySet() : requestMap.keySet();
    }

    @Override
    public Iterable<String> getValues() {
        parseQueryString();
        return queryString.values();
    }

    @Override
    public String get(String input) {
        parseQueryString();
        return queryString.get(input);
    }
    @Override
    public String toString()
    {
        // Joins key=value pairs with &, URL-encoding each value. Calling get forces flattening, so
        // {a=1,b=2} gives a=1&b=2 in the map's iteration order.
        StringBuilder queryString = new StringBuilder();
        for(String key : this.getKeys()){
            if(queryString.length() > 0){
                queryString.append("&");
            }
            queryString.append(key).append("=").append(URLKit.encode(this.get(key)));
        }
        return queryString.toString();
    }

}
