/*
 * Immutable description of one join condition: a left and a right nickname compared with the given
 * comparator. Its fields are set only in the constructor and exposed through getters.
 */
package com.valrerio.creater.decoder;

import com.valrerio.creater.right.ComparatorEnum;

public class JoinFieldInfo {
    public JoinFieldInfo(String leftNickName, String rightNickName, ComparatorEnum comparator) {
        this.leftNickName = leftNickName;
        this.rightNickName = rightNickName;
        this.comparator = comparator;
    }
    private String leftNickName;
    private String rightNickName;
    private ComparatorEnum comparator;

    public String getLeftNickName() {
        return leftNickName;
    }

    public String getRightNickName() {
        return rightNickName;
    }

    public ComparatorEnum getComparator() {
        return comparator;
    }
}
