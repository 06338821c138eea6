/*
 * Saves one in-place edit of a list row and returns the refreshed row with its row operators.
 * doAction accepts only POST requests for the Custom page style with operation ListEdit. It
 * selects the row by the posted key values, copies the posted field values onto it, and passes an
 * update request built from its own data set to an inner SingleDbEditSource. If that call returns
 * an error result, the result is passed back. Otherwise the edited row is deleted, selected again
 * by key, decoded for the List style and given operators before the data set is returned. Action
 * registration and the copy context are delegated to the inner edit source.
 */
package com.valrerio.creater.data.source;

import com.valrerio.core.log.Log;
import com.valrerio.core.log.LogFactory;
import com.valrerio.core.toolkit.AssertKit;
import com.valrerio.creater.data.BaseUpdatedAction;
import com.valrerio.creater.data.DataRow;
import com.valrerio.creater.data.DataSetContext;
import com.valrerio.creater.data.IDataSetContextCopy;
import com.valrerio.creater.data.IUpdatedActionRegister;
import com.valrerio.creater.data.JuelConfigItem;
import com.valrerio.creater.data.MetaDataTableResolver;
import com.valrerio.creater.data.WebErrorResult;
import com.valrerio.creater.data.source.config.IEditDbConfig;
import com.valrerio.creater.data.source.config.IListDbConfig;
import com.valrerio.creater.metadata.IMetaData;
import com.valrerio.creater.metadata.IPageStyle;
import com.valrerio.creater.metadata.PageStyle;
import com.valrerio.creater.metadata.PageStyleClass;
import com.valrerio.creater.right.IOperateRight;
import com.valrerio.creater.right.IOperatorsConfig;
import com.valrerio.creater.right.OperatorConfig;
import com.valrerio.creater.sys.IInputData;
import com.valrerio.creater.sys.NormalInputData;
import com.valrerio.creater.sys.OutputData;
import com.valrerio.creater.sys.QueryStringProxy;
import com.valrerio.creater.sys.RequestMethod;

import java.util.Map;
import java.util.Set;

/**
 * 单表列表编辑数据源：单表数据状态维护数据信息，并完善元数据
 */
public class DbListEditSource extends BaseSingleDbMetaDataSource implements IUpdatedActionRegister, IDataSetContextCopy {
    /**
     * 日志
     */
    private static final Log log = LogFactory.get(DbListEditSource.class);

    /**
     * 过滤sql
     */
    private JuelConfigItem filterSql;
    /**
     * 行操作项配置
     */
    private IOperatorsConfig operators;

    /**
     * Inner source that performs the update. It is built from the edit config and receives the
     * same metadata under the Update style in setMetaData.
     */
    private SingleDbEditSource editSource;

    /**
     * Row edited in the current doAction call. It is replaced by the row selected again after the
     * update.
     */
    private DataRow mainRow;

    /**
     * 构造函数（内访问）
     */
    protected DbListEditSource() {
    }

    /**
     * 构造函数
     *
     * @param config 配置
     * @param editDbConfig 修改配置
     */
    public DbListEditSource(final IListDbConfig config, final IEditDbConfig editDbConfig) {
        super(config);
        if (config.getOperators() != null) {
            // The operators config is created once, here, from its creator. When the list config
            // has none, row operators are skipped in doAction.
            operators = (IOperatorsConfig) config.getOperators().createObject();
        }
        filterSql = config.getFilterSql();

        editSource = new SingleDbEditSource(editDbConfig);
    }

    /**
     * 获取过滤条件配置信息
     *
     * @return 过滤信息
     */
    public final JuelConfigItem getFilterSql() {
        return filterSql;
    }

    /**
     * 设置过滤条件
     *
     * @param filterSql 过滤sql
     */
    protected final void setFilterSql(final JuelConfigItem filterSql) {
        this.filterSql = filterSql;
    }

    /**
     * 获取操作项配置
     *
     * @return 操作项配置
     */
    public final IOperatorsConfig getOperators() {
        return operators;
    }

    /**
     * 设置操作项配置
     *
     * @param operators 操作项配置
     */
    protected final void setOperators(final IOperatorsConfig operators) {
        this.operators = operators;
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
        return (style.getStyle() == PageStyle.Custom) && (style.getOperation().equalsIgnoreCase("ListEdit"));
    }

    @Override
    public void setMetaData(final IPageStyle style, final IMetaData metaData) {
        super.setMetaData(style, metaData);
        editSource.setMetaData(PageStyleClass.fromPageStyle(PageStyle.Update), metaData);
    }

    @Override
    public OutputData doAction(final IInputData input) {
        AssertKit.isTrue(input.getMethod() == RequestMethod.POST && (input.getStyle().getStyle() == PageStyle.Custom && input.getStyle().getOperation().equalsIgnoreCase("ListEdit")), "非法访问，参数错误");

        final ListEditPostData postObject = (ListEditPostData) input.getPostObject();
        AssertKit.notNull(postObject);
        // Only the values of the key map are used, in the map's iteration order, as the keys for
        // selectRowWithKeys.
        final Object[] objects = postObject.getKeyData().values().toArray();
        AssertKit.notEmpty((Object[]) objects, "主键不能为空");
        final Set<String> fields = postObject.getData().keySet();
        AssertKit.notEmpty(fields, "修改字段不能为空");

        MetaDataTableResolver metaResolver = null;
        if (getMainResolver() instanceof MetaDataTableResolver) {
            metaResolver = (MetaDataTableResolver) getMainResolver();
        }
        final DataRow row = getMainResolver().selectRowWithKeys(objects);

        row.beginEdit();
        for (Map.Entry<String, String> e : postObject.getData().entrySet()) {
            // A posted field is copied only if the resolver knows it and the host table has a
            // column of that name. Any other field is ignored.
            if (getMainResolver().getFieldInfo(e.getKey()) != null && getMainResolver().getHostTable().getColumns().getItem(e.getKey()) != null) {
                row.setItem(e.getKey(), e.getValue());
            }
        }
        row.endEdit();
        // Changes are accepted before the data set is handed to the edit source as its post
        // object.
        row.acceptChanges();
        mainRow = row;

        //进入更新
        NormalInputData inputData = NormalInputData.update();
        inputData.setMethod(RequestMethod.POST);
        inputData.setPostObject(getDataSet());
        QueryStringProxy proxy = new QueryStringProxy(postObject.getKeyData());
        inputData.setQueryString(proxy);

        OutputData outputData = editSource.doAction(inputData);
        // An error result from the update is returned as is. The edited row stays in the data set,
        // and the reselect and operator steps are skipped.
        if (outputData != null && outputData.getData() instanceof WebErrorResult) {
            return outputData;
        }
        // The edited row is deleted and accepted, and then the record is read again by the same
        // keys, so the response carries the record as selected after the update.
        mainRow.delete();
        mainRow.acceptChanges();
        mainRow = getMainResolver().selectRowWithKeys(objects);

        IPageStyle list = PageStyleClass.fromPageStyle(PageStyle.List);
        if (metaResolver != null) {
            metaResolver.addVirtualFields(list);
            metaResolver.decode(list);
        }
        // If the reselect returns null or there is no operators config, no row operators are
        // created. The right object is created again on each call.
        if (operators != null && mainRow != null) {
            //行操作权限
            final IOperateRight operateRight = (IOperateRight) operators.getRight().createObject();

            final Iterable<OperatorConfig> allOperators = operators.getOperators();
            if (allOperators != null) {
                OperatorUtil.createRowOperators(input, operateRight, allOperators, this, getMainResolver(), getFillTableName());
            }
        }
        // The data set is added to the caller info and also returned.
        input.getCallerInfo().addInfo(getDataSet());
        return OutputData.create(getDataSet());
    }

    @Override
    public void addUpdatedAction(final BaseUpdatedAction action) {
        // Update actions are registered on the inner edit source, because it performs the save.
        editSource.addUpdatedAction(action);
    }

    @Override
    public void addUpdatingAction(final BaseUpdatedAction action) {
        editSource.addUpdatingAction(action);
    }

    @Override
    public DataSetContext getCopyInfo() {
        return editSource.getCopyInfo();
    }

    @Override
    public void regContextBuilder() {
        editSource.regContextBuilder();
    }
}
