/*
 * Describes one stored procedure parameter: its direction (Input when the attribute is absent), a
 * required name, a database type (String when absent) and a JuelConfigItem holding its value. copy
 * also copies the value object, and equals and hashCode both use the same four fields.
 */
package com.valrerio.creater.data.action;

import com.valrerio.core.sys.annotation.ObjectElement;
import com.valrerio.core.sys.annotation.SimpleAttribute;
import com.valrerio.creater.data.JuelConfigItem;
import com.valrerio.creater.data.ParameterDirection;
import com.valrerio.creater.data.util.CopyUtils;
import com.valrerio.creater.sys.BaseCopyConfig;

import java.util.Objects;

/**
 * 存储过程参数配置项
 */
public class StoredProcParamConfigItem extends BaseCopyConfig<StoredProcParamConfigItem> {

    @SimpleAttribute(defaultValue = "Input")
    private ParameterDirection kind;// 参数的作用

    @SimpleAttribute(required = true)
    private String name;// 参数的名称

    @SimpleAttribute(defaultValue = "String")
    private com.valrerio.creater.metadata.DbDataType type;// 参数的数据类型

    @ObjectElement(namespaceType = com.valrerio.core.sys.NamespaceType.DataNew)
    private JuelConfigItem value;// 参数值

    /**
     * 参数的作用
     */
    public final ParameterDirection getKind() {
        return kind;
    }

    /**
     * 参数的名称
     */
    public final String getName() {
        return name;
    }

    /**
     * 参数的数据类型
     */
    public final com.valrerio.creater.metadata.DbDataType getType() {
        return type;
    }

    /**
     * 参数值
     */
    public final JuelConfigItem getValue() {
        return value;
    }

    @Override
    public StoredProcParamConfigItem copy() {
        StoredProcParamConfigItem item = super.copy();
        // Only value is reassigned after super.copy; kind, name and type stay as super.copy left
        // them.
        item.value = CopyUtils.copyObject(value);
        return item;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // The getClass comparison means a subclass instance never equals an instance of this
        // class, unlike StoredProcConfig, which uses instanceof.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        StoredProcParamConfigItem that = (StoredProcParamConfigItem) o;
        return kind == that.kind
            && Objects.equals(name, that.name) &&
            type == that.type &&
            Objects.equals(value, that.value);
    }

    @Override
    public int hashCode() {
        // Hashes exactly the four fields that equals compares, so equal items give equal hash
        // codes.
        return Objects.hash(kind, name, type, value);
    }
}
