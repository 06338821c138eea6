/*
 * A string-keyed map of arbitrary values that also offers typed getters with defaults. Every typed
 * getter goes through getValue, which returns the caller's default when the key is missing or
 * holds null. Otherwise getValue converts the stored value with Hutool's Convert to the requested
 * type. put, get and toString only delegate to HashMap.
 */
package com.valrerio.creater.sys;

import cn.hutool.core.convert.Convert;
import cn.hutool.core.getter.OptBasicTypeGetter;
import com.valrerio.core.toolkit.ObjectKit;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.Date;
import java.util.HashMap;

public class InputContext extends HashMap<String, Object> implements OptBasicTypeGetter<String> {

    @Override
    public Object put(String key, Object value) {
        return super.put(key, value);
    }

    @Override
    public Object get(Object key) {
        return super.get(key);
    }

    /**
     * For example, a stored "42" read with getInt comes back as 42, and a stored 42 read with
     * getStr comes back as "42".
     */
    protected <T> T getValue(String key, T defaultValue, Class<T> type){
        Object o = this.get(key);
        // A missing key and a key mapped to null both lead here, so a default is returned in
        // either case.
        if(ObjectKit.isNull(o)){
            return defaultValue;
        }
        // When the target is Object.class, no conversion runs, so getObj returns the stored value
        // itself.
        if(type != Object.class){
            return (T)Convert.convert(type,o);
        }
        return (T)o;
    }


    @Override
    public Object getObj(String key, Object defaultValue) {
        return getValue(key,defaultValue,Object.class);
    }

    @Override
    public String getStr(String key, String defaultValue) {
        return getValue(key,defaultValue,String.class);
    }

    @Override
    public Integer getInt(String key, Integer defaultValue) {
        return getValue(key,defaultValue,Integer.class);
    }

    @Override
    public Short getShort(String key, Short defaultValue){
        return getValue(key,defaultValue,Short.class);
    }

    @Override
    public Boolean getBool(String key, Boolean defaultValue) {
        return getValue(key,defaultValue,Boolean.class);
    }

    @Override
    public Long getLong(String key, Long defaultValue) {
        return getValue(key,defaultValue,Long.class);
    }

    @Override
    public Character getChar(String key, Character defaultValue){
        return getValue(key,defaultValue,Character.class);
    }

    @Override
    public Float getFloat(String key, Float defaultValue) {
        return getValue(key,defaultValue,Float.class);
    }

    @Override
    public Double getDouble(String key, Double defaultValue) {
        return getValue(key,defaultValue,Double.class);
    }

    @Override
    public Byte getByte(String key, Byte defaultValue) {
        return getValue(key,defaultValue,Byte.class);
    }

    @Override
    public BigDecimal getBigDecimal(String key, BigDecimal defaultValue) {
        return getValue(key,defaultValue,BigDecimal.class);
    }

    @Override
    public BigInteger getBigInteger(String key, BigInteger defaultValue) {
        return getValue(key,defaultValue,BigInteger.class);
    }

    @Override
    public <E extends Enum<E>> E getEnum(Class<E> clazz, String key, E defaultValue) {
        // The caller's enum class is passed through as the conversion target, so the returned
        // constant belongs to that enum.
        return getValue(key,defaultValue,clazz);
    }

    @Override
    public Date getDate(String key, Date defaultValue) {
        return getValue(key,defaultValue,Date.class);
    }

    @Override
    public String toString() {
        return super.toString();
    }
}
