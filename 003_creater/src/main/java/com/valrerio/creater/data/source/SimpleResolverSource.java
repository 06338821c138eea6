/*
 * Loads one table through a single resolver built from config, optionally filtered and ordered,
 * and returns getDataSet(). doAction builds a SQL filter parameter, runs the resolver's select
 * with the configured order, decodes metadata-driven results for the page style, and appends
 * caller info when enabled.
 */
package com.valrerio.creater.data.source;

import com.valrerio.creater.data.IParamBuilder;
import com.valrerio.creater.data.JuelConfigItem;
import com.valrerio.creater.data.JuelContext;
import com.valrerio.creater.data.JuelExpression;
import com.valrerio.creater.data.MetaDataTableResolver;
import com.valrerio.creater.data.ParamBuilder;
import com.valrerio.creater.data.TableResolver;
import com.valrerio.creater.data.source.config.SimpleResolverSourceConfig;
import com.valrerio.creater.sys.IInputData;
import com.valrerio.creater.sys.OutputData;

/**
 * 简单使用分辩类读取数据的数据源
 * 
 * @ClassName: SimpleResolverSource
 */
public class SimpleResolverSource extends BaseDbSource {


    private String orderBy;
    
    private JuelConfigItem filterSql;

    private TableResolver mainResolver;

    /**
     * 主表分解类
     */
    public final TableResolver getMainResolver() {
        return mainResolver;
    }

    protected SimpleResolverSource() {

    }

    public SimpleResolverSource(SimpleResolverSourceConfig poco) {

        this.orderBy = poco.getOrderBy();
        this.filterSql = poco.getFilterSql();
        // The resolver, order, filter and caller flag all come from the config; the resolver
        // factory receives this source.
        this.mainResolver = (TableResolver) poco.getResolver().createObject(this);
        this.useCallerInfo = poco.isUserCallerInfo();
    }

    private boolean useCallerInfo;

    public final boolean isUseCallerInfo() {
        return useCallerInfo;
    }

    public final void setUseCallerInfo(boolean value) {
        useCallerInfo = value;
    }

    @Override
    public OutputData doAction(IInputData input) {
        // With no resolver nothing is queried, and only caller info, if enabled, goes into the
        // returned data set.
        if(getMainResolver() != null)
        {
        	IParamBuilder paramBuilder;
        	if(filterSql != null)
        	{
            	// The filter expression is evaluated with this source bound as "Source", and its
            	// result becomes the SQL condition. Without a filter, "1=1" selects every row.
            	paramBuilder = ParamBuilder.createSql(JuelExpression.execute(filterSql,new JuelContext("Source",this)));
        	}else
        	{
        		paramBuilder = ParamBuilder.createSql("1=1");
        	}
		    getMainResolver().select(paramBuilder, getOrderBy());
		    // Only metadata resolvers decode their values for the page style; other resolvers
		    // leave the selected rows as they are.
		    if (getMainResolver() instanceof MetaDataTableResolver) {
		        ((MetaDataTableResolver) getMainResolver()).decode(input.getStyle());
		    }
        }
        
        if (useCallerInfo) {
            input.getCallerInfo().addInfo(getDataSet());
        }
        return OutputData.create(getDataSet());

    }

    /**
     * @return the orderBy
     */
    public final String getOrderBy() {
        return orderBy;
    }

    /**
     * @param orderBy the orderBy to set
     */
    protected final void setOrderBy(String orderBy) {
        this.orderBy = orderBy;
    }

	public final JuelConfigItem getFilterSql() {
		return filterSql;
	}

	protected final void setFilterSql(JuelConfigItem filterSql) {
		this.filterSql = filterSql;
	}

    /**
     * 设置主表分解类的值 
     * @param mainResolver the mainResolver to set
     */
    protected final void setMainResolver(TableResolver mainResolver) {
        this.mainResolver = mainResolver;
    }
    
    
}
