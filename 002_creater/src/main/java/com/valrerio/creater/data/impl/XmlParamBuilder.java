/*
 * Holds an SQL string and its typed parameter list, filled in one of two ways. Read from XML, each
 * param entry keeps a string value until onReadObject converts it to the Java type matching its
 * DbDataType and adds it to parameters. Built from another IParamBuilder, it takes that builder's
 * SQL and parameter list and also records each parameter as a string ParamData.
 */
package com.valrerio.creater.data.impl;

import com.valrerio.core.sys.IReadObjectCallback;
import com.valrerio.core.sys.ObjectUtil;
import com.valrerio.core.sys.annotation.ObjectElement;
import com.valrerio.core.sys.annotation.SimpleAttribute;
import com.valrerio.core.toolkit.AssertKit;
import com.valrerio.core.toolkit.BooleanKit;
import com.valrerio.creater.data.Convert;
import com.valrerio.creater.data.DbDataParameter;
import com.valrerio.creater.data.DbParameterList;
import com.valrerio.creater.data.IParamBuilder;
import com.valrerio.creater.metadata.DbDataType;
import com.valrerio.creater.metadata.MetaDataUtil;

import java.util.ArrayList;

public class XmlParamBuilder implements IParamBuilder, IReadObjectCallback {
    @SimpleAttribute
    private String sql;
    /**
     * Not read from XML; it is either created empty or taken from another builder.
     */
    private DbParameterList parameters;

    @ObjectElement(isMultiple = true, objectType = ParamData.class)
    private ArrayList<ParamData> params;

    public XmlParamBuilder() {
        // Starts with an empty list, so onReadObject has somewhere to add the converted params.
        this.parameters = new DbParameterList();
    }

    public XmlParamBuilder(IParamBuilder builder) {
        AssertKit.notNull(builder);
        this.sql = builder.getSql();
        // Stores the list that builder.getParameters() returns as is, so onReadObject is not
        // needed on this path.
        this.parameters = builder.getParameters();
        params = new ArrayList<>(parameters.getCount());
        for (DbDataParameter param : parameters) {
            // Each value is turned into text by Convert.typeSafeToString, while its DbDataType is
            // kept next to it.
            String strValue = Convert.typeSafeToString(param.getValue());
            ParamData paramData = new ParamData(param.getParameterName(), strValue, param.getDataType());
            params.add(paramData);
        }
    }

    @Override
    public final String getSql() {
        return this.sql;
    }

    @Override
    public final DbParameterList getParameters() {
        return this.parameters;
    }

    @Override
    public void onReadObject() {
        // When no param elements were read, parameters stays empty.
        if (params == null) {
            return;
        }
        for (ParamData itemData : params) {
            // Bit values are parsed by BooleanKit.toBoolean. Every other type is converted by
            // ObjectUtil.value to the class that MetaDataUtil maps from the DbDataType.
            Object value = itemData.type == DbDataType.Bit ? BooleanKit.toBoolean(itemData.value)
                    : ObjectUtil.value(itemData.value, MetaDataUtil.convertDbDataTypeToClass(itemData.type));
            // Parameters are added in the order the param elements appear.
            parameters.add(itemData.name, itemData.type, value);
        }
    }

    /**
     * One param entry from XML: name, value kept as a string, and DbDataType. The outer class
     * reads these fields directly.
     */
    public static class ParamData {
        @SimpleAttribute
        private String name;
        @SimpleAttribute
        private String value;
        @SimpleAttribute
        private DbDataType type;

        public ParamData() {
        }

        public ParamData(String name, String value, DbDataType type) {
            this.name = name;
            this.value = value;
            this.type = type;
        }
    }
}
