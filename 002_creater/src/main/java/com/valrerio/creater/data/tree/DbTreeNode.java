/*
 * Builds a node from one row by reading the id, name, optional sub-name, parent id and leaf
 * columns named in the definition, turning each into text.
 */
package com.valrerio.creater.data.tree;

import com.valrerio.core.toolkit.BooleanKit;
import com.valrerio.core.toolkit.StringKit;
import com.valrerio.creater.data.DataRow;
import com.valrerio.creater.data.DbTreeDefinition;
import com.valrerio.creater.data.ITree;
import com.valrerio.creater.data.display.DisplayUtil;

/**
 * 数据库表中一行数据的树节点，按树定义（{@link DbTreeDefinition}）的字段取编号、名称、副名称、父节点编号和是否叶子节点
 */
public class DbTreeNode extends DataRowTreeNode {

    public DbTreeNode(ITree tree, DataRow row, DbTreeDefinition definition) {
        super(tree, row);
        this.id = DisplayUtil.toString(row.getItem(definition.getIdField()));
        // The key mirrors the id, which is why key and id lookups coincide in the tree.
        this.key = this.id;
        this.name = DisplayUtil.toString(row.getItem(definition.getNameField()));
        // The sub-name is read only when a column is configured; otherwise it is left unset.
        if (StringKit.isNotEmpty(definition.getSubNameField())) {
            this.subName = DisplayUtil.toString(row.getItem(definition.getSubNameField()));
        }
        this.parentId = DisplayUtil.toString(row.getItem(definition.getParentIdField()));
        // A node has children unless its leaf column reads as true; for example, a leaf value of
        // "true" makes hasChild false.
        setHasChild(!BooleanKit.toBoolean(DisplayUtil.toString(row.getItem(definition.getLeafField()))));
    }

    @Override
    public boolean hasParent() {
        return getParent() != null;
    }
}
