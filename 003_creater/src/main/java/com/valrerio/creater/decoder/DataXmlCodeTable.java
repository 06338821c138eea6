/*
 * Code table read from a CreaterDataXml scheme. Built from a scheme alone, it has no configured
 * attribute and uses NoCacheDependency. Built from a configuration, it also takes its attribute,
 * context, order, filter, optional name expression and optional cache dependency from that
 * configuration. The active-data filter is a parameter builder created by the scheme.
 */
package com.valrerio.creater.decoder;

import com.valrerio.core.cache.ICacheDependency;
import com.valrerio.core.cache.ICacheDependencyCreator;
import com.valrerio.core.cache.impl.NoCacheDependency;
import com.valrerio.core.sys.BasePlugInAttribute;
import com.valrerio.creater.data.CreaterDataXml;
import com.valrerio.creater.data.DbContext;
import com.valrerio.creater.data.IParamBuilder;
import com.valrerio.creater.decoder.impl.BaseDataXmlCodeTableConfig;
import com.valrerio.creater.decoder.impl.CodeTableAttribute;
import com.google.common.base.Strings;

/**
 * 代码表.
 */
public class DataXmlCodeTable extends BaseSchemeCodeTable implements ICacheDependencyCreator {

    private final CodeTableAttribute attribute;
    private final ICacheDependency dependency;
    private final CreaterDataXml dataXml;

    /**
     * 初始化一个 DataXmlCodeTable 类的新实例.
     * @param scheme 动态数据对象
     */
    public DataXmlCodeTable(CreaterDataXml scheme) {
        super(scheme);
        this.dependency = NoCacheDependency.Dependency;
        this.dataXml = (CreaterDataXml) scheme;
        this.attribute = null;
    }

    /**
     * 初始化一个 DataXmlCodeTable 类的新实例.
     * @param config 配置类
     */
    protected DataXmlCodeTable(BaseDataXmlCodeTableConfig config) {
        super(config.createSchema());

        // The scheme built by createSchema is read back through getScheme; the cast requires it to
        // be a CreaterDataXml.
        this.dataXml = (CreaterDataXml) this.getScheme();

        this.attribute = new CodeTableAttribute(config);

        super.setContextName(config.getContext());
        super.setOrderBy(config.getOrderBy());
        super.setFilterSql(config.getFilterSql());
        if (!Strings.isNullOrEmpty(config.getNameExpression())) {
            super.setNameExpression(config.getNameExpression());
        }
        // Without a configured dependency the table falls back to NoCacheDependency, as in the
        // scheme constructor.
        if (config.getCacheDependency() != null) {
            this.dependency = (ICacheDependency) config.getCacheDependency().createObject();
        } else {
            this.dependency = NoCacheDependency.Dependency;
        }
    }

    @Override
    public final ICacheDependency createCacheDependency() {
        return dependency;
    }

    @Override
    public BasePlugInAttribute getAttribute() {
        // With no configured attribute, the base lookup reads the annotation on the class.
        return this.attribute == null ? super.getAttribute() : this.attribute;
    }

    @Override
    protected IParamBuilder createActiveFilter(DbContext context) {
        // The scheme builds the parameters for the given context and passes itself as the second
        // argument.
        return dataXml.createParamBuilder(context, dataXml);
    }
}
