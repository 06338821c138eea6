/*
 * Handles the Custom page style with operation ListFilter. On a POST request for that style, it
 * asks a CreaterTableResolver main resolver to fill its list code table and then returns the
 * source's data set. Any other method or style fails the assertion. With any other resolver type,
 * the data set is returned without the fill.
 */
package com.valrerio.creater.data.source;

import com.valrerio.core.toolkit.AssertKit;
import com.valrerio.creater.data.CreaterTableResolver;
import com.valrerio.creater.data.TableResolver;
import com.valrerio.creater.data.source.config.IListDbConfig;
import com.valrerio.creater.metadata.IMetaData;
import com.valrerio.creater.metadata.IPageStyle;
import com.valrerio.creater.metadata.PageStyle;
import com.valrerio.creater.sys.IInputData;
import com.valrerio.creater.sys.OutputData;

/**
 * 单表数据源：单表数据状态维护数据信息，并完善元数据
 */
public class DbListFilterSource extends BaseSingleDbMetaDataSource {
    /**
     * 构造函数（内访问）
     */
    protected DbListFilterSource() {
    }

    /**
     * 构造函数
     *
     * @param config 配置
     */
    public DbListFilterSource(final IListDbConfig config) {
        super(config);

    }

    /**
     * 获取表数据集填充表名
     *
     * @return 表名
     */
    protected final String getFillTableName() {
        return getMainResolver().getTableAlias();
    }

    @Override
    protected boolean testPageStyleForMetaData(final IPageStyle style) {
        return (style.getStyle() == PageStyle.Custom) && (style.getOperation().equalsIgnoreCase("ListFilter"));
    }

    /**
     * Adds nothing to the inherited metadata handling. The page style is checked by
     * testPageStyleForMetaData above.
     */
    @Override
    public void setMetaData(final IPageStyle style, final IMetaData metaData) {
        super.setMetaData(style, metaData);
    }

    @Override
    public OutputData doAction(final IInputData input) {
        AssertKit.isTrue(input.getMethod().isPost() && (input.getStyle().getStyle() == PageStyle.Custom && input.getStyle().getOperation().equalsIgnoreCase("ListFilter")), "非法访问，参数错误");
        TableResolver mainResolver = getMainResolver();
        // Only a CreaterTableResolver offers fillListCodeTable, so other resolvers skip the fill.
        if (mainResolver instanceof CreaterTableResolver) {
            ((CreaterTableResolver) mainResolver).fillListCodeTable();
        }
        return OutputData.create(getDataSet());
    }
}
