/*
 * Runs configured update actions against one record of the main table for a POST request. doAction
 * wraps doCustomAction in the SceneCustomEvent trace scene. doCustomAction checks the query string
 * for key values: if they are all present it loads the row through the inherited update path, and
 * if one is missing it builds a blank row in an empty table structure. executeCustomAction then
 * decodes the Base64 action XML from the posted CustomActionParam, substitutes _batch_ query
 * values, reads the XML into a CustomActionItemConfig and calls each created action in list order.
 * The operator name it returns becomes the success message.
 */
package com.valrerio.creater.data.source;

import com.valrerio.core.log.Log;
import com.valrerio.core.log.LogFactory;
import com.valrerio.core.sys.IConfigCreator;
import com.valrerio.core.sys.ObjectUtil;
import com.valrerio.core.toolkit.AssertKit;
import com.valrerio.core.toolkit.StringKit;
import com.valrerio.core.trace.ITrace;
import com.valrerio.core.trace.SceneContext;
import com.valrerio.core.trace.TraceRuntimeException;
import com.valrerio.creater.data.ActionResultData;
import com.valrerio.creater.data.BaseUpdatedAction;
import com.valrerio.creater.data.Convert;
import com.valrerio.creater.data.DataRow;
import com.valrerio.creater.data.DataTable;
import com.valrerio.creater.data.MetaDataTableResolver;
import com.valrerio.creater.data.TableResolver;
import com.valrerio.creater.data.internal.WebPostException;
import com.valrerio.creater.data.source.config.IBaseDbConfig;
import com.valrerio.creater.data.source.config.IEditDbConfig;
import com.valrerio.creater.metadata.IFieldInfo;
import com.valrerio.creater.metadata.IPageStyle;
import com.valrerio.creater.metadata.MetaDataUtil;
import com.valrerio.creater.metadata.PageStyle;
import com.valrerio.creater.metadata.PageStyleClass;
import com.valrerio.creater.sys.IInputData;
import com.valrerio.creater.sys.OutputData;
import com.valrerio.creater.sys.ScenePackageException;
import com.google.common.base.Strings;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

/**
 * 自定义操作数据源：对单表记录执行自定义事件
 */
public class CustomActionSource extends BaseSingleDbDetailSource {
    private static final Log log = LogFactory.get(CustomActionSource.class);

    /**
     * 从表信息
     */
    private ChildTableInfo childInfo;

    /**
     * 主表解析器
     */
    private TableResolver masterResolver;

    public CustomActionSource() {
    }

    public CustomActionSource(final IEditDbConfig config) {
        super(config);
    }

    /**
     * Variant for a child table. The child's resolver becomes the main resolver, and the given
     * creator builds a separate master resolver bound to this source. Support data is switched off
     * and metadata use is switched on.
     */
    public CustomActionSource(final IBaseDbConfig config, final IConfigCreator<TableResolver> mainResolver, final ChildTableInfo childInfo) {
        AssertKit.notNull(config);
        AssertKit.notNull(mainResolver);
        AssertKit.notNull(childInfo);
        setConfig(config);
        this.childInfo = childInfo;
        setSupportData(false);
        setMainResolver(childInfo.getResolver());
        setUseMetaData(true);
        masterResolver = (TableResolver) mainResolver.createObject(this);
    }

    @Override
    public OutputData doAction(final IInputData input) {
        final ITrace currentTrace = input.getTrace();
        // stopScene runs in finally, so the scene is closed even when the action throws. In that
        // case the exception propagates and no success result is built.
        currentTrace.startScene("SceneCustomEvent");
        String operatorName = "";
        try {
            operatorName = doCustomAction(input);
        } finally {
            currentTrace.stopScene("SceneCustomEvent");
        }
        // With the operator name Approve, the message is Approve执行成功.
        return OutputData.createDataNewObject(ActionResultData.createSuccessResult(String.format("%s执行成功", operatorName)));
    }

    /**
     * 单条记录自定义处理
     *
     * @param input 输入参数
     * @return 操作名称
     */
    protected String doCustomAction(final IInputData input) {
        if (input.getMethod().isPost()) {
            boolean noKeyField = false;
            final TableResolver mainResolver = getMainResolver();
            final IFieldInfo[] keyFieldArray = mainResolver.getKeyFieldArray();
            DataRow mainRow;
            DataTable dataTable;
            // With no key fields at all, the flag stays false and the update path is taken.
            if (keyFieldArray.length > 0) {
                for (final IFieldInfo key : keyFieldArray) {
                    // A key counts as missing when its query-string value under the field's nick
                    // name is null or empty. One missing key is enough to take the new-row path.
                    if (StringKit.isEmpty(input.getQueryString().get(key.getNickName()))) {
                        noKeyField = true;
                        break;
                    }
                }
            }
            //存在主键，更新处理
            if (!noKeyField) {
                // The inherited update setup runs only when every key has a value. The new-row
                // branch below skips it.
                defaultUpdateAction(input);
            }
            mainRow = null;
            dataTable = null;
            if (noKeyField) {
                //空数据
                dataTable = mainResolver.selectTableStructure();
                mainRow = dataTable.newRow();
                dataTable.getRows().add(mainRow);
            } else {
                mainRow = getMainRow();
                dataTable = mainResolver.getHostTable();
            }
            return executeCustomAction(input, mainResolver, mainRow, dataTable);
        }
        // Any method other than POST ends here with WebPostException.
        throw new WebPostException("该操作只支持Post");
    }

    /**
     * 注册修改事件
     *
     * @param input 输入参数
     */
    @Override
    protected final void defaultUpdateAction(final IInputData input) {
        // After the inherited setup, a metadata resolver also gets the virtual fields for the
        // request's page style and then reads query-string values into its host table, looked up
        // key by key through the lambda.
        super.defaultUpdateAction(input);
        MetaDataTableResolver metaResolver = null;
        if (getMainResolver() instanceof MetaDataTableResolver) {
            metaResolver = (MetaDataTableResolver) getMainResolver();
        }
        if (metaResolver != null) {
            metaResolver.addVirtualFields(input.getStyle());
            metaResolver.acceptQueryString(metaResolver.getHostTable(), key -> input.getQueryString().get(key));
        }

    }

    /**
     * 实际调用
     *
     * @param input 输入参数
     * @param dataTable 数据表
     * @param mainRow 数据行
     * @param mainResolver 主表解析器
     * @return 执行操作名称
     */
    protected String executeCustomAction(final IInputData input, final TableResolver mainResolver, final DataRow mainRow, final DataTable dataTable) {
        // The post object is cast to CustomActionParam. The four assertions reject a missing
        // action text, operator id, operator name or page style before any decoding.
        final CustomActionParam param = (CustomActionParam) input.getPostObject();
        String customJson = null;
        //检测数据
        AssertKit.notEmpty(param.getCustomAction());
        AssertKit.notNull(param.getOperatorId());
        AssertKit.notNull(param.getOperatorName());
        AssertKit.notNull(param.getPageStyle());

        final String operatorName = param.getOperatorName();
        try {
            // The Java platform always supports UTF-8. The catch branch still logs and wraps the
            // checked exception in a ScenePackageException for the SceneCustomEvent scene.
            customJson = new String(Convert.fromBase64(param.getCustomAction()), "UTF-8");
        } catch (final UnsupportedEncodingException e) {
            log.error(e, "不支持的编码格式");
            //封装成编码异常处理
            throw new ScenePackageException("SceneCustomEvent", SceneContext.EMPTY, new TraceRuntimeException(e.getMessage(), e));
        }
        CustomActionItemConfig itemConfig = new CustomActionItemConfig();
        // When the decoded text is null or empty, itemConfig keeps a null action list and no
        // action runs.
        if (!Strings.isNullOrEmpty(customJson)) {
            //初始化批量操作信息
            for (final String key : input.getQueryString().getKeys()) {
                // Each query-string key starting with _batch_, in any letter case, replaces its
                // bracketed form in the XML with its value, and a null value becomes empty. For
                // example, key _batch_ids with value 1,2 turns [_batch_ids] into 1,2. The bracket
                // uses the key's own case.
                if (key.toLowerCase().startsWith("_batch_")) {
                    customJson = customJson.replace("[" + key + "]", StringKit.nullToEmpty(input.getQueryString().get(key)));
                }
            }
            ObjectUtil.readXml(itemConfig, customJson);
        }
        final ArrayList<IConfigCreator<BaseUpdatedAction>> updatedList = itemConfig.getCustomActions();
        if (null != updatedList && !updatedList.isEmpty()) {
            //获取动作绑定配置信息
            final ActionsBindInfo customActionBindInfo = itemConfig.getCustomActionBindInfo();
            //绑定
            if (customActionBindInfo != null) {
                // Binding is applied to the creators before any action object is created from
                // them.
                customActionBindInfo.bind(updatedList);
            }
            for (final IConfigCreator<BaseUpdatedAction> action : updatedList) {
                // Each creator yields a new action object, which runs in list order against the
                // host data set, the table and row chosen in doCustomAction, and the main
                // resolver.
                final BaseUpdatedAction updatedAction = action.createObject();
                updatedAction.doCustomAction(operatorName, mainResolver.getHostDataSet(), dataTable, mainRow, mainResolver);
            }
        }
        return operatorName;
    }

    @Override
    protected boolean testPageStyleForMetaData(final IPageStyle style) {
        // Metadata applies only to the Detail and Update page styles.
        return MetaDataUtil.equals(style, PageStyleClass.fromPageStyle(PageStyle.Detail)) || MetaDataUtil.equals(style, PageStyleClass.fromPageStyle(PageStyle.Update));
    }
}
