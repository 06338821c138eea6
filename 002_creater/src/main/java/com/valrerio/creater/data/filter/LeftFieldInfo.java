/*
 * Left-hand side of a Field filter node: the field's name and its DbDataType, both mapped from
 * camel-case elements. FilterData.isEmpty checks only that this object is present, not that its
 * field or type is set.
 */
package com.valrerio.creater.data.filter;

import com.valrerio.core.sys.NamingRule;
import com.valrerio.core.sys.annotation.SimpleElement;
import com.valrerio.creater.metadata.DbDataType;

public class LeftFieldInfo
{
    @SimpleElement(namingRule = NamingRule.Camel)
    private String     field;
    @SimpleElement(namingRule = NamingRule.Camel)
    private DbDataType type;

    public String getField()
    {
        return field;
    }

    public void setField(String field)
    {
        this.field = field;
    }

    public DbDataType getType()
    {
        return type;
    }

    public void setType(DbDataType type)
    {
        this.type = type;
    }
}
