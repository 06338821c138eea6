/*
 * Names the main data set and the joined data set for a relation search, each read as a DataNew
 * simple element. Both names have getters and setters, and equality covers both. There is no copy
 * override, so copying relies entirely on BaseCopyConfig.
 */
package com.valrerio.creater.data.impl;

import com.valrerio.core.sys.NamespaceType;
import com.valrerio.core.sys.annotation.SimpleElement;
import com.valrerio.creater.sys.BaseCopyConfig;

import java.util.Objects;

/**
 * 关联查询的配置信息
 */
public class RelationSearchConfig extends BaseCopyConfig<RelationSearchConfig> {

    /**
     * 主表数据名字
     */
    @SimpleElement(namespaceType = NamespaceType.DataNew)
    private String mainDataName;

    /**
     * 关联表数据名字
     */
    @SimpleElement(namespaceType = NamespaceType.DataNew)
    private String joinDataName;

    /**
     * 获取主表数据名字
     *
     * @return the mainDataName
     */
    public String getMainDataName() {
        return mainDataName;
    }

    /**
     * 设置主表名字
     *
     * @param mainDataName
     */
    public void setMainDataName(String mainDataName) {
        this.mainDataName = mainDataName;
    }

    /**
     * 获取从表数据名字
     *
     * @return the joinDataName
     */
    public String getJoinDataName() {
        return joinDataName;
    }

    /**
     * 设置从表数据名字
     *
     * @param joinDataName the joinDataName to set
     */
    public void setJoinDataName(String joinDataName) {
        this.joinDataName = joinDataName;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        if ((obj == null) || (getClass() != obj.getClass())) {
            return false;
        }

        RelationSearchConfig other = (RelationSearchConfig) obj;
        // Objects.equals makes two configs with null names equal; hashCode uses the same two
        // names.
        return Objects.equals(mainDataName, other.mainDataName) && Objects.equals(joinDataName,
                other.joinDataName);
    }

    @Override
    public int hashCode() {
        return Objects.hash(mainDataName, joinDataName);
    }
}
