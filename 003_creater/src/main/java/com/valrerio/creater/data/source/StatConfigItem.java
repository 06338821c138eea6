/*
 * Holds statistic settings read from configuration through annotations: the calculation mode,
 * whether subtotals are used, and the list of stat field items. All three are exposed through
 * getters only.
 */
package com.valrerio.creater.data.source;

import com.valrerio.core.sys.NamespaceType;
import com.valrerio.core.sys.annotation.ObjectElement;
import com.valrerio.core.sys.annotation.SimpleAttribute;
import com.valrerio.creater.data.source.config.StatFieldConfigItem;

import java.util.ArrayList;

public class StatConfigItem {
    //region 字段
    //默认范围类型为最后一行
    @SimpleAttribute(defaultValue = "Last")
    private StatCalcMode calcMode;

    /**
     * 是否带有小计，默认为“否”
     */
    @SimpleAttribute
    private boolean useSubTotal;
    /**
     * The annotation marks this element as required and repeatable, and each entry is read as a
     * StatFieldConfigItem.
     */
    @ObjectElement(required = true, isMultiple = true, objectType = StatFieldConfigItem.class,
            namespaceType = NamespaceType.DataNew)
    private ArrayList<StatFieldConfigItem> statField;
    //endregion

    //region 公开属性和方法
    //默认范围类型为最后一行
    public final StatCalcMode getCalcMode() {
        return calcMode;
    }

	/**
     * 是否带有小计，默认为“否”
     */
    public final boolean isUseSubTotal()
    {
        return useSubTotal;
    }

    public final ArrayList<StatFieldConfigItem> getStatFields() {
        return statField;
    }
	//endregion
}
