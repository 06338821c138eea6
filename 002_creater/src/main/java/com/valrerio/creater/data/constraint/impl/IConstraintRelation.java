package com.valrerio.creater.data.constraint.impl;

/**
 * 约束校验时关联的其他字段
 */
public interface IConstraintRelation {
    /**
     * 获取约束关联的字段
     *
     * @return 关联字段的昵称
     */
    String[] getRelationFields();
}
