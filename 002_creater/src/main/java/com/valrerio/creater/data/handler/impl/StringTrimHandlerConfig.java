/*
 * Configuration that builds a string trim handler. It passes on the field information from the
 * createObject arguments and the trim type bound from a simple attribute. The trim type is the
 * only value compared in equals and hashed in hashCode.
 */
package com.valrerio.creater.data.handler.impl;

import com.valrerio.core.sys.IConfigCreator;
import com.valrerio.core.sys.NamespaceType;
import com.valrerio.core.sys.annotation.SimpleAttribute;
import com.valrerio.creater.data.constraint.ConstraintUtil;
import com.valrerio.creater.data.handler.BaseDataHandler;
import com.valrerio.creater.data.handler.StringTrimHandler;
import com.valrerio.creater.data.handler.TrimType;
import com.valrerio.creater.data.handler.annotation.DataHandlerConfig;
import com.valrerio.creater.sys.BaseCopyConfig;

import java.util.Objects;

/**
 * 去除字符中空格的处理机制
 *
 */
@DataHandlerConfig(namespaceType = NamespaceType.DataNew,
        createDate = "2019-12-12",
        author = "devone",
        description = "去除文本中空格的数据处理器")
public final class StringTrimHandlerConfig
        extends BaseCopyConfig<StringTrimHandlerConfig>
        implements IConfigCreator<BaseDataHandler> {

    @SimpleAttribute
    private TrimType trimType;

    @Override
    public final BaseDataHandler createObject(Object... objs) {
        return new StringTrimHandler(ConstraintUtil.getFieldInfo(objs), trimType);
    }

    public final TrimType getTrimType() {
        return trimType;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        StringTrimHandlerConfig that = (StringTrimHandlerConfig) o;
        // Enum values are single instances, so reference comparison is enough and null matches
        // null.
        return trimType == that.trimType;
    }

    @Override
    public int hashCode() {
        return Objects.hash(trimType);
    }
}
