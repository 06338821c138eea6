/*
 * Yields IS NOT NULL or IS NULL for the field, chosen once at construction. The search value is
 * ignored.
 */
package com.valrerio.creater.data.listsearch;

import com.valrerio.creater.data.IParamBuilder;
import com.valrerio.creater.data.ParamBuilder;
import com.valrerio.creater.metadata.IFieldInfo;

public class DefaultNullOrNotNullSearch extends BaseListSearch {
    private boolean not;

    /**
     * True selects IS NOT NULL and false selects IS NULL.
     */
    public DefaultNullOrNotNullSearch(boolean not) {
        this.not = not;
    }

    public boolean isNotNull() {
        return not;
    }

    @Override
    public IParamBuilder getCondition(IFieldInfo field, String fieldValue) {
        if (isNotNull()) {
            return ParamBuilder.createNotNullSql(getContext(), field);
        } else {
            return ParamBuilder.createNullSql(getContext(), field);
        }
    }
}
