/*
 * Abstract base for search operators that turn one submitted field value into an IParamBuilder
 * condition through getCondition. The base holds only state set from outside. That state is an
 * equality flag that subclasses check before choosing LIKE matching, the DbContext they pass to
 * the builders, and the field that ListSearchCollection assigns when the operator is registered.
 */
package com.valrerio.creater.data.listsearch;

import com.valrerio.creater.data.DbContext;
import com.valrerio.creater.data.IParamBuilder;
import com.valrerio.creater.metadata.IFieldInfo;

import java.util.Map;

public abstract class BaseListSearch {
    
    private boolean isEqual;
    private Map<String, String> conditionData;
    /**
     * Subclasses pass this unchanged to every builder factory they call, so it has to be set
     * before getCondition runs.
     */
    private DbContext context;
    private IFieldInfo fieldName;
    
    public abstract IParamBuilder getCondition(IFieldInfo fieldName, String fieldValue);
    
    protected BaseListSearch() {
        
    }
    
    public final boolean isEqual() {
        return isEqual;
    }

    public final void setEqual(boolean isEqual) {
        this.isEqual = isEqual;
    }

    public final Map<String, String> getConditionData() {
        return conditionData;
    }

    public final void setConditionData(Map<String, String> conditionData) {
        this.conditionData = conditionData;
    }

    public final DbContext getContext() {
        return context;
    }

    public final void setContext(DbContext context) {
        this.context = context;
    }

    public final IFieldInfo getFieldName() {
        return fieldName;
    }

    public final void setFieldName(IFieldInfo fieldName) {
        this.fieldName = fieldName;
    }
    
}
