/*
 * Builds one new row with default values for an Insert page and returns the source's DataSet.
 * doAction checks the page style and calls doInsertAction, which creates a virtual table holding a
 * single row. It then applies defaults from the query string and then from the row, and fills code
 * tables and decodes when the resolver carries metadata. The filled DataSet is also recorded in
 * the caller info.
 */
package com.valrerio.creater.data.source;

import com.valrerio.core.sys.DataNewDebug;
import com.valrerio.creater.data.DataRow;
import com.valrerio.creater.data.DataTable;
import com.valrerio.creater.data.MetaDataTableResolver;
import com.valrerio.creater.data.source.config.IEditDbConfig;
import com.valrerio.creater.metadata.IPageStyle;
import com.valrerio.creater.metadata.MetaDataUtil;
import com.valrerio.creater.metadata.PageStyle;
import com.valrerio.creater.metadata.PageStyleClass;
import com.valrerio.creater.sys.IInputData;
import com.valrerio.creater.sys.OutputData;

/**
 * 说明本类用于“新增且只生成一行数据”的情况
 */
public class SingleDbInsertSource extends BaseSingleDbMetaDataSource {
    protected SingleDbInsertSource() {

    }

    public SingleDbInsertSource(IEditDbConfig config) {
        super(config);
    }

    /**
     * 说明本类只支持“Insert”操作方式
     */
    @Override
    protected boolean testPageStyleForMetaData(IPageStyle style) {
        // Only an Insert style enables metadata for this source.
        return MetaDataUtil.equals(style, PageStyleClass.fromPageStyle(PageStyle.Insert));
    }


    protected final void doInsertAction(IInputData input) {
        /*
         * 实现任务：
         * 1.创建一行
         * 2.填充默认值
         * 3.填充代码表
         * 4.解码
         */
        DataTable table = getMainResolver().createVirtualTable();
        // The single new row is created from the resolver's virtual table and added to its rows,
        // giving the defaults a row to fill.
        DataRow row = table.newRow();
        table.getRows().add(row);
        //先按QueryString填充默认值
        getMainResolver().setDefaultValue(input.getQueryString());
        //再填充行的默认值
        getMainResolver().setDefaultValue(row);

        MetaDataTableResolver metaResolver = getMainResolver() instanceof MetaDataTableResolver ?
                (MetaDataTableResolver) getMainResolver() : null;

        // Code tables and decoding need metadata, so with a plain resolver the row gets its
        // defaults only.
        if (metaResolver != null) {
            metaResolver.fillCodeTable(input.getStyle());
            metaResolver.decode(input.getStyle());
        }

    }

    /**
     * 生成带默认值的新增数据，只支持Insert页面类型
     */
    @Override
    public final OutputData doAction(IInputData input) {
        PageStyle style = input.getStyle().getStyle();
        if (style == PageStyle.Insert) {
            doInsertAction(input);
            // The DataSet is added to the caller info before the same DataSet is returned.
            input.getCallerInfo().addInfo(getDataSet());
        } else {
            // Any other style goes to the toolkit-exception path; for example, an Update style
            // fails with the style named in the message.
            DataNewDebug.throwToolkitException(String.format("当前支持页面类型为Insert，当前类型是%s",
                    input.getStyle()), this);
        }

        return OutputData.create(getDataSet());
    }

}
