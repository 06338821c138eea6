/*
 * Ignores the search value and builds an empty or a not-empty condition for the field. The choice
 * is fixed by the constructor flag, which isNotEmpty reports.
 */
package com.valrerio.creater.data.listsearch;

import com.valrerio.creater.data.IParamBuilder;
import com.valrerio.creater.data.ParamBuilder;
import com.valrerio.creater.metadata.IFieldInfo;

public class DefaultEmptyOrNotEmptySearch extends BaseListSearch {

    private boolean not;

    public DefaultEmptyOrNotEmptySearch(boolean not) {
        this.not = not;
    }

    public boolean isNotEmpty() {
        return not;
    }

    @Override
    public IParamBuilder getCondition(IFieldInfo fieldName, String fieldValue) {

        // A true flag produces createNotEmptySql and a false flag produces createEmptySql. The
        // fieldValue argument is never read.
        if (isNotEmpty()) {
            return ParamBuilder.createNotEmptySql(getContext(), fieldName);
        } else {
            return ParamBuilder.createEmptySql(getContext(), fieldName);
        }
    }
}
