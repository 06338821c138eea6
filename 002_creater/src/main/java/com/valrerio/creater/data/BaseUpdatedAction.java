/*
 * Defines the base for event actions that run around loading, saving, deleting, importing,
 * commenting, moving, custom operations and code scans of a page's data set. Static factory
 * methods collect action instances from provider objects or from save/load configuration items
 * whose condition accepts the request's page style, creating each one through its config creator.
 * Callers then invoke a do…Action entry point, which stores the data set, table, row, resolver and
 * context on the instance and calls the subclass's execute. Failures are logged as scene
 * exceptions and rethrown as EventExecuteException only while the exception handler is Throw.
 * Helpers build expression contexts, resolve the database context, and send or merge message
 * holders across the first and last actions of a chain.
 */
package com.valrerio.creater.data;

import com.valrerio.core.lang.Function;
import com.valrerio.core.log.Log;
import com.valrerio.core.log.LogFactory;
import com.valrerio.core.sys.IConfigCreator;
import com.valrerio.core.sys.ObjectUtil;
import com.valrerio.core.toolkit.ArrayKit;
import com.valrerio.core.toolkit.AssertKit;
import com.valrerio.core.toolkit.CollectionKit;
import com.valrerio.core.toolkit.StringKit;
import com.valrerio.core.trace.SceneContext;
import com.valrerio.core.trace.TraceException;
import com.valrerio.core.trace.TraceRuntimeException;
import com.valrerio.creater.data.source.ActionTriggerConditionConfig;
import com.valrerio.creater.data.source.ActionTriggerType;
import com.valrerio.creater.data.source.LoadActionsConfig;
import com.valrerio.creater.data.source.LoadActionsItemConfig;
import com.valrerio.creater.data.source.SaveActionsConfig;
import com.valrerio.creater.data.source.SaveActionsItemConfig;
import com.valrerio.creater.decoder.JuelDataRow;
import com.valrerio.creater.metadata.IPageStyle;
import com.valrerio.creater.metadata.PageStyle;
import com.valrerio.creater.metadata.PageStyleClass;
import com.valrerio.creater.sys.IInputData;
import com.valrerio.creater.sys.ISource;
import com.valrerio.creater.sys.RequestMethod;
import com.valrerio.creater.sys.ScenePackageException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * sql更新后操作
 *
 */
public abstract class BaseUpdatedAction {

    /**
     * Written to only by the debug messages in executeMessageHolder.
     */
    private static final Log log = LogFactory.get(BaseUpdatedAction.class);

    /**
     * Identifier assigned by whoever creates the action; nothing in this class reads it.
     */
    private String id;
    /**
     * dataSet, dataTable, dataRow and resolver are per-run state: each entry point overwrites them
     * before execute, and subclasses read them back through the final getters, so one instance
     * holds the state of its latest run only.
     */
    private DataSet dataSet;
    private DataTable dataTable;
    private DataRow dataRow;
    /**
     * Registered connection name; getDbContext compares it with the resolver's registered name to
     * choose between the resolver's context and a newly created one.
     */
    private String dbContext;
    private TableResolver resolver;
    /**
     * Extra key/value context; ContextBuilder.build writes the origin/main keys into this same map
     * object, so after createContexts runs the map also holds those entries.
     */
    private Map<String, Object> otherContext;
    /**
     * When set, originContext and mainContext add originRow/mainRow (and their data set and table)
     * to trigger contexts and to error-message evaluation.
     */
    private DataSetContext originContext;
    private DataSetContext mainContext;

    /**
     * In merged (not one-by-one) sending, this holds the holder accumulated so far; the action
     * flagged as last sends it.
     */
    private IMessageHolder messageHolder;

    /**
     * Both flags default to true, so an action that is never told its position both starts and
     * finishes a merge, sending its own holder immediately.
     */
    private boolean lastAction = true;
    private boolean firstAction = true;
    /**
     * With the default Throw, every guarded entry point rethrows failures as
     * EventExecuteException; any other value makes them log the failure and return normally.
     */
    private UpdatedActionExceptionHandler exceptionHandler = UpdatedActionExceptionHandler.Throw;
    private boolean inTransaction;
    /**
     * Source of the title put on EventExecuteException; see resolveErrorMessage for how it is
     * evaluated.
     */
    private JuelConfigItem errorMessage;
    /**
     * Null is treated by isTrigger the same as an Always trigger.
     */
    private ActionTriggerConditionConfig triggerCondition;

    /**
     * 创建实例
     */
    protected BaseUpdatedAction() {

    }

    /**
     * 获取加载中加载时的事件实例
     *
     * @param style 页面样式
     * @param args  表实体类型集合
     * @return 返回事件实例
     */
    public static BaseUpdatedAction[] getLoadingActions(ISource source, PageStyle style, IInputData input, Object[] args) {
        // 获取加载中事件的实例
        List<BaseUpdatedAction> actions = new ArrayList<>();
        // Only elements implementing ILoadActionProvider contribute; other elements are ignored,
        // and a provider returning null adds nothing. With empty args the result is an empty
        // array.
        if (ArrayKit.isNotEmpty(args)) {
            for (Object obj : args) {
                if (obj instanceof ILoadActionProvider) {
                    BaseUpdatedAction[] baseUpdatedActions = ((ILoadActionProvider) obj).provideLoadingAction(source, style, input);
                    if (baseUpdatedActions != null) {
                        actions.addAll(Arrays.asList(baseUpdatedActions));
                    }
                }
            }
        }
        // Actions keep the order of args, then the order each provider returned them in.
        return actions.toArray(new BaseUpdatedAction[0]);
    }

    public static BaseUpdatedAction[] getLoadedActions(ISource source, PageStyle style, IInputData input, Object[] args) {
        // 获取加载后事件的实例
        List<BaseUpdatedAction> actions = new ArrayList<>();
        // Same collection rule as getLoadingActions, but asks each provider for its after-load
        // actions.
        if (ArrayKit.isNotEmpty(args)) {
            for (Object obj : args) {
                if (obj instanceof ILoadActionProvider) {
                    BaseUpdatedAction[] baseUpdatedActions = ((ILoadActionProvider) obj).provideLoadedAction(source, style, input);
                    if (baseUpdatedActions != null) {
                        actions.addAll(Arrays.asList(baseUpdatedActions));
                    }
                }
            }
        }
        // Returns an empty array rather than null when no provider contributes.
        return actions.toArray(new BaseUpdatedAction[0]);
    }

    /**
     * 获取更新前事件实例
     *
     * @param style 页面样式
     * @param args  表实体类型集合
     * @return 返回事件实例
     */
    public static BaseUpdatedAction[] getBaseUpdatingActions(ISource source, PageStyle style, IInputData input, Object[] args) {
        List<BaseUpdatedAction> actions = new ArrayList<>();
        // Only IUpdatedActionProvider elements count here; load providers among args are skipped.
        if (ArrayKit.isNotEmpty(args)) {
            for (Object obj : args) {
                if (obj instanceof IUpdatedActionProvider) {
                    BaseUpdatedAction[] baseUpdatedActions = ((IUpdatedActionProvider) obj).provideUpdatingAction(source, style, input);
                    if (baseUpdatedActions != null) {
                        actions.addAll(Arrays.asList(baseUpdatedActions));
                    }
                }
            }
        }
        // Order follows args, so an earlier provider's updating actions come first.
        return actions.toArray(new BaseUpdatedAction[0]);
    }

    /**
     * 获取更新后事件实例
     *
     * @param style 页面样式
     * @param args  表实体类型集合
     * @return 返回事件实例
     */
    public static BaseUpdatedAction[] getBaseUpdatedActions(ISource source, PageStyle style, IInputData input, Object[] args) {
        List<BaseUpdatedAction> actions = new ArrayList<>();
        // Same as getBaseUpdatingActions except that the providers' after-update actions are
        // requested.
        if (ArrayKit.isNotEmpty(args)) {
            for (Object obj : args) {
                if (obj instanceof IUpdatedActionProvider) {
                    BaseUpdatedAction[] baseUpdatedActions = ((IUpdatedActionProvider) obj).provideUpdatedAction(source, style, input);
                    if (baseUpdatedActions != null) {
                        actions.addAll(Arrays.asList(baseUpdatedActions));
                    }
                }
            }
        }
        return actions.toArray(new BaseUpdatedAction[0]);
    }

    /**
     * Creates one action per creator, in list order, with no condition check; an empty list yields
     * an empty array.
     */
    public static BaseUpdatedAction[] createSaveActions(ISource source, PageStyle style, IInputData input, ArrayList<IConfigCreator<BaseUpdatedAction>> actions) {
        List<BaseUpdatedAction> res = new ArrayList<BaseUpdatedAction>();
        if (CollectionKit.isNotEmpty(actions)) {
            for (IConfigCreator<BaseUpdatedAction> updateActionConfig : actions) {
                res.add(updateActionConfig.createObject(source, style, input));
            }
        }
        return res.toArray(new BaseUpdatedAction[0]);
    }

    /**
     * 获取更新操作
     *
     * @param source       数据源
     * @param style        页面样式
     * @param input        输入数据
     * @param saveActions  更新操作集合
     * @return 返回更新操作
     */
    public static BaseUpdatedAction[] provideUpdateAction(ISource source, PageStyle style, IInputData input,
                                                  SaveActionsConfig saveActions) {
        // The request's own style drives the condition tests below, while the style parameter is
        // what is handed to each creator.
        IPageStyle inputStyle = input.getStyle();
        // A list-edit request is tested as an Update request, so items whose condition accepts
        // Update also fire when rows are saved from a list editor.
        if ("ListEdit".equalsIgnoreCase(inputStyle.getOperation())) {
            inputStyle = PageStyleClass.fromPageStyle(PageStyle.Update);
        }
        List<BaseUpdatedAction> res = new ArrayList<BaseUpdatedAction>();
        if (null != saveActions && CollectionKit.isNotEmpty(saveActions.getItems())) {

            ArrayList<SaveActionsItemConfig> actionList = saveActions.getItems();
            for (SaveActionsItemConfig item : actionList) {
                // Items are skipped when their condition rejects the (possibly mapped) style or
                // when they have no updating actions.
                if (item.getCondition().test(inputStyle) && CollectionKit.isNotEmpty(item.getUpdatingActions())) {
                    // Bind info, when present, is applied to the creator list before any object is
                    // created from it, on every call.
                    if (item.getUpdatingActionBindInfo() != null) {
                        item.getUpdatingActionBindInfo().bind(item.getUpdatingActions());
                    }
                    for (IConfigCreator<BaseUpdatedAction> updateActionConfig : item.getUpdatingActions()) {
                        res.add(updateActionConfig.createObject(source, style, input));
                    }
                }
            }
        }
        return res.toArray(new BaseUpdatedAction[0]);
    }

    /**
     * 获取数据导入操作
     *
     * @param source       数据源
     * @param style        页面样式
     * @param input        输入数据
     * @param saveActions  更新操作集合
     * @return 返回更新操作
     */
    public static BaseUpdatedAction[] provideImportAction(ISource source, PageStyle style, IInputData input,
                                                  SaveActionsConfig saveActions) {
        // Unlike the other save providers, no condition is tested: every item's after-update
        // actions are created, whatever the request style.
        List<BaseUpdatedAction> res = new ArrayList<BaseUpdatedAction>();
        if (null != saveActions && CollectionKit.isNotEmpty(saveActions.getItems())) {

            ArrayList<SaveActionsItemConfig> actionList = saveActions.getItems();
            for (SaveActionsItemConfig item : actionList) {
                // Items without after-update actions contribute nothing; bind info is applied
                // first when present.
                if (CollectionKit.isNotEmpty(item.getUpdatedActions())) {
                    if (item.getUpdatedActionBindInfo() != null) {
                        item.getUpdatedActionBindInfo().bind(item.getUpdatedActions());
                    }
                    for (IConfigCreator<BaseUpdatedAction> updateActionConfig : item.getUpdatedActions()) {
                        res.add(updateActionConfig.createObject(source, style, input));
                    }
                }
            }
        }
        return res.toArray(new BaseUpdatedAction[0]);
    }

    /**
     * 获取批注保存操作
     *
     * @param source       数据源
     * @param style        页面样式
     * @param input        输入数据
     * @param saveActions  更新操作集合
     * @return 返回更新操作
     */
    public static BaseUpdatedAction[] provideCommentAction(ISource source, PageStyle style, IInputData input,
                                                   SaveActionsConfig saveActions) {

        // The style is tested as it stands; a ListEdit operation is not mapped to Update here,
        // unlike provideUpdateAction and provideUpdatedAction.
        IPageStyle inputStyle = input.getStyle();
        List<BaseUpdatedAction> res = new ArrayList<BaseUpdatedAction>();
        if (null != saveActions && CollectionKit.isNotEmpty(saveActions.getItems())) {

            ArrayList<SaveActionsItemConfig> actionList = saveActions.getItems();
            for (SaveActionsItemConfig item : actionList) {
                // Only items whose condition accepts the request style and that have after-update
                // actions contribute.
                if (item.getCondition().test(inputStyle) && CollectionKit.isNotEmpty(item.getUpdatedActions())) {
                    if (item.getUpdatedActionBindInfo() != null) {
                        item.getUpdatedActionBindInfo().bind(item.getUpdatedActions());
                    }
                    for (IConfigCreator<BaseUpdatedAction> updateActionConfig : item.getUpdatedActions()) {
                        res.add(updateActionConfig.createObject(source, style, input));
                    }
                }
            }
        }
        return res.toArray(new BaseUpdatedAction[0]);
    }

    /**
     * 获取更新后操作
     *
     * @param source       数据源
     * @param style        页面样式
     * @param input        输入数据
     * @param saveActions  更新操作集合
     * @return 返回更新操作
     */
    public static BaseUpdatedAction[] provideUpdatedAction(ISource source, PageStyle style, IInputData input,
                                                  SaveActionsConfig saveActions) {
        // Same ListEdit-to-Update mapping as provideUpdateAction, so updated actions fire for list
        // edits exactly when they would for Update.
        IPageStyle inputStyle = input.getStyle();
        if ("ListEdit".equalsIgnoreCase(inputStyle.getOperation())) {
            inputStyle = PageStyleClass.fromPageStyle(PageStyle.Update);
        }
        List<BaseUpdatedAction> res = new ArrayList<BaseUpdatedAction>();
        if (null != saveActions && CollectionKit.isNotEmpty(saveActions.getItems())) {

            ArrayList<SaveActionsItemConfig> actionList = saveActions.getItems();
            for (SaveActionsItemConfig item : actionList) {
                // Uses the after-update creators and bind info, where provideUpdateAction uses the
                // updating ones.
                if (item.getCondition().test(inputStyle) && CollectionKit.isNotEmpty(item.getUpdatedActions())) {
                    if (item.getUpdatedActionBindInfo() != null) {
                        item.getUpdatedActionBindInfo().bind(item.getUpdatedActions());
                    }
                    for (IConfigCreator<BaseUpdatedAction> updateActionConfig : item.getUpdatedActions()) {
                        res.add(updateActionConfig.createObject(source, style, input));
                    }
                }
            }
        }
        return res.toArray(new BaseUpdatedAction[0]);
    }

    /**
     * 获取加载中操作
     *
     * @param source       数据源
     * @param style        页面样式
     * @param input        输入数据
     * @param loadActions  加载操作集合
     * @return 返回加载操作
     */
    public static BaseUpdatedAction[] provideLoadingAction(ISource source, PageStyle style, IInputData input,
                                                   LoadActionsConfig loadActions) {
        // Conditions are tested against the unmapped request style.
        IPageStyle inputStyle = input.getStyle();
        List<BaseUpdatedAction> res = new ArrayList<BaseUpdatedAction>();

        if (null != loadActions && CollectionKit.isNotEmpty(loadActions.getItems())) {
            ArrayList<LoadActionsItemConfig> actionList = loadActions.getItems();
            for (LoadActionsItemConfig item : actionList) {
                // Items with a matching condition and a non-empty loading list contribute; their
                // bind info is applied before creation.
                if (item.getCondition().test(inputStyle) && CollectionKit.isNotEmpty(item.getLoadingActions())) {
                    if (item.getLoadingActionBindInfo() != null) {
                        item.getLoadingActionBindInfo().bind(item.getLoadingActions());
                    }
                    for (IConfigCreator<BaseUpdatedAction> updateActionConfig : item.getLoadingActions()) {
                        res.add(updateActionConfig.createObject(source, style, input));
                    }
                }
            }
        }
        return res.toArray(new BaseUpdatedAction[0]);
    }

    /**
     * 获取加载后操作
     *
     * @param source      数据源
     * @param style       页面样式
     * @param input       输入数据
     * @param loadActions 加载操作集合
     * @return 返回加载操作
     */
    public static BaseUpdatedAction[] provideLoadedAction(ISource source, PageStyle style, IInputData input,
                                                  LoadActionsConfig loadActions) {
        IPageStyle inputStyle = input.getStyle();
        // After-load actions come only from a POST to a Custom page whose operation is PageLoaded
        // and whose query string carries a non-empty loadedPageType; the page type named there
        // replaces the request style for the condition tests.
        if (input.getMethod() == RequestMethod.POST && inputStyle.getStyle() == PageStyle.Custom
                && "PageLoaded".equalsIgnoreCase(inputStyle.getOperation())
                && !StringKit.isEmpty(input.getQueryString().get("loadedPageType"))) {
            // 如果是自定义操作页加载后事件，并且是POST，这里取得实际的页面类型
            inputStyle =(IPageStyle) ObjectUtil.value(input.getQueryString().get("loadedPageType"),PageStyleClass.class);
            // For example, a POST to the custom page with loadedPageType naming the Update style
            // selects items whose condition accepts Update, as if that page itself had loaded.
            List<BaseUpdatedAction> res = new ArrayList<BaseUpdatedAction>();
            if (null != loadActions && CollectionKit.isNotEmpty(loadActions.getItems())) {
                ArrayList<LoadActionsItemConfig> actionList = loadActions.getItems();
                for (LoadActionsItemConfig item : actionList) {
                    if (item.getCondition().test(inputStyle) && CollectionKit.isNotEmpty(item.getLoadedActions())) {
                        if (item.getLoadedActionBindInfo() != null) {
                            item.getLoadedActionBindInfo().bind(item.getLoadedActions());
                        }
                        for (IConfigCreator<BaseUpdatedAction> updateActionConfig : item.getLoadedActions()) {
                            // The resolved style, not the style parameter, is handed to each
                            // creator, so created actions see the actual page type.
                            res.add(updateActionConfig.createObject(source, inputStyle, input));
                        }
                    }
                }
            }
            return res.toArray(new BaseUpdatedAction[0]);
        }else{
            // Any other request gets no after-load actions from configuration.
            return new BaseUpdatedAction[0];
        }
    }

    /**
     * 业务实现
     *
     **/
    protected abstract void execute();

    /**
     * 初始化
     *
     * @param dataSet  数据集
     * @param resolver 表分解类
     */
    private void initialize(DataSet dataSet, TableResolver resolver) {
        // A null data set fails the assertion before any field is changed.
        AssertKit.notNull(dataSet);
        this.dataSet = dataSet;
        this.resolver = resolver;
        // Without a resolver only dataSet and resolver are stored; dataTable and dataRow keep
        // whatever an earlier run left.
        if (resolver != null) {
            // The landing table is found by the resolver's alias; if it is missing or has no rows,
            // dataRow is not reassigned.
            dataTable = dataSet.getTables().getItem(resolver.getTableAlias());
            if (dataTable != null && dataTable.getRows().size() > 0) {
                // With several rows, the first row whose key columns all match the resolver's key
                // data becomes the current row; if none matches, dataRow is left as it was.
                if (dataTable.getRows().size() > 1) {
                    KeyData keyData = resolver.createKeyData();
                    for (DataRow row : dataTable.getRows()) {
                        boolean equals = true;
                        for (Map.Entry<String, String> value : keyData) {
                            // Matching compares each row value's string form with the key value,
                            // so with key data id=42 a row whose id column holds the number 42
                            // matches, because its toString is "42".
                            if (!row.getItem(value.getKey()).toString()
                                    .equals(value.getValue())) {
                                equals = false;
                                break;
                            }
                        }
                        if (equals) {
                            dataRow = row;
                            break;
                        }
                    }
                } else {
                    // With exactly one row, that row is taken without checking keys.
                    dataRow = dataTable.getRows().getItem(0);
                }
            }
        }
    }

    /**
     * 执行事件，无着陆表格
     *
     * @param dataSet  数据集
     * @param resolver 表单格式解析
     */
    public final void doAction(DataSet dataSet, TableResolver resolver) {
        // No exception handling: anything execute throws reaches the caller unchanged, the same as
        // doActionWithException.
        initialize(dataSet, resolver);
        execute();
    }

    /**
     * 更新前事件
     *
     * @param dataSet  数据集
     * @param table    着陆表格
     * @param row      当前行
     * @param resolver 分解器
     */
    public void doUpdatingAction(DataSet dataSet, DataTable table, DataRow row, TableResolver resolver) {
        // Any failure here is logged under the SceneSaveAndFindCallBackFail scene; unlike the
        // after-event entry points there is one catch, so a scene exception is wrapped again
        // rather than logged as it is.
        try {
            this.doAction(dataSet, table, row, resolver);
        } catch (Exception ex) {
            ScenePackageException spe = new ScenePackageException("SceneSaveAndFindCallBackFail", SceneContext.EMPTY, new TraceRuntimeException(ex.getMessage(), ex));
            spe.logToTrace();
            // Only the Throw handler turns the failure into an EventExecuteException marked
            // Updating with the resolved error title; otherwise the save continues as if the
            // action succeeded.
            if (this.getExceptionHandler() == UpdatedActionExceptionHandler.Throw) {
                EventExecuteException eventExecuteException = new EventExecuteException(ex.getMessage(), ex);
                eventExecuteException.setTitle(resolveErrorMessage());
                eventExecuteException.setExecuteType(ActionExecuteType.Updating);
                throw eventExecuteException;
            }
        }
    }

    /**
     * 更新后事件
     *
     * @param dataSet  数据集
     * @param table    着陆表格
     * @param row      当前行
     * @param resolver 分解器
     */
    public void doUpdatedAction(DataSet dataSet, DataTable table, DataRow row, TableResolver resolver) {
        // Three catch levels: an existing ScenePackageException is logged unchanged, a
        // TraceException is wrapped directly, and anything else is first wrapped in a
        // TraceRuntimeException, so each failure is logged once under
        // SceneSaveSuccessButCallBackFail or its own scene.
        try {
            this.doAction(dataSet, table, row, resolver);
        }  catch (ScenePackageException ex) {
            ex.logToTrace();
            if (this.getExceptionHandler() == UpdatedActionExceptionHandler.Throw) {
                EventExecuteException eventExecuteException = new EventExecuteException(ex.getMessage(), ex);
                eventExecuteException.setTitle(resolveErrorMessage());
                eventExecuteException.setExecuteType(ActionExecuteType.Updated);
                throw eventExecuteException;
            }
        } catch (TraceException ex) {
            // A TraceException already carries trace data, so it becomes the cause without an
            // extra wrapper.
            ScenePackageException spe = new ScenePackageException("SceneSaveSuccessButCallBackFail", SceneContext.EMPTY, ex);
            spe.logToTrace();
            if (this.getExceptionHandler() == UpdatedActionExceptionHandler.Throw) {
                EventExecuteException eventExecuteException = new EventExecuteException(ex.getMessage(), ex);
                eventExecuteException.setTitle(resolveErrorMessage());
                eventExecuteException.setExecuteType(ActionExecuteType.Updated);
                throw eventExecuteException;
            }
        } catch (Exception ex) {
            // Plain exceptions need a TraceRuntimeException wrapper before they can be logged as a
            // scene exception; the original stays as cause.
            ScenePackageException spe = new ScenePackageException("SceneSaveSuccessButCallBackFail", SceneContext.EMPTY, new TraceRuntimeException(ex.getMessage(), ex));
            spe.logToTrace();
            if (this.getExceptionHandler() == UpdatedActionExceptionHandler.Throw) {
                EventExecuteException eventExecuteException = new EventExecuteException(ex.getMessage(), ex);
                eventExecuteException.setTitle(resolveErrorMessage());
                eventExecuteException.setExecuteType(ActionExecuteType.Updated);
                throw eventExecuteException;
            }
        }
    }

    /**
     * 加载后事件
     *
     * @param dataSet  数据集
     * @param table    着陆表格
     * @param row      当前行
     * @param resolver 分解器
     */
    public void doLoadedAction(DataSet dataSet, DataTable table, DataRow row, TableResolver resolver) {
        // Same three-level handling as doUpdatedAction, logged under
        // SceneLoadSuccessButCallBackFail and marked Loaded when rethrown.
        try {
            this.doAction(dataSet, table, row, resolver);
        } catch (ScenePackageException ex) {
            ex.logToTrace();
            if (this.getExceptionHandler() == UpdatedActionExceptionHandler.Throw) {
                EventExecuteException eventExecuteException = new EventExecuteException(ex.getMessage(), ex);
                eventExecuteException.setTitle(resolveErrorMessage());
                eventExecuteException.setExecuteType(ActionExecuteType.Loaded);
                throw eventExecuteException;
            }
        } catch (TraceException ex) {
            ScenePackageException spe = new ScenePackageException("SceneLoadSuccessButCallBackFail", SceneContext.EMPTY, ex);
            spe.logToTrace();
            if (this.getExceptionHandler() == UpdatedActionExceptionHandler.Throw) {
                EventExecuteException eventExecuteException = new EventExecuteException(ex.getMessage(), ex);
                eventExecuteException.setTitle(resolveErrorMessage());
                eventExecuteException.setExecuteType(ActionExecuteType.Loaded);
                throw eventExecuteException;
            }
        } catch (Exception ex) {
            ScenePackageException spe = new ScenePackageException("SceneLoadSuccessButCallBackFail", SceneContext.EMPTY, new TraceRuntimeException(ex.getMessage(), ex));
            spe.logToTrace();
            if (this.getExceptionHandler() == UpdatedActionExceptionHandler.Throw) {
                EventExecuteException eventExecuteException = new EventExecuteException(ex.getMessage(), ex);
                eventExecuteException.setTitle(resolveErrorMessage());
                eventExecuteException.setExecuteType(ActionExecuteType.Loaded);
                throw eventExecuteException;
            }
        }
    }

    /**
     * 删除前事件
     *
     * @param dataSet  数据集
     * @param table    着陆表格
     * @param row      当前行
     * @param resolver 分解器
     */
    public void doDeletingAction(DataSet dataSet, DataTable table, DataRow row, TableResolver resolver) {
        // Single catch like doUpdatingAction, logging under SceneDelAndFindCallBackFail and
        // marking rethrown failures as Deleting.
        try {
            this.doAction(dataSet, table, row, resolver);
        } catch (Exception ex) {
            ScenePackageException spe = new ScenePackageException("SceneDelAndFindCallBackFail", SceneContext.EMPTY, new TraceRuntimeException(ex.getMessage(), ex));
            spe.logToTrace();
            if (this.getExceptionHandler() == UpdatedActionExceptionHandler.Throw) {
                EventExecuteException eventExecuteException = new EventExecuteException(ex.getMessage(), ex);
                eventExecuteException.setTitle(resolveErrorMessage());
                eventExecuteException.setExecuteType(ActionExecuteType.Deleting);
                throw eventExecuteException;
            }
        }
    }

    /**
     * 导入后事件
     *
     * @param dataSet  数据集
     * @param table    着陆表格
     * @param resolver 分解器
     */
    public void doImportedAction(DataSet dataSet, DataTable table, TableResolver resolver) {
        try {
            // No existing row is passed; the action runs against a new row from the landing table,
            // so row-based reads see an empty row.
            this.doAction(dataSet, table, table.newRow(), resolver);
        } catch (Exception ex) {
            // Failures are logged under SceneImportedAndFindCallBackFail and, with Throw, rethrown
            // marked Imported.
            ScenePackageException spe = new ScenePackageException("SceneImportedAndFindCallBackFail", SceneContext.EMPTY, new TraceRuntimeException(ex.getMessage(), ex));
            spe.logToTrace();
            if (this.getExceptionHandler() == UpdatedActionExceptionHandler.Throw) {
                EventExecuteException eventExecuteException = new EventExecuteException(ex.getMessage(), ex);
                eventExecuteException.setTitle(resolveErrorMessage());
                eventExecuteException.setExecuteType(ActionExecuteType.Imported);
                throw eventExecuteException;
            }
        }
    }

    /**
     * 删除后事件
     *
     * @param dataSet  数据集
     * @param table    着陆表格
     * @param row      当前行
     * @param resolver 分解器
     */
    public void doDeletedAction(DataSet dataSet, DataTable table, DataRow row, TableResolver resolver) {
        // Same layered handling as doUpdatedAction, under SceneDelSuccessButCallBackFail with type
        // Deleted.
        try {
            this.doAction(dataSet, table, row, resolver);
        } catch (ScenePackageException ex) {
            ex.logToTrace();
            if (this.getExceptionHandler() == UpdatedActionExceptionHandler.Throw) {
                EventExecuteException eventExecuteException = new EventExecuteException(ex.getMessage(), ex);
                eventExecuteException.setTitle(resolveErrorMessage());
                eventExecuteException.setExecuteType(ActionExecuteType.Deleted);
                throw eventExecuteException;
            }
        } catch (TraceException ex) {
            ScenePackageException spe = new ScenePackageException("SceneDelSuccessButCallBackFail", SceneContext.EMPTY, ex);
            spe.logToTrace();
            if (this.getExceptionHandler() == UpdatedActionExceptionHandler.Throw) {
                EventExecuteException eventExecuteException = new EventExecuteException(ex.getMessage(), ex);
                eventExecuteException.setTitle(resolveErrorMessage());
                eventExecuteException.setExecuteType(ActionExecuteType.Deleted);
                throw eventExecuteException;
            }
        } catch (Exception ex) {
            ScenePackageException spe = new ScenePackageException("SceneDelSuccessButCallBackFail", SceneContext.EMPTY, new TraceRuntimeException(ex.getMessage(), ex));
            spe.logToTrace();
            if (this.getExceptionHandler() == UpdatedActionExceptionHandler.Throw) {
                EventExecuteException eventExecuteException = new EventExecuteException(ex.getMessage(), ex);
                eventExecuteException.setTitle(resolveErrorMessage());
                eventExecuteException.setExecuteType(ActionExecuteType.Deleted);
                throw eventExecuteException;
            }
        }
    }

    /**
     * 批注保存后事件
     *
     * @param dataSet  数据集
     * @param table    着陆表格
     * @param row      当前行
     * @param resolver 分解器
     */
    public void doCommentAction(DataSet dataSet, DataTable table, DataRow row, TableResolver resolver, Map<String, Object> context) {
        // Fields are assigned directly instead of through doAction so that the comment context is
        // stored in otherContext too.
        try {
            this.dataSet = dataSet;
            this.dataTable = table;
            this.dataRow = row;
            this.resolver = resolver;
            this.otherContext = context;
            this.execute();
        } catch (ScenePackageException ex) {
            ex.logToTrace();
            if (this.getExceptionHandler() == UpdatedActionExceptionHandler.Throw) {
                EventExecuteException eventExecuteException = new EventExecuteException(ex.getMessage(), ex);
                eventExecuteException.setTitle(resolveErrorMessage());
                eventExecuteException.setExecuteType(ActionExecuteType.Comment);
                throw eventExecuteException;
            }
        } catch (TraceException ex) {
            // Wrapped TraceExceptions and plain failures are logged under
            // SceneCommentAndFindCallBackFail and rethrown as Comment when the handler is Throw.
            ScenePackageException spe = new ScenePackageException("SceneCommentAndFindCallBackFail", SceneContext.EMPTY, ex);
            spe.logToTrace();
            if (this.getExceptionHandler() == UpdatedActionExceptionHandler.Throw) {
                EventExecuteException eventExecuteException = new EventExecuteException(ex.getMessage(), ex);
                eventExecuteException.setTitle(resolveErrorMessage());
                eventExecuteException.setExecuteType(ActionExecuteType.Comment);
                throw eventExecuteException;
            }
        } catch (Exception ex) {
            ScenePackageException spe = new ScenePackageException("SceneCommentAndFindCallBackFail", SceneContext.EMPTY, new TraceRuntimeException(ex.getMessage(), ex));
            spe.logToTrace();
            if (this.getExceptionHandler() == UpdatedActionExceptionHandler.Throw) {
                EventExecuteException eventExecuteException = new EventExecuteException(ex.getMessage(), ex);
                eventExecuteException.setTitle(resolveErrorMessage());
                eventExecuteException.setExecuteType(ActionExecuteType.Comment);
                throw eventExecuteException;
            }
        }
    }

    /**
     * 批注删除后事件
     *
     * @param dataSet  数据集
     * @param table    着陆表格
     * @param row      当前行
     * @param resolver 分解器
     */
    public void doCommentDeletedAction(DataSet dataSet, DataTable table, DataRow row, TableResolver resolver, Map<String, Object> context) {
        // Same as doCommentAction, but logged under SceneCommentDelAndFindCallBackFail and marked
        // CommentDel.
        try {
            this.dataSet = dataSet;
            this.dataTable = table;
            this.dataRow = row;
            this.resolver = resolver;
            this.otherContext = context;
            this.execute();
        } catch (ScenePackageException ex) {
            ex.logToTrace();
            if (this.getExceptionHandler() == UpdatedActionExceptionHandler.Throw) {
                EventExecuteException eventExecuteException = new EventExecuteException(ex.getMessage(), ex);
                eventExecuteException.setTitle(resolveErrorMessage());
                eventExecuteException.setExecuteType(ActionExecuteType.CommentDel);
                throw eventExecuteException;
            }
        } catch (TraceException ex) {
            ScenePackageException spe = new ScenePackageException("SceneCommentDelAndFindCallBackFail", SceneContext.EMPTY, ex);
            spe.logToTrace();
            if (this.getExceptionHandler() == UpdatedActionExceptionHandler.Throw) {
                EventExecuteException eventExecuteException = new EventExecuteException(ex.getMessage(), ex);
                eventExecuteException.setTitle(resolveErrorMessage());
                eventExecuteException.setExecuteType(ActionExecuteType.CommentDel);
                throw eventExecuteException;
            }
        } catch (Exception ex) {
            ScenePackageException spe = new ScenePackageException("SceneCommentDelAndFindCallBackFail", SceneContext.EMPTY, new TraceRuntimeException(ex.getMessage(), ex));
            spe.logToTrace();
            if (this.getExceptionHandler() == UpdatedActionExceptionHandler.Throw) {
                EventExecuteException eventExecuteException = new EventExecuteException(ex.getMessage(), ex);
                eventExecuteException.setTitle(resolveErrorMessage());
                eventExecuteException.setExecuteType(ActionExecuteType.CommentDel);
                throw eventExecuteException;
            }
        }
    }

    /**
     * 移动后事件
     *
     * @param dataSet  数据集
     * @param table    着陆表格
     * @param row      当前行
     * @param resolver 分解器
     */
    public void doMovedAction(DataSet dataSet, DataTable table, DataRow row, TableResolver resolver, Map<String, Object> context) {
        // Fields are stored before the move-type check, so even a skipped run leaves this call's
        // state on the instance.
        try {
            this.dataSet = dataSet;
            this.dataTable = table;
            this.dataRow = row;
            this.resolver = resolver;
            this.otherContext = context;
            // The context is read for moveType; when its string form is "none" (any case) execute
            // is not called and nothing is logged.
            if ("none".equalsIgnoreCase(StringKit.toString(this.otherContext.get("moveType")))) {
                return;
            }
            this.execute();
        } catch (ScenePackageException ex) {
            ex.logToTrace();
            if (this.getExceptionHandler() == UpdatedActionExceptionHandler.Throw) {
                EventExecuteException eventExecuteException = new EventExecuteException(ex.getMessage(), ex);
                eventExecuteException.setTitle(resolveErrorMessage());
                eventExecuteException.setExecuteType(ActionExecuteType.Moved);
                throw eventExecuteException;
            }
        } catch (TraceException ex) {
            // Failures are logged under SceneMoveSuccessButCallBackFail and rethrown as Moved only
            // with the Throw handler.
            ScenePackageException spe = new ScenePackageException("SceneMoveSuccessButCallBackFail", SceneContext.EMPTY, ex);
            spe.logToTrace();
            if (this.getExceptionHandler() == UpdatedActionExceptionHandler.Throw) {
                EventExecuteException eventExecuteException = new EventExecuteException(ex.getMessage(), ex);
                eventExecuteException.setTitle(resolveErrorMessage());
                eventExecuteException.setExecuteType(ActionExecuteType.Moved);
                throw eventExecuteException;
            }
        } catch (Exception ex) {
            ScenePackageException spe = new ScenePackageException("SceneMoveSuccessButCallBackFail", SceneContext.EMPTY, new TraceRuntimeException(ex.getMessage(), ex));
            spe.logToTrace();
            if (this.getExceptionHandler() == UpdatedActionExceptionHandler.Throw) {
                EventExecuteException eventExecuteException = new EventExecuteException(ex.getMessage(), ex);
                eventExecuteException.setTitle(resolveErrorMessage());
                eventExecuteException.setExecuteType(ActionExecuteType.Moved);
                throw eventExecuteException;
            }
        }
    }

    /**
     * 自定义操作后的事件
     *
     * @param operatorName 操作名
     * @param dataSet      数据集
     * @param table        着陆表格
     * @param row          当前行
     * @param resolver     分解器
     */
    public void doCustomAction(String operatorName, DataSet dataSet, DataTable table, DataRow row, TableResolver resolver) {
        // 这里的操作说明见doAction方法
        try {
            // Delegates to the four-argument doAction; failures are logged under SceneCustomEvent
            // and rethrown marked CustomAction.
            this.doAction(dataSet, table, row, resolver);
        } catch (ScenePackageException ex) {
            ex.logToTrace();
            if (this.getExceptionHandler() == UpdatedActionExceptionHandler.Throw) {
                EventExecuteException eventExecuteException = new EventExecuteException(ex.getMessage(), ex);
                eventExecuteException.setTitle(resolveErrorMessage());
                eventExecuteException.setExecuteType(ActionExecuteType.CustomAction);
                throw eventExecuteException;
            }
        } catch (TraceException ex) {
            ScenePackageException spe = new ScenePackageException("SceneCustomEvent", SceneContext.EMPTY, ex);
            spe.logToTrace();
            if (this.getExceptionHandler() == UpdatedActionExceptionHandler.Throw) {
                EventExecuteException eventExecuteException = new EventExecuteException(ex.getMessage(), ex);
                eventExecuteException.setTitle(resolveErrorMessage());
                eventExecuteException.setExecuteType(ActionExecuteType.CustomAction);
                throw eventExecuteException;
            }
        } catch (Exception ex) {
            ScenePackageException spe = new ScenePackageException("SceneCustomEvent", SceneContext.EMPTY, new TraceRuntimeException(ex.getMessage(), ex));
            spe.logToTrace();
            if (this.getExceptionHandler() == UpdatedActionExceptionHandler.Throw) {
                EventExecuteException eventExecuteException = new EventExecuteException(ex.getMessage(), ex);
                eventExecuteException.setTitle(resolveErrorMessage());
                eventExecuteException.setExecuteType(ActionExecuteType.CustomAction);
                throw eventExecuteException;
            }
        }
    }


    /**
     * 扫码后事件
     *
     * @param dbContext   数据库上下文名称
     * @param context     上下文
     */
    public void doScanCodeAction(String dbContext, Map<String, Object> context) {
        // A scan has no page data, so a fresh empty DataSet and a table with a single column are
        // built purely so that getDataRow and getDataTable return usable objects.
        try {
            this.dataSet = new DataSet();
            this.dataTable = new DataTable("noData");
            this.dataTable.getColumns().add("noData");
            // The resolver field is not assigned here, so getDbContext resolves this name unless a
            // resolver was left by an earlier run on the same instance.
            this.setDbContext(dbContext);
            // The row is created from the placeholder table and is the only row the action can
            // see.
            this.dataRow = this.dataTable.newRow();
            this.otherContext = context;
            this.execute();
        } catch (ScenePackageException ex) {
            ex.logToTrace();
            if (this.getExceptionHandler() == UpdatedActionExceptionHandler.Throw) {
                EventExecuteException eventExecuteException = new EventExecuteException(ex.getMessage(), ex);
                eventExecuteException.setTitle(resolveErrorMessage());
                eventExecuteException.setExecuteType(ActionExecuteType.ScanCode);
                throw eventExecuteException;
            }
        } catch (TraceException ex) {
            // Failures are logged under SceneScanCodeSuccessButCallBackFail and rethrown as
            // ScanCode when the handler is Throw.
            ScenePackageException spe = new ScenePackageException("SceneScanCodeSuccessButCallBackFail", SceneContext.EMPTY, ex);
            spe.logToTrace();
            if (this.getExceptionHandler() == UpdatedActionExceptionHandler.Throw) {
                EventExecuteException eventExecuteException = new EventExecuteException(ex.getMessage(), ex);
                eventExecuteException.setTitle(resolveErrorMessage());
                eventExecuteException.setExecuteType(ActionExecuteType.ScanCode);
                throw eventExecuteException;
            }
        } catch (Exception ex) {
            ScenePackageException spe = new ScenePackageException("SceneScanCodeSuccessButCallBackFail", SceneContext.EMPTY, new TraceRuntimeException(ex.getMessage(), ex));
            spe.logToTrace();
            if (this.getExceptionHandler() == UpdatedActionExceptionHandler.Throw) {
                EventExecuteException eventExecuteException = new EventExecuteException(ex.getMessage(), ex);
                eventExecuteException.setTitle(resolveErrorMessage());
                eventExecuteException.setExecuteType(ActionExecuteType.ScanCode);
                throw eventExecuteException;
            }
        }
    }


    /**
     * 执行事件
     *
     * @param dataSet  数据集
     * @param table    着陆表格
     * @param row      当前行
     * @param resolver 分解器
     */
    public final void doAction(DataSet dataSet, DataTable table, DataRow row, TableResolver resolver) {
        // otherContext is not touched, so the value from setOtherContext or an earlier run stays
        // visible to execute.
        this.dataSet = dataSet;
        this.dataTable = table;
        this.dataRow = row;
        this.resolver = resolver;
        this.execute();
    }

    /**
     * 执行事件
     *
     * @param dataSet      数据集
     * @param table        着陆表格
     * @param row          当前行
     * @param resolver     分解器
     * @param otherContext 上下文
     */
    public final void doAction(DataSet dataSet, DataTable table, DataRow row, TableResolver resolver, Map<String, Object> otherContext) {
        // Same as the four-argument form but also replaces otherContext, which later feeds
        // getContextBuilder and createContexts.
        this.dataSet = dataSet;
        this.dataTable = table;
        this.dataRow = row;
        this.resolver = resolver;
        this.otherContext = otherContext;
        this.execute();
    }

    /**
     * 如果发生异常，就一直抛出来
     *
     * @param dataSet  数据集
     * @param resolver 分解器
     */
    public final void doActionWithException(DataSet dataSet, TableResolver resolver) {
        // Same steps as doAction(DataSet, TableResolver): initialize picks table and row from the
        // resolver, and every exception propagates.
        initialize(dataSet, resolver);
        execute();
    }

    /**
     * 执行事件忽略异常
     *
     * @param scene    场景
     * @param dataSet  数据集
     * @param resolver 表操作类
     */
    public final void doActionIgnoreException(String scene, DataSet dataSet, TableResolver resolver) {
        // Never rethrows: each failure is logged once and the caller continues.
        try {
            initialize(dataSet, resolver);
            execute();
        } catch (ScenePackageException ex) {
            ex.logToTrace();
        } catch (TraceException ex) {
            // The caller-supplied scene name labels the wrapped failure; a ScenePackageException
            // keeps its own scene.
            new ScenePackageException(scene, SceneContext.EMPTY, ex).logToTrace();
        } catch (Exception ex) {
            new ScenePackageException(scene, SceneContext.EMPTY, new TraceRuntimeException(ex.getMessage(), ex)).logToTrace();
        }
    }

    /**
     * 获取id
     *
     * @return 返回ID
     */
    public String getId() {
        // Returns whatever setId stored; null until set.
        return id;
    }

    /**
     * 设置id
     *
     * @param id ID
     */
    public void setId(String id) {
        this.id = id;
    }

    /**
     * 获取数据集
     *
     * @return 返回数据实例
     */
    public final DataSet getDataSet() {
        return dataSet;
    }

    public final DataTable getDataTable() {
        return dataTable;
    }

    /**
     * 获取数据行
     *
     * @return 返回数据行
     */
    public final DataRow getDataRow() {
        return dataRow;
    }

    /**
     * 获取表解析器
     *
     * @return 返回表的解析器
     */
    public final TableResolver getResolver() {
        // Null when the run was started without a resolver, such as a code scan.
        return resolver;
    }

    /**
     * 获取其他上下文
     *
     * @return 返回其他上下文
     */
    public Map<String, Object> getOtherContext() {
        // May be null; after createContexts it also carries the origin/main keys written by
        // ContextBuilder.build.
        return otherContext;
    }

    /**
     * 设置其它上下文
     *
     * @param otherContext 其它上下文实例
     */
    public void setOtherContext(Map<String, Object> otherContext) {
        this.otherContext = otherContext;
    }

    /**
     * 获取原始分支上下文
     *
     * @return 返回原始分支上下文
     */
    public DataSetContext getOriginContext() {
        return originContext;
    }

    /**
     * 设置原始分支上下文
     *
     * @param originContext 原始分支上下文实例
     */
    public void setOriginContext(DataSetContext originContext) {
        // Stored as given and read later by ContextBuilder and resolveErrorMessage.
        this.originContext = originContext;
    }

    /**
     * 获取主分支上下文
     *
     * @return 返回主上下文实例
     */
    public DataSetContext getMainContext() {
        return mainContext;
    }

    /**
     * 设置主分支上下文
     *
     * @param mainContext 主分支上下文实例
     */
    public void setMainContext(DataSetContext mainContext) {
        this.mainContext = mainContext;
    }

    /**
     * 获取message承载
     *
     * @return 返回消息存储实例
     */
    public IMessageHolder getMessageHolder() {
        return messageHolder;
    }

    /**
     * 设置message承载
     *
     * @param messageHolder 消息存储实例
     */
    public void setMessageHolder(IMessageHolder messageHolder) {
        this.messageHolder = messageHolder;
    }

    /**
     * 获取是否最后一个元素
     *
     * @return true是，false否
     */
    public boolean isLastAction() {
        // Read by executeMessageHolder to decide whether this action sends the merged holder.
        return lastAction;
    }

    /**
     * 设置是否最后一个元素
     *
     * @param lastAction true是，false否
     */
    public void setLastAction(boolean lastAction) {
        // The caller sets this on the final action of a chain so that exactly that action sends.
        this.lastAction = lastAction;
    }

    /**
     * 获取是否第一个元素
     *
     * @return true是，false否
     */
    public boolean isFirstAction() {
        // Read by executeMessageHolder to decide whether to start a new merge.
        return firstAction;
    }

    /**
     * 设置是否第一个元素
     *
     * @param firstAction true是，false否
     */
    public void setFirstAction(boolean firstAction) {
        this.firstAction = firstAction;
    }

    /**
     * 获取异常处理值
     *
     * @return 返回异常处理值
     */
    public UpdatedActionExceptionHandler getExceptionHandler() {
        // Checked by every guarded entry point after logging a failure.
        return exceptionHandler;
    }

    /**
     * 设置异常处理值
     *
     * @param exceptionHandler 异常处理值
     */
    public void setExceptionHandler(UpdatedActionExceptionHandler exceptionHandler) {
        this.exceptionHandler = exceptionHandler;
    }

    /**
     * 获取是否为事务
     *
     * @return true是，false否
     */
    public boolean isInTransaction() {
        // Flag stored for callers and subclasses; the entry points here do not read it.
        return inTransaction;
    }

    /**
     * 设置是否为事务
     *
     * @param inTransaction true是，false否
     */
    public void setInTransaction(boolean inTransaction) {
        this.inTransaction = inTransaction;
    }

    public JuelConfigItem getErrorMessage() {
        // Returns the configured item, not the evaluated title.
        return errorMessage;
    }

    public void setErrorMessage(JuelConfigItem errorMessage) {
        this.errorMessage = errorMessage;
    }

    public ActionTriggerConditionConfig getTriggerCondition() {
        // Returns null when no condition was configured.
        return triggerCondition;
    }

    public void setTriggerCondition(ActionTriggerConditionConfig triggerCondition) {
        this.triggerCondition = triggerCondition;
    }

    /**
     * 更新前后事件是否触发
     *
     * @return true是，false否
     */
    protected boolean isTrigger() {
        // No condition or an Always condition fires without building any context.
        if (triggerCondition == null || triggerCondition.getType() == ActionTriggerType.Always) {
            return true;
        } else {
            // Other condition types are evaluated against the contexts from createContexts, so a
            // condition can refer to row, dataSet and every builder key.
            return triggerCondition.isTrigger(createContexts().toArray(new JuelContext[0]));
        }
    }

    /**
     * 创建上下文
     *
     * @return 返回上下文实例
     */
    protected List<JuelContext> createContexts() {
        // Builder entries come first, then row and dataSet; the builder map is the action's own
        // otherContext when one is set.
        List<JuelContext> contexts = new ArrayList<>();
        Map<String, Object> context = getContextBuilder().build();
        for (Map.Entry<String, Object> e : context.entrySet()) {
            contexts.add(new JuelContext(e.getKey(), e.getValue()));
        }
        // Row values are exposed through a field-value provider bound to the current row and data
        // set.
        contexts.add(new JuelContext("row", new DataRowFieldValueProvider(getDataRow(), getDataSet())));
        // getDbContext is called here, so building contexts fails with IllegalArgumentException
        // when neither a resolver nor a connection name is available.
        contexts.add(new JuelContext("dataSet", new DataSetRowProvider(getDataSet(), getDbContext())));
        return contexts;
    }

    /**
     * 获取数据库上下文
     *
     * @return 返回数据库上下文
     */
    public DbContext getDbContext() {
        // Chooses the resolver's context when no name is set or the name equals the resolver's
        // registered name; for example, name "main" with a resolver registered as "main" reuses
        // it.
        if (resolver != null && (StringKit.isEmpty(dbContext) ||
                resolver.getContext().getContextConfig().getRegName().equals(dbContext))) {
            return resolver.getContext();
        } else if (StringKit.isNotEmpty(dbContext)) {
            // A name that differs from the resolver's, or any name without a resolver, creates a
            // new context from that name's configuration on every call.
            return DbContextUtil.getDbContextConfig(dbContext).createDbContext();
        } else {
            // No resolver and no name leaves nothing to connect to.
            throw new IllegalArgumentException("数据连接未配置，无法获取数据库连接");
        }
    }

    /**
     * 设置数据库上下文
     *
     * @param dbContext 数据库上下文
     */
    public void setDbContext(String dbContext) {
        this.dbContext = dbContext;
    }

    /**
     * Returns the raw connection name, which may be null or empty even when getDbContext succeeds
     * through the resolver.
     */
    public String getDbContextConfig() {
        return dbContext;
    }

    /**
     * 使用通知消息工具发送消息
     *
     * @param messageHolder 消息管理类
     * @param callback      回调
     */
    protected void executeMessageHolder(IMessageHolder messageHolder, Function<Object, Object> callback) {
        // A holder that sends one by one is sent at once and takes no part in the merge, and the
        // callback is not called.
        if (messageHolder.isSendOneByOne()) {
            if (log.isDebugEnabled()) {
                log.debug("侦测到逐条发送的机制,消息%s逐条发送", messageHolder.toString());
            }
            messageHolder.sendOneByOne();
        } else {
            // The first action stores the incoming holder as the start of the merge, replacing
            // whatever was stored.
            if (isFirstAction()) {
                setMessageHolder(messageHolder);
                if (log.isDebugEnabled()) {
                    log.debug("初始化合并发送机制,消息%s合并发送", messageHolder.toString());
                }
            } else {
                // Later actions combine the incoming holder into the stored one; when nothing is
                // stored, the incoming holder is not kept.
                if (getMessageHolder() != null) {
                    setMessageHolder(getMessageHolder().combine(messageHolder));
                    if (log.isDebugEnabled()) {
                        log.debug("消息合并,消息%s合并发送", messageHolder.toString());
                    }
                }
            }
            // Only the last action sends; for a chain A(first), B, C(last) holding hA, hB, hC, C
            // sends hA.combine(hB).combine(hC) provided the stored holder is carried between them,
            // while a lone action (both flags true) sends its own holder.
            if (isLastAction()) {
                if (log.isDebugEnabled()) {
                    log.debug("消息合并,消息%s最终负责发送", messageHolder.toString());
                }
                sendMessage(getMessageHolder(), callback);
            }
        }
    }

    /**
     * 发送消息
     *
     * @param sender  消息发送器
     * @param callback 回调
     */
    protected void sendMessage(IMessageHolder sender, Function<Object, Object> callback) {
        // The send result is passed straight to the callback, which must not be null.
        Object result = sender.send();
        callback.call(result);
    }

    /**
     * 获取上下文构造者
     *
     * @return 返回上下文构造器
     */
    public ContextBuilder getContextBuilder() {
        // A new builder is made on each call, sharing the action's map and context references
        // rather than copying them.
        ContextBuilder contextBuilder = new ContextBuilder();
        contextBuilder.otherContext = otherContext;
        contextBuilder.originContext = originContext;
        contextBuilder.mainContext = mainContext;
        return contextBuilder;
    }

    private String resolveErrorMessage() {
        // No configured message gives a null title on the EventExecuteException.
        if (this.errorMessage == null) {
            return null;
        } else {
            // Expressions that need parsing are evaluated against the current row and, when set,
            // originRow and mainRow; unlike createContexts there is no dataSet key and builder
            // keys are not included.
            if (this.errorMessage.isNeedParse()) {
                try {
                    List<JuelContext> contextList = new ArrayList<>();
                    // The row is wrapped in JuelDataRow here, whereas trigger contexts use
                    // DataRowFieldValueProvider.
                    contextList.add(new JuelContext("row", new JuelDataRow(this.getDataRow())));
                    if (this.originContext != null) {
                        contextList.add(new JuelContext("originRow", new DataRowFieldValueProvider(this.originContext.getDataRow(), this.originContext.getDataSet())));
                    }
                    if (this.mainContext != null) {
                        contextList.add(new JuelContext("mainRow", new DataRowFieldValueProvider(this.mainContext.getDataRow(), this.mainContext.getDataSet())));
                    }
                    return JuelExpression.execute(this.errorMessage.getExpression(), contextList.toArray(new JuelContext[0]));
                } catch (Exception e) {
                    // If evaluation throws, the unevaluated expression text becomes the title, so
                    // building the title never hides the original failure.
                    return this.errorMessage.getExpression();
                }
            } else {
                return this.errorMessage.getExpression();
            }
        }
    }

    /**
     * 上下文构建者
     */
    public static class ContextBuilder {
        /**
         * Populated only by getContextBuilder; otherContext is the action's own map object when
         * one is set.
         */
        private Map<String, Object> otherContext;
        private DataSetContext originContext;
        private DataSetContext mainContext;

        /**
         * 构造上下文
         *
         * @return 上下文数据集
         */
        public Map<String, Object> build() {
            // A missing map is replaced by a new one inside the builder only; the action's own
            // otherContext stays null.
            if (otherContext == null) {
                otherContext = new HashMap<>();
            }
            // The origin entries add the data set, the table and a field-value provider for the
            // row, overwriting any same-named keys already in the map.
            if (originContext != null) {
                otherContext.put("originDataSet", originContext.getDataSet());
                otherContext.put("originDataTable", originContext.getDataTable());
                otherContext.put("originRow", new DataRowFieldValueProvider(originContext.getDataRow(), originContext.getDataSet()));
            }
            // Main entries are added the same way under the main prefix.
            if (mainContext != null) {
                otherContext.put("mainDataSet", mainContext.getDataSet());
                otherContext.put("mainDataTable", mainContext.getDataTable());
                otherContext.put("mainRow", new DataRowFieldValueProvider(mainContext.getDataRow(), mainContext.getDataSet()));
            }
            // The returned map is the one the builder holds, so later puts by the caller also
            // change the action's otherContext when it was set.
            return otherContext;
        }
    }
}
