/*
 * Holds the settings shared by the list-search conditions in this package and leaves the building
 * of each condition to subclasses through getCondition. A caller fills in the context, field,
 * condition data and flags on an instance, then asks it for an IParamBuilder for one raw field
 * value. Subclasses read the context through getContext when they build conditions.
 * DefaultListSearch also reads the equal flag to choose an exact match over a fuzzy one.
 */
package com.valrerio.creater.data.listsearch;

import com.valrerio.creater.data.DbContext;
import com.valrerio.creater.data.IParamBuilder;
import com.valrerio.creater.metadata.IFieldInfo;
import com.valrerio.creater.metadata.IFieldInfoEx;
import com.valrerio.creater.metadata.ISearchStrategy;

import java.util.Map;

public abstract class BaseListSearch {

    private boolean isEqual;

    private boolean empty;

    public final boolean isEqual() {
        return isEqual;
    }

    public final void setEqual(boolean equal) {
        isEqual = equal;
    }

    private DbContext context;

    public final DbContext getContext() {
        return context;
    }

    public final void setContext(DbContext context) {
        this.context = context;
    }

    private IFieldInfo fieldName;

    public final IFieldInfo getFieldName() {
        return fieldName;
    }

    public final boolean isEmpty() {
        return empty;
    }

    public final void setEmpty(boolean empty) {
        this.empty = empty;
    }

    public final void setFieldName(IFieldInfo fieldName) {
        this.fieldName = fieldName;
    }

    private Map<String, String> conditionData;

    public final Map<String, String> getConditionData() {
        return conditionData;
    }

    public final void setConditionData(Map<String, String> conditionData) {
        this.conditionData = conditionData;
    }

    protected BaseListSearch() {

    }

    /**
     * The empty flag comes from the field's search strategy only when the field is an IFieldInfoEx
     * with a non-null strategy. A null strategy leaves the flag as it was. Any other field type
     * sets it to true. The argument is not stored as this search's field.
     */
    public final void processSearchField(IFieldInfo fieldName) {

        if (fieldName instanceof IFieldInfoEx) {
            ISearchStrategy strategy = ((IFieldInfoEx) fieldName).getSearchStrategy();
            if (strategy != null) {
                setEmpty(strategy.isEmpty());
            }
        } else {
            setEmpty(true);
        }
    }

    /**
     * Turns one raw search value for the given field into a condition. The field is passed in, not
     * read from getFieldName.
     */
    public abstract IParamBuilder getCondition(IFieldInfo fieldName, String fieldValue);

}
