/*
 * Plug-in factory that finds and creates code tables. The annotations and the constructor register
 * two XML file patterns under the Decoder path and map configuration base-class names to the
 * classes that implement them. A failed lookup for a name starting with CD_ creates a
 * StandardDbCodeTable for that name on demand.
 */
package com.valrerio.creater.decoder;

import com.valrerio.core.cache.DayChangeDependency;
import com.valrerio.core.sys.BaseXmlPlugInFactory;
import com.valrerio.core.sys.RegItemEventArgs;
import com.valrerio.core.sys.XmlBaseClassAttribute;
import com.valrerio.core.sys.XmlPlugInAttribute;
import com.valrerio.core.sys.annotation.XmlBaseClass;
import com.valrerio.core.sys.annotation.XmlPlugIn;
import com.valrerio.core.sys.impl.InstanceRegItem;
import com.valrerio.creater.decoder.impl.CodeDataXml;
import com.valrerio.creater.decoder.impl.CodeTableXml;
import com.valrerio.creater.decoder.impl.InternalDataXmlCodeTable;
import com.valrerio.creater.decoder.impl.InternalSqlCodeTable;
import com.valrerio.creater.decoder.impl.InternalStandardDbCodeTable;

/**
 * 代码表插件工厂.
 */
@XmlBaseClass(baseClass = "CodeData", regType = CodeDataCodeTable.class)
@XmlPlugIn(xmlPath = "Decoder", xmlConfigType = CodeDataXml.class, searchPattern = "*CodeData.xml")
public class CodeTablePlugInFactory extends BaseXmlPlugInFactory
{
    public static final String NAME = "__code_table_factory";
    public static final String DESCRIPTION = "代码表的插件工厂";

    public CodeTablePlugInFactory()
    {
        super(NAME, DESCRIPTION);
        // Adds a second pattern, for CodeTable files, read alongside the CodeData files declared
        // in the annotation.
        super.addXmlPlugInAttribute(new XmlPlugInAttribute(
                CodeTableXml.class, "Decoder", "*CodeTable.xml"));
        // Each entry maps a base-class name used in configuration to the class created for it.
        super.addBaseClassAttribute(new XmlBaseClassAttribute(
                "SqlCodeTable", InternalSqlCodeTable.class));
        super.addBaseClassAttribute(new XmlBaseClassAttribute(
                "Standard", InternalStandardDbCodeTable.class));
        super.addBaseClassAttribute(new XmlBaseClassAttribute(
                "Tk5CodeTable", InternalDataXmlCodeTable.class));
    }
    @Override
    protected void onFailGetRegItem(RegItemEventArgs e)
    {
        // For example, a failed lookup for CD_SEX builds a StandardDbCodeTable named CD_SEX,
        // registers it with a DayChangeDependency and hands it back through the event. A name like
        // SEX, or a null name, goes to the default handling.
        if (e.getRegName() != null && e.getRegName().startsWith("CD_"))
        {
            StandardDbCodeTable codeTable = new StandardDbCodeTable(e.getRegName());
            InstanceRegItem regItem=this.addInstance(e.getRegName(),codeTable.getAttribute(), codeTable,new DayChangeDependency());
            
            e.setRegItem(regItem);
        }
        else
        {
            super.onFailGetRegItem(e);
        }
    }
}
