/*
 * Mutable holder of a join's type and its list of field conditions. The type defaults to a left
 * join and the list starts empty, so a fresh instance is usable without calling the setters.
 */
package com.valrerio.creater.decoder;

import com.valrerio.creater.data.JoinType;

import java.util.ArrayList;
import java.util.List;

public class JoinInfo {
    private JoinType joinType = JoinType.LEFT;
    private List<JoinFieldInfo> joinOnField = new ArrayList<>();

    public List<JoinFieldInfo> getJoinOnField() {
        return joinOnField;
    }

    public void setJoinOnField(List<JoinFieldInfo> joinOnField) {
        this.joinOnField = joinOnField;
    }

    public JoinType getJoinType() {
        return joinType;
    }

    public void setJoinType(JoinType joinType) {
        this.joinType = joinType;
    }
}
