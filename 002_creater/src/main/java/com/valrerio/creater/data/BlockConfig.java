/*
 * Copyable configuration for a block of grouped fields, read from a BlockFields element whose
 * FieldInfo children become BlockFieldInfo entries. Equality and hash code depend only on that
 * field list, so order and the nicknames of its entries decide them.
 */
package com.valrerio.creater.data;

import com.valrerio.core.sys.NamespaceType;
import com.valrerio.core.sys.annotation.ObjectElement;
import com.valrerio.core.sys.annotation.TagElement;
import com.valrerio.creater.data.util.CopyUtils;
import com.valrerio.creater.sys.BaseCopyConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * 分组字段配置（数据分区）
 */
public class BlockConfig extends BaseCopyConfig<BlockConfig> {
    @TagElement(namespaceType = NamespaceType.DataNew, localName = "BlockFields")
    @ObjectElement(namespaceType = NamespaceType.DataNew, isMultiple = true, objectType = BlockFieldInfo.class,
            collectionType = ArrayList.class, localName = "FieldInfo")
    private List<BlockFieldInfo> blockFields;

    public List<BlockFieldInfo> getBlockFields() {
        return blockFields;
    }

    @Override
    public BlockConfig copy() {
        BlockConfig blockConfig = super.copy();
        // After super.copy, the copy's field list is set from CopyUtils.copyCollection of this
        // list rather than left as super.copy set it.
        blockConfig.blockFields = CopyUtils.copyCollection(blockFields);
        return blockConfig;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        BlockConfig that = (BlockConfig) o;
        return Objects.equals(blockFields, that.blockFields);
    }

    @Override
    public int hashCode() {
        return Objects.hash(blockFields);
    }
}
