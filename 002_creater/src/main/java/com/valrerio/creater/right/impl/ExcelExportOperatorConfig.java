/*
 * Holds the settings of an export operator and turns them into a runtime OperatorConfig of type
 * "ExcelExport", placed at the global position. The export title is a JUEL config item and is the
 * one field this class adds to its base. copy, equals and hashCode each call the base-class
 * version first and then extend it with that title, so copies and comparisons include it.
 */
package com.valrerio.creater.right.impl;

import com.valrerio.core.sys.NamespaceType;
import com.valrerio.core.sys.annotation.ObjectElement;
import com.valrerio.creater.data.JuelConfigItem;
import com.valrerio.creater.data.util.CopyUtils;
import com.valrerio.creater.right.BaseOperatorConfig;
import com.valrerio.creater.right.OperatorPosition;
import com.valrerio.creater.right.annotation.OperatorConfig;

@OperatorConfig(createDate = "2020-04-07",
        description = "导出Excel",
        namespaceType = NamespaceType.DataNew,
        author = "devone")
public class ExcelExportOperatorConfig extends BaseOperatorConfig<ExcelExportOperatorConfig> {

    /**
     * Bound as a child object from the DataNew namespace. It is passed unchanged as the content
     * argument of the built OperatorConfig and may be null, which equals and hashCode both handle.
     */
    @ObjectElement(namespaceType = NamespaceType.DataNew)
    private JuelConfigItem exportTitle;

    public ExcelExportOperatorConfig(){
        // Supplies the default caption and the icon CSS classes; createObject reads them back
        // through getOperatorCaption and getIconClass.
        super("导出", "iconfont icondaochuExcel");
    }

    @Override
    public com.valrerio.creater.right.OperatorConfig createObject(Object... args){

        // Fixed info text; unlike the import operator, nothing is ever appended to it here.
        String info = "ExcelExport,JS,Css-Info";
        // The args are ignored, so every call builds an equivalent object from the current
        // settings.
        com.valrerio.creater.right.OperatorConfig res = new com.valrerio.creater.right.OperatorConfig("ExcelExport", getOperatorCaption(), getOperatorCaptionType(),
                OperatorPosition.Global, info, null, getIconClass(), getExportTitle(), -1, -1);
        // The constructor takes no display settings, so style, visibility, order and place are set
        // afterwards; leaving these calls out would drop the configured values.
        res.setStyle(getStyle());
        res.setHide(isHide());
        res.setOrder(getOrder());
        res.setDisplayPlace(getDisplayPlace());
        return res;
    }

    public JuelConfigItem getExportTitle() {
        return exportTitle;
    }

    @Override
    public ExcelExportOperatorConfig copy() {
        ExcelExportOperatorConfig res = super.copy();
        // super.copy returns this subclass type, and the title is then assigned explicitly through
        // CopyUtils.copyObject so the copy carries this subclass field.
        res.exportTitle = CopyUtils.copyObject(exportTitle);
        return res;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        // Base-class state must match first; only then is the title compared, and a null title
        // matches only a null title.
        if (!super.equals(o)) return false;

        ExcelExportOperatorConfig that = (ExcelExportOperatorConfig) o;

        return exportTitle != null ? exportTitle.equals(that.exportTitle) : that.exportTitle == null;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        // Mixes the title into the base hash with the usual factor of 31; a null title adds 0,
        // which keeps the hash consistent with equals.
        result = 31 * result + (exportTitle != null ? exportTitle.hashCode() : 0);
        return result;
    }
}
