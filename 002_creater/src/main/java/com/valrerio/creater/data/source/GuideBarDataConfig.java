/*
 * Configuration for a guide bar holding an easy-search item, a code-table item and a BDO
 * easy-search item. All three are bound from elements in the DataNew namespace, and the class
 * supports copying.
 */
package com.valrerio.creater.data.source;

import com.valrerio.core.sys.NamespaceType;
import com.valrerio.core.sys.annotation.ObjectElement;
import com.valrerio.creater.data.impl.CodeTableConfigItem;
import com.valrerio.creater.data.impl.EasySearchConfigItem;
import com.valrerio.creater.data.impl.bdo.BDOEasySearchConfigItem;
import com.valrerio.creater.data.util.CopyUtils;
import com.valrerio.creater.sys.BaseCopyConfig;

/**
 * 引导栏配置文件
 */
public class GuideBarDataConfig extends BaseCopyConfig<GuideBarDataConfig> {

    @ObjectElement(namespaceType = NamespaceType.DataNew)
    private EasySearchConfigItem easySearch;

    @ObjectElement(namespaceType = NamespaceType.DataNew)
    private CodeTableConfigItem codeTable;

    /**
     * Bound to the element named "BDOEasySearch" rather than a name derived from the field.
     */
    @ObjectElement(namespaceType = NamespaceType.DataNew, localName = "BDOEasySearch")
    private BDOEasySearchConfigItem bdoEasySearch;

    /**
     * @return 简捷查询 easy search
     */
    public EasySearchConfigItem getEasySearch() {
        return easySearch;
    }

    /**
     * @return code table
     */
    public CodeTableConfigItem getCodeTable() {
        return codeTable;
    }

    /**
     * @return 简捷查询 bdo easy search
     */
    public BDOEasySearchConfigItem getBdoEasySearch() {
        return bdoEasySearch;
    }

    /**
     * After the base copy, each of the three item references is replaced with the result of
     * CopyUtils.copyObject.
     */
    @Override
    public GuideBarDataConfig copy() {
        GuideBarDataConfig res = super.copy();
        res.easySearch = CopyUtils.copyObject(easySearch);
        res.codeTable = CopyUtils.copyObject(codeTable);
        res.bdoEasySearch = CopyUtils.copyObject(bdoEasySearch);
        return res;
    }
}
