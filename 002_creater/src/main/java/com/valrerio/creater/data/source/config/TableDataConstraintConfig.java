/*
 * Turns configured table data constraint items into row constraints for one table on one page.
 * Each item carries a condition that is tested against the resolver's table alias and the input's
 * page style. Each item that passes becomes an expression-based row constraint over the table's
 * key fields.
 */
package com.valrerio.creater.data.source.config;

import com.valrerio.core.sys.NamespaceType;
import com.valrerio.core.sys.annotation.ObjectElement;
import com.valrerio.core.toolkit.CollectionKit;
import com.valrerio.creater.data.MetaDataTableResolver;
import com.valrerio.creater.data.constraint.ExpressionRowConstraint;
import com.valrerio.creater.data.constraint.RowConstraint;
import com.valrerio.creater.data.util.CopyUtils;
import com.valrerio.creater.sys.BaseCopyConfig;
import com.valrerio.creater.sys.IInputData;

import java.util.ArrayList;
import java.util.List;

public class TableDataConstraintConfig extends BaseCopyConfig<TableDataConstraintConfig> {
    @ObjectElement(namespaceType = NamespaceType.DataNew, isMultiple = true, collectionType = ArrayList.class, objectType = TableDataConstraintItemConfig.class, localName = "Item")
    private List<TableDataConstraintItemConfig> items;

    /**
     * The method returns an empty array, never null, when the config is null or has no items. The
     * result keeps the items' configured order.
     */
    public static RowConstraint[] createRowConstraint(TableDataConstraintConfig tableDataConstraint,
                                                      MetaDataTableResolver metaResolver,
                                                      IInputData input) {
        if (tableDataConstraint == null || CollectionKit.isEmpty(tableDataConstraint.getItems()))
            return new RowConstraint[0];

        List<RowConstraint> res = new ArrayList<>();
        for (TableDataConstraintItemConfig itemConfig : tableDataConstraint.getItems()) {
            TableDataConstraintConditionConfig condition = itemConfig.getCondition();
            // An item without a condition is skipped, not applied unconditionally.
            if (condition == null)
                continue;
            // Both tests must pass: the table test and the page style test. Either one failing
            // drops the item.
            if (!(condition.test(metaResolver.getTableAlias()) && condition.test(input.getStyle())))
                continue;
            // The whole item config is handed over together with the table's key field array.
            res.add(new ExpressionRowConstraint(metaResolver.getKeyFieldArray(), itemConfig));
        }
        return res.toArray(new RowConstraint[0]);
    }

    public List<TableDataConstraintItemConfig> getItems() {
        return items;
    }

    @Override
    public TableDataConstraintConfig copy() {
        TableDataConstraintConfig res = super.copy();
        // The items list of the base copy is replaced with a copy made through CopyUtils.
        res.items = CopyUtils.copyCollection(items);
        return res;
    }
}
