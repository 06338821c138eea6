/*
 * Tree node backed by one DataRow of a tree. The identifying fields are protected, for subclasses
 * to fill in, and are annotated for serialization. At construction every column of the row is
 * captured as a display string. Parent and children are resolved lazily through the owning tree
 * and cached after the first lookup. Whether children are looked up at all depends on the hasChild
 * flag.
 */
package com.valrerio.creater.data.tree;

import com.valrerio.core.sys.IRegName;
import com.valrerio.core.sys.NamingRule;
import com.valrerio.core.sys.annotation.Dictionary;
import com.valrerio.core.sys.annotation.ObjectElement;
import com.valrerio.core.sys.annotation.SimpleAttribute;
import com.valrerio.core.toolkit.AssertKit;
import com.valrerio.core.toolkit.IterKit;
import com.valrerio.creater.data.DataColumn;
import com.valrerio.creater.data.DataRow;
import com.valrerio.creater.data.ITree;
import com.valrerio.creater.data.ITreeNode;
import com.valrerio.creater.data.display.DisplayUtil;

import java.util.HashMap;
import java.util.Map;

public abstract class DataRowTreeNode implements ITreeNode, IRegName {
    @SimpleAttribute(namingRule = NamingRule.Camel)
    protected String id;
    @SimpleAttribute(namingRule = NamingRule.Camel)
    protected String key;
    @SimpleAttribute(localName = "text")
    protected String name;
    @SimpleAttribute(localName = "subName")
    protected String subName;
    @SimpleAttribute(localName = "parent")
    protected String parentId;
    /**
     * These flags record that the parent or the children have been resolved. A lookup that yields
     * null is therefore still cached and not repeated.
     */
    private boolean calParent;
    private boolean calChildren;
    private Iterable<ITreeNode> children;
    private ITreeNode parent;
    private ITree tree;
    private DataRow row;
    @ObjectElement(namingRule = NamingRule.Camel)
    private TreeNodeState state;
    /**
     * This field is tri-state: null is unknown, which hasChildren treats as no children. It is
     * serialized as the "children" attribute.
     */
    @SimpleAttribute(localName = "children", useOriginType = true)
    private Boolean hasChild;
    @Dictionary(localName = "Data")
    private HashMap<String, String> rowDatas;

    protected DataRowTreeNode(ITree tree, DataRow row) {
        AssertKit.notNull(tree);
        AssertKit.notNull(row);
        this.row = row;
        this.tree = tree;
        rowDatas = new HashMap<>();
        // The row's values are snapshotted now. Later changes to the row are not reflected in
        // rowDatas.
        for (DataColumn column : row.getTable().getColumns()) {
            rowDatas.put(column.getColumnName(), DisplayUtil.toString(row.getItem(column)));
        }
    }

    @Override
    public String getKey() {
        return key;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getSubName() {
        return subName;
    }

    @Override
    public String getRegName() {
        return id;
    }

    @Override
    public Iterable<ITreeNode> getChildren() {
        if (!calChildren) {
            calChildren = true;
            // The tree is queried only when hasChild is already true. An unset or false hasChild
            // leaves children null without a lookup. In either case hasChild is then recomputed
            // from the children obtained.
            children = hasChildren() ? tree.getChildNodes(id) : null;
            hasChild = !IterKit.isEmpty(children);
        }
        return children;
    }

    /**
     * Supplying children directly marks them as resolved, so getChildren never queries the tree
     * afterwards. hasChild is recomputed to match the supplied children.
     */
    protected void setChildren(Iterable<ITreeNode> children) {
        calChildren = true;
        this.children = children;
        hasChild = !IterKit.isEmpty(children);
    }

    @Override
    public ITreeNode getParent() {
        if (!calParent) {
            // The parent is looked up by parentId on the first call only. A null parentId or a
            // missing parent gives a cached null.
            parent = tree.getTreeNode(parentId);
            calParent = true;
        }
        return parent;
    }

    @Override
    public String getParentId() {
        return parentId;
    }

    @Override
    public boolean hasChildren() {
        return hasChild != null && hasChild;
    }

    public Map<String, String> getRowDatas() {
        return rowDatas;
    }

    public final TreeNodeState getState() {
        return state;
    }

    public final void setState(TreeNodeState state) {
        this.state = state;
    }

    public final Boolean getHasChild() {
        return hasChild;
    }

    /**
     * Setting this before the first getChildren call decides whether the tree is queried for
     * children.
     */
    public final void setHasChild(Boolean hasChild) {
        this.hasChild = hasChild;
    }

    public final ITree getTree() {
        return tree;
    }

    public final DataRow getRow() {
        return row;
    }
}
