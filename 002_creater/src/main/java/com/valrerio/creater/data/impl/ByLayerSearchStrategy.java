/*
 * Search strategy that limits a joined search to rows whose layer field starts with the layer
 * value of a reference tree's root node. build creates the tree from the reference search, reads
 * the layer from the root node's row data and turns it into a prefix like condition. In every
 * other case it returns null.
 */
package com.valrerio.creater.data.impl;

import com.google.common.base.Strings;
import com.valrerio.core.sys.IConfigCreator;
import com.valrerio.core.sys.annotation.SimpleAttribute;
import com.valrerio.core.toolkit.StringKit;
import com.valrerio.creater.data.DbContext;
import com.valrerio.creater.data.DbContextUtil;
import com.valrerio.creater.data.EmptyDbDataSource;
import com.valrerio.creater.data.IParamBuilder;
import com.valrerio.creater.data.ITree;
import com.valrerio.creater.data.ITreeNode;
import com.valrerio.creater.data.ParamBuilder;
import com.valrerio.creater.data.tree.DataRowTreeNode;
import com.valrerio.creater.decoder.BaseSchemeJoinEasySearch;
import com.valrerio.creater.decoder.EasySearch;
import com.valrerio.creater.metadata.IFieldInfo;
import com.valrerio.creater.sys.BaseCopyConfig;

import java.util.Objects;

public class ByLayerSearchStrategy
        extends BaseCopyConfig<ByLayerSearchStrategy>
        implements ICombineLimitSearchStrategy {
    /**
     * 参考字段
     */
    @SimpleAttribute
    private String layerField;

    public String getLayerField() {
        return layerField;
    }

    public void setLayerField(String layerField) {
        this.layerField = layerField;
    }

    @Override
    public IParamBuilder build(DbContext context,
                               BaseSchemeJoinEasySearch joinEasySearch,
                               EasySearch refEasySearch) {
        // 根据某列的值进行检索
        if (StringKit.isNotEmpty(layerField) && refEasySearch instanceof IConfigCreator) {
            // The tree source gets its own context: the default one when the joined search has no
            // context name, otherwise one created from that name. This context is separate from
            // the one used for the returned condition.
            EmptyDbDataSource source = new EmptyDbDataSource();
            source.setContext(Strings.isNullOrEmpty(joinEasySearch.getContextName()) ? DbContextUtil.createDefault() : DbContextUtil.createDbContext(joinEasySearch.getContextName()));
            // The created object is cast to ITree, which throws ClassCastException if the
            // reference search builds something else.
            ITree tree = (ITree) ((IConfigCreator) refEasySearch).createObject(source);
            String rootParentId = tree.getRootParentId();
            ITreeNode treeNode = tree.getTreeNode(rootParentId);
            String layer = null;
            // Only data row nodes carry row data; for any other node, or a null root, layer stays
            // null and null is returned.
            if (treeNode instanceof DataRowTreeNode) {
                layer = (String) ((DataRowTreeNode) treeNode).getRowDatas().get(this.layerField);
            }
            if (StringKit.isNotEmpty(layer)) {
                String additionFieldName = joinEasySearch.getAdditionFieldName(this.layerField);
                IFieldInfo item = joinEasySearch.getItem(additionFieldName);
                // For example, the layer "0102" gives the condition like "0102%", which matches
                // values of the joined field that begin with 0102.
                return ParamBuilder.createSingleSql(context, item, "like", layer + "%");
            }
        }
        return null;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        ByLayerSearchStrategy that = (ByLayerSearchStrategy) o;
        return Objects.equals(layerField, that.layerField);
    }

    @Override
    public int hashCode() {
        return Objects.hash(layerField);
    }
}
