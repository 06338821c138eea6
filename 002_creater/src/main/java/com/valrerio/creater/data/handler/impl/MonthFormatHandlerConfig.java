/*
 * Holds an optional month format for a month formatting handler and builds that handler from it,
 * taking the field information from the arguments given to createObject. The format is bound as a
 * child element and is deep-copied on copy. It is the only value used in equality and hashing.
 */
package com.valrerio.creater.data.handler.impl;

import com.valrerio.core.sys.IConfigCreator;
import com.valrerio.core.sys.NamespaceType;
import com.valrerio.core.sys.annotation.ObjectElement;
import com.valrerio.creater.data.constraint.ConstraintUtil;
import com.valrerio.creater.data.handler.BaseDataHandler;
import com.valrerio.creater.data.handler.MonthFormatHandler;
import com.valrerio.creater.data.handler.annotation.DataHandlerConfig;
import com.valrerio.creater.data.util.CopyUtils;
import com.valrerio.creater.sys.BaseCopyConfig;

import java.util.Objects;

/**
 * 月份格式化处理机制
 *
 */
@DataHandlerConfig(namespaceType = NamespaceType.DataNew,
        createDate = "2022-12-19",
        author = "devone",
        description = "月份格式化处理机制")
public final class MonthFormatHandlerConfig
        extends BaseCopyConfig<MonthFormatHandlerConfig>
        implements IConfigCreator<BaseDataHandler> {

    /**
     * 月份格式化
     */
    @ObjectElement(namespaceType = NamespaceType.DataNew)
    private MonthFormat format;

    @Override
    public final BaseDataHandler createObject(Object... objs) {
        // A local is used so the "yyyyMM" fallback is never stored: with no format configured,
        // getFormat, copy and equals still see null, and each createObject call gets its own new
        // default.
        MonthFormat formatTemp = format;
        if (formatTemp == null) {
            formatTemp = new MonthFormat();
            formatTemp.setContent("yyyyMM");
        }
        return new MonthFormatHandler(ConstraintUtil.getFieldInfo(objs), formatTemp);
    }

    public MonthFormat getFormat() {
        return format;
    }

    public void setFormat(MonthFormat format) {
        this.format = format;
    }

    @Override
    public MonthFormatHandlerConfig copy() {
        MonthFormatHandlerConfig res = super.copy();
        // Replaces the shared reference left by super.copy so the copy and the original do not
        // share one MonthFormat.
        res.format = CopyUtils.copyObject(this.format);
        return res;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        MonthFormatHandlerConfig that = (MonthFormatHandlerConfig) o;
        return Objects.equals(format, that.format);
    }

    @Override
    public int hashCode() {
        return Objects.hash(format);
    }
}
