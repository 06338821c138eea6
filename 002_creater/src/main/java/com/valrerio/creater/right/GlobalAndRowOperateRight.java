/*
 * Chooses between two delegate rights to decide which operator ids are allowed: a row with no
 * values uses the global setting, and any other row uses the row setting. When the chosen delegate
 * is not configured, ids come from the event's full operator list, filtered by position. The
 * GlobalAndRow mark is "true" while the choice runs and is reset to null before returning.
 */
package com.valrerio.creater.right;

import cn.hutool.core.lang.Filter;
import com.valrerio.core.sys.IConfigCreator;

import java.util.ArrayList;
import java.util.List;

/**
 * 行数据为空时执行全局操作权限设置,否则执行行操作权限设置;
 * 未配置对应设置时按Operator的position过滤
 *
 */
public class GlobalAndRowOperateRight implements IOperateRight {
    private IConfigCreator<IOperateRight> globalConfig;
    private IConfigCreator<IOperateRight> rowConfig;

    public GlobalAndRowOperateRight(IConfigCreator<IOperateRight> globalConfig, IConfigCreator<IOperateRight> rowConfig) {
        this.globalConfig = globalConfig;
        this.rowConfig = rowConfig;
    }

    @Override
    public Iterable<String> getOperator(OperateRightEventArgs opRight) {
        opRight.putMark(OperateRightEventArgs.GLOBAL_AND_ROW_MARK, "true");
        Iterable<String> res = null;
        // An empty value provider means no row is in context. Example: operators A (Global) and B
        // (Row) with no delegates give [A] here and [B] otherwise.
        if (opRight.getValueProvider().isEmpty()) {
            //globalConfig
            res = getRealRight(globalConfig, opRight, new Filter<OperatorConfig>() {
                @Override
                public boolean accept(OperatorConfig operatorConfig) {
                    return operatorConfig.getPosition() == OperatorPosition.Global;
                }
            });
        } else {
            //rowConfig
            res = getRealRight(rowConfig, opRight, new Filter<OperatorConfig>() {
                @Override
                public boolean accept(OperatorConfig operatorConfig) {
                    return operatorConfig.getPosition() != OperatorPosition.Global;
                }
            });
        }
        opRight.putMark(OperateRightEventArgs.GLOBAL_AND_ROW_MARK, null);
        return res;
    }

    /**
     * A configured delegate wins outright and the filter is ignored; otherwise each operator that
     * passes the filter adds its id, and a null operator list yields an empty list.
     */
    private Iterable<String> getRealRight(IConfigCreator<IOperateRight> rightConfig, OperateRightEventArgs opRight, Filter<OperatorConfig> filter) {
        if (rightConfig != null) {
            return rightConfig.createObject().getOperator(opRight);
        }
        List<String> res = new ArrayList<>();
        if (opRight.getAllOperators() != null) {
            for (OperatorConfig config : opRight.getAllOperators()) {
                if (filter.accept(config)) {
                    res.add(config.getId());
                }
            }
        }
        return res;
    }
}
