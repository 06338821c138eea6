/*
 * Code table configuration that holds a data XML attribute and turns it into a table schema
 * through CreaterDataXml. The dataXml field is only read here, through createSchema and
 * getDataXml. Equality and hashing combine the parent's state with this field.
 */
package com.valrerio.creater.decoder.impl;

import com.valrerio.core.sys.NamespaceType;
import com.valrerio.core.sys.annotation.SimpleAttribute;
import com.valrerio.creater.data.CreaterDataXml;
import com.valrerio.creater.decoder.annotation.CodeTableConfig;

@CodeTableConfig(namespaceType = NamespaceType.DataNew,
        author = "author1",
        createDate = "2014-01-12",
        description = "支持Tk5的DataXml的代码表配置")
public class DataXmlCodeTableConfig extends BaseDataXmlCodeTableConfig<DataXmlCodeTableConfig> {
    public static final String BASE_CLASS = "Tk5CodeTable";
    @SimpleAttribute
    private String dataXml;

    public DataXmlCodeTableConfig() {
    }

    /**
     * Builds a new schema from the current dataXml on every call, and no result is kept between
     * calls.
     */
    @Override
    public CreaterDataXml createSchema() {
        return CreaterDataXml.create(dataXml);
    }

    public final String getDataXml() {
        return dataXml;
    }

    public String getBaseClass() {
        return BASE_CLASS;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;

        DataXmlCodeTableConfig that = (DataXmlCodeTableConfig) o;

        return dataXml != null ? dataXml.equals(that.dataXml) : that.dataXml == null;
    }

    /**
     * Keeps hashCode consistent with equals: the parent hash times 31, plus the dataXml hash, or 0
     * when dataXml is null.
     */
    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + (dataXml != null ? dataXml.hashCode() : 0);
        return result;
    }
}
