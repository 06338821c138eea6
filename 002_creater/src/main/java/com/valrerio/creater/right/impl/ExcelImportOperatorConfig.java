/*
 * Holds the settings of an import operator and builds a runtime OperatorConfig of type
 * "ExcelImport" at the global position. Two boolean attributes shape the result: advancedMode adds
 * a marker to the info text, and needPrimaryKey is written into the call text used as content.
 * copy, equals and hashCode simply defer to the base class.
 */
package com.valrerio.creater.right.impl;

import com.valrerio.core.sys.NamespaceType;
import com.valrerio.core.sys.annotation.SimpleAttribute;
import com.valrerio.creater.data.JuelConfigItem;
import com.valrerio.creater.right.BaseOperatorConfig;
import com.valrerio.creater.right.OperatorPosition;
import com.valrerio.creater.right.annotation.OperatorConfig;

/**
 * 自定义操作excel导入
 *
 */
@OperatorConfig(createDate = "2021-01-12",
        description = "导入Excel",
        namespaceType = NamespaceType.DataNew,
        author = "devone")
public class ExcelImportOperatorConfig extends BaseOperatorConfig<ExcelImportOperatorConfig> {

    public ExcelImportOperatorConfig() {
        super("导入", "iconfont icondaoruExcel");
    }

    /**
     * Plain attribute. Because the field is a primitive, it reads as false when it was never set.
     */
    @SimpleAttribute
    private boolean needPrimaryKey;

    /**
     * Plain attribute that controls only the info text produced by createObject.
     */
    @SimpleAttribute
    private boolean advancedMode;

    @Override
    public com.valrerio.creater.right.OperatorConfig createObject(Object... args) {
        String info = "ExcelImport,JS,Css-Info";
        // Example: with advancedMode true the info becomes "ExcelImport,JS,Css-Info,AdvancedMode";
        // with false it stays the three-part text.
        if (isAdvancedMode()){
            info+=",AdvancedMode";
        }
        // The content is built as literal text, not bound data. For example, needPrimaryKey true
        // gives "this.excelImport(true)". The two false flags are passed to the JuelConfigItem
        // constructor as given.
        JuelConfigItem content = new JuelConfigItem(false, false , "this.excelImport(" + needPrimaryKey + ")");
        com.valrerio.creater.right.OperatorConfig res = new com.valrerio.creater.right.OperatorConfig("ExcelImport", getOperatorCaption(), getOperatorCaptionType(),
                OperatorPosition.Global, info, null, getIconClass(), content, -1,-1);
        // Display settings are applied after construction because the constructor takes none of
        // them.
        res.setStyle(getStyle());
        res.setHide(isHide());
        res.setOrder(getOrder());
        res.setDisplayPlace(getDisplayPlace());
        return res;
    }


    public boolean isAdvancedMode() {
        return advancedMode;
    }

    public boolean isNeedPrimaryKey() {
        return needPrimaryKey;
    }

    @Override
    public ExcelImportOperatorConfig copy() {
        ExcelImportOperatorConfig res = super.copy();
        return res;
    }

    @Override
    public boolean equals(Object o) {
        return super.equals(o);
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }

}
