/*
 * Exposes one database table as a tree whose ids, parent links, names and leaf flags come from the
 * columns named in the definition. Each lookup builds a fresh selector over an empty data source
 * bound to the shared context, runs one query and wraps each returned row as a node. Nothing is
 * cached between calls.
 */
package com.valrerio.creater.data.tree;

import com.valrerio.core.toolkit.AssertKit;
import com.valrerio.core.toolkit.StringKit;
import com.valrerio.creater.data.DataRow;
import com.valrerio.creater.data.DbContext;
import com.valrerio.creater.data.DbTreeDefinition;
import com.valrerio.creater.data.EmptyDbDataSource;
import com.valrerio.creater.data.IParamBuilder;
import com.valrerio.creater.data.ITree;
import com.valrerio.creater.data.ITreeNode;
import com.valrerio.creater.data.RootSearchType;
import com.valrerio.creater.data.TableSelector;
import com.valrerio.creater.metadata.ITableScheme;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

/**
 * 数据库表上的树：在数据库连接上按表结构和树定义（{@link DbTreeDefinition}）读取节点，节点为 {@link DbTreeNode}
 */
public class DbTree implements ITree {
    private final DbContext context;
    private final ITableScheme scheme;
    private final DbTreeDefinition definition;

    /**
     * The definition is required: a null definition fails with a message naming the table, so a
     * table without tree settings is rejected here.
     */
    public DbTree(DbContext context, ITableScheme scheme, DbTreeDefinition definition) {
        AssertKit.notNull(context);
        AssertKit.notNull(scheme);
        AssertKit.notNull(definition, "表%s没有配置树（Tree）", scheme.getTableName());
        this.context = context;
        this.scheme = scheme;
        this.definition = definition;
    }

    @Override
    public int getTopLevel() {
        return 0;
    }

    @Override
    public boolean isOnlyLeafSelected() {
        return false;
    }

    @Override
    public boolean isKeyDifference() {
        return false;
    }

    @Override
    public String getRootParentId() {
        return definition.getRootId();
    }

    /**
     * 根节点：按 ID 查找时是编号为根节点值的节点，否则是父编号为根节点值的节点
     */
    @Override
    public Iterable<ITreeNode> getRootNodes() {
        // In Id mode the root value is a node's own id; in the other mode it is the parent id
        // shared by top-level nodes, so the roots are that value's children.
        if (definition.getSearchType() == RootSearchType.Id) {
            return select(selector -> selector.selectWithParam(definition.getIdField(), getRootParentId()));
        }
        return getChildNodes(getRootParentId());
    }

    @Override
    public Iterable<ITreeNode> fullLoadNodes() {
        return select(TableSelector::select);
    }

    @Override
    public Iterable<ITreeNode> searchNodes(IParamBuilder paramBuilder) {
        return select(selector -> selector.select(paramBuilder));
    }

    @Override
    public ITreeNode getTreeNode(String id) {
        // A null or empty id returns null without querying; when several rows share an id, the
        // first row returned wins.
        if (StringKit.isEmpty(id)) {
            return null;
        }
        List<ITreeNode> nodes = select(selector -> selector.selectWithParam(definition.getIdField(), id));
        return nodes.isEmpty() ? null : nodes.get(0);
    }

    @Override
    public ITreeNode getTreeNodeByKey(String key) {
        // Each node's key is set to its id, so a key lookup is a plain id lookup.
        return getTreeNode(key);
    }

    @Override
    public Iterable<ITreeNode> getDisplayTreeNodes(String parentID) {
        // An empty parent id stands for the top level and is served by root lookup rather than by
        // a query on an empty parent value.
        return StringKit.isEmpty(parentID) ? getRootNodes() : getChildNodes(parentID);
    }

    @Override
    public Iterable<ITreeNode> getChildNodes(String parentID) {
        return select(selector -> selector.selectWithParam(definition.getParentIdField(), parentID));
    }

    /**
     * 从根节点到指定节点的导航：路径上各级父节点的子节点集合中放入其子节点，返回根节点
     */
    @Override
    public Iterable<ITreeNode> getNavigateNodes(String key) {
        // Walks upward from the node, reloading each parent's children with the current node
        // swapped in, so only the chain is expanded. For example, with C under B under root A, B
        // gets children that include C, A gets children that include B, then A replaces its copy
        // among the roots. An unknown key yields the plain roots, and a missing parent ends the
        // walk early.
        DataRowTreeNode node = (DataRowTreeNode) getTreeNodeByKey(key);
        if (node == null) {
            return getRootNodes();
        }
        while (!isRoot(node)) {
            DataRowTreeNode parent = (DataRowTreeNode) getTreeNode(node.getParentId());
            if (parent == null) {
                break;
            }
            parent.setChildren(replace(getChildNodes(parent.getId()), node));
            node = parent;
        }
        return replace(getRootNodes(), node);
    }

    private boolean isRoot(ITreeNode node) {
        String rootId = getRootParentId();
        // The root id must be non-null, because equals is called on it.
        return definition.getSearchType() == RootSearchType.Id ? rootId.equals(node.getId())
                : rootId.equals(node.getParentId());
    }

    // 用已展开的节点替换列表中编号相同的节点
    private static List<ITreeNode> replace(Iterable<ITreeNode> nodes, ITreeNode node) {
        // Matches by id and keeps order and all other entries; every item id must be non-null.
        List<ITreeNode> result = new ArrayList<>();
        for (ITreeNode item : nodes) {
            result.add(item.getId().equals(node.getId()) ? node : item);
        }
        return result;
    }

    // 在新的数据集中按查询读取行，每行一个节点
    private List<ITreeNode> select(Consumer<TableSelector> query) {
        // Uses a new empty source on each call so each query's rows stay separate from earlier
        // results.
        EmptyDbDataSource source = new EmptyDbDataSource();
        source.setContext(context);
        TableSelector selector = new TableSelector(scheme, source);
        query.accept(selector);
        List<ITreeNode> nodes = new ArrayList<>();
        for (DataRow row : selector.getHostTable().getRows()) {
            nodes.add(new DbTreeNode(this, row, definition));
        }
        return nodes;
    }
}
