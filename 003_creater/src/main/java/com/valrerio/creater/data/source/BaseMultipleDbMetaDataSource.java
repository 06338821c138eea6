/*
 * Adds metadata support to master/child sources. The constructor copies the use-metadata flag from
 * the edit config. canUseMetaData requires both the subclass page-style test and that flag.
 * setMetaData pushes matching table schemes into the main resolver and each child resolver,
 * calling the onReadMetaData hook after each one.
 */
package com.valrerio.creater.data.source;

import com.valrerio.creater.data.TableResolver;
import com.valrerio.creater.data.source.config.IEditDbConfig;
import com.valrerio.creater.metadata.IMetaData;
import com.valrerio.creater.metadata.IPageStyle;
import com.valrerio.creater.metadata.ISupportMetaData;
import com.valrerio.creater.metadata.ITableSchemeEx;

/**
 * 主明表单数据源
 */
public abstract class BaseMultipleDbMetaDataSource extends BaseMultipleDbSource implements ISupportMetaData {

    protected BaseMultipleDbMetaDataSource() {
    }

    protected BaseMultipleDbMetaDataSource(IEditDbConfig config) {
        super(config);
        // Only the config constructor sets the flag. The no-argument constructor leaves it false.
        setUseMetaData(config.isUseMetaData());
    }

    /**
     * 根据页面类型判断是否能使用元数据
     *
     * @param pageStyle 页面类型
     * @return true表示可以使用元数据进行验证
     */
    public final boolean canUseMetaData(IPageStyle pageStyle) {
        //判断是否支持元数据
        return testPageStyleForMetaData(pageStyle) && isUseMetaData();
    }

    /**
     * 指定{@linkplain IPageStyle}项时，需要设置元数据
     *
     * @param pageStyle 页面类型
     * @param metaData  元数据对象
     */
    public void setMetaData(IPageStyle pageStyle, IMetaData metaData) {
        //判断是否支持元数据
        if (testPageStyleForMetaData(pageStyle)) {
            //设置元数据
            ITableSchemeEx tbInfo = metaData.getTableScheme(getMainResolver().getTableName());
            // Tables missing from the metadata are skipped, and the loop below still handles each
            // child.
            if (tbInfo != null) {
                getMainResolver().readMetaData(tbInfo);
                // Runs after the resolver has read the scheme, so overrides see the applied
                // metadata. The default does nothing.
                onReadMetaData(getMainResolver(), pageStyle, tbInfo);
            }
            //设置子表
            for (ChildTableInfo childTable : getChildTables()) {
                tbInfo = metaData.getTableScheme(childTable.getResolver().getTableName());
                if (tbInfo != null) {
                    childTable.getResolver().readMetaData(tbInfo);
                    onReadMetaData(childTable.getResolver(), pageStyle, tbInfo);
                }
            }
        }
    }

    /**
     * 是否使用元数据，默认值为false
     */
    private boolean useMetaData;

    public final boolean isUseMetaData() {
        return useMetaData;
    }

    public final void setUseMetaData(boolean value) {
        useMetaData = value;
    }

    /**
     * Gates both canUseMetaData and setMetaData. setMetaData applies metadata whenever this test
     * passes, without consulting useMetaData.
     */
    protected abstract boolean testPageStyleForMetaData(IPageStyle pageStyle);

    protected void onReadMetaData(TableResolver resolver, IPageStyle pageStyle, ITableSchemeEx tbScheme) {
    }

}
