package com.valrerio.creater.data.source;

import com.valrerio.core.sys.NamespaceType;
import com.valrerio.core.sys.annotation.ObjectElement;
import com.valrerio.creater.data.util.CopyUtils;
import com.valrerio.creater.sys.BaseCopyConfig;

import java.util.ArrayList;
import java.util.Objects;

/**
 * 用来获取自定义参数的配置项
 */
public class InputContextConfig extends BaseCopyConfig<InputContextConfig> {

    /**
     * sql的列表
     */
    @ObjectElement(namespaceType = NamespaceType.DataNew, objectType = SqlContextConfig.class, isMultiple = true, localName = "Item")
    private ArrayList<SqlContextConfig> sqlContext;

    /**
     * Gets the value of the sql context property.
     *
     * @return Returns the value of the sql context property.
     */
    public ArrayList<SqlContextConfig> getSqlContext() {
        return sqlContext;
    }

    /**
     * Sets the value of the sql context property.
     *
     * @param sqlContext A parameter holding the value
     */
    public void setSqlContext(ArrayList<SqlContextConfig> sqlContext) {
        this.sqlContext = sqlContext;
    }

    @Override
    public InputContextConfig copy() {
        InputContextConfig clone = super.copy();
        // The list is replaced with the result of CopyUtils.copyCollection instead of the
        // reference taken by super.copy().
        clone.sqlContext = CopyUtils.copyCollection(sqlContext);
        return clone;
    }

    /**
     * 基于sql列表，确定是否相等
     *
     * @param o o
     * @return boolean boolean
     */
    @Override
    public boolean equals(Object o) {
        // Equality depends only on sqlContext, so two configs with equal lists, or both null, are
        // equal. hashCode must stay in step with this.
        if (this == o) {
            return true;
        }
        // instanceof rather than a class check lets subclasses compare equal to this class.
        if (!(o instanceof InputContextConfig)) {
            return false;
        }
        InputContextConfig that = (InputContextConfig) o;
        return Objects.equals(sqlContext, that.sqlContext);
    }

    /**
     * hash 获取code
     *
     * @return int int
     */
    @Override
    public int hashCode() {

        return Objects.hash(sqlContext);
    }
}
