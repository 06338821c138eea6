/*
 * Deletes the record behind a Delete page and returns the key of its first main row. doAction
 * checks the page style and calls doDeleteAction, which fills the tables as an update does, reads
 * the key, deletes through the main resolver and commits. Any WebPostException from that work
 * becomes an error result.
 */
package com.valrerio.creater.data.source;

import com.valrerio.core.sys.DataNewDebug;
import com.valrerio.creater.data.DataRow;
import com.valrerio.creater.data.KeyData;
import com.valrerio.creater.data.WebPostException;
import com.valrerio.creater.data.source.config.IEditDbConfig;
import com.valrerio.creater.metadata.IPageStyle;
import com.valrerio.creater.metadata.PageStyle;
import com.valrerio.creater.sys.IInputData;
import com.valrerio.creater.sys.OutputData;

/**
 * 用于“逐条删除”的操作
 */
public class SingleDbMultipleDeleteSource extends BaseSingleDbMultipleEditSource {
    protected SingleDbMultipleDeleteSource() {

    }

    public SingleDbMultipleDeleteSource(IEditDbConfig config) {
        super(config);
    }

    private final KeyData doDeleteAction(IInputData input)
            throws WebPostException {
        // The update fill loads the main rows, so a key can be read from them before delete runs.
        defaultUpdateAction(input);
        Iterable<DataRow> rows = getMainRow();
        // Only the first main row supplies the key, and with no rows the key stays null while
        // delete and commit still run.
        KeyData key = null;
        //只取第一行的主键
        for (DataRow currentRow : rows) {
            key = getMainResolver().createKeyData(currentRow);
            break;
        }

        getMainResolver().delete();
        commit(input);
        return key;
    }

    /**
     * 本类不使用元数据
     */
    @Override
    protected final boolean testPageStyleForMetaData(IPageStyle style) {
        // Metadata is never used, whatever the page style.
        return false;
    }


    /**
     * 只支持Delete页面类型，出错时返回错误结果
     */
    @Override
    public final OutputData doAction(IInputData input) {
        PageStyle style = input.getStyle().getStyle();
        KeyData data = null;
        if (style == PageStyle.Delete) {
            try {
                data = doDeleteAction(input);
            } catch (WebPostException ex) {
                return OutputData.createDataNewObject(ex.createErrorResult());
            }

        } else {
            DataNewDebug.throwToolkitException(String.format("当前支持页面类型为Delete，当前类型是%s",
                    input.getStyle()), this);
        }

        // On success, data holds the first row's key, which may be null.
        return OutputData.createDataNewObject(data);
    }
}
