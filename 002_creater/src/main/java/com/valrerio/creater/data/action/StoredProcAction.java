/*
 * Calls a database stored procedure as an update action and turns a reported failure code into an
 * exception. execute merges the input and output parameter configs, evaluates each value with JUEL
 * against the action's contexts, adds them to a StoredProc on the action's database context and
 * runs it. checkOutRes then reads the output values. Two output parameters can be tagged with the
 * marker expressions @procOutResultType and @procOutResultMsg so they serve as result code and
 * message.
 */
package com.valrerio.creater.data.action;

import com.valrerio.core.log.Log;
import com.valrerio.core.log.LogFactory;
import com.valrerio.core.toolkit.CollectionKit;
import com.valrerio.core.toolkit.ObjectKit;
import com.valrerio.core.toolkit.StringKit;
import com.valrerio.creater.data.BaseUpdatedAction;
import com.valrerio.creater.data.JuelContext;
import com.valrerio.creater.data.JuelExpression;
import com.valrerio.creater.data.StoredProc;
import com.valrerio.creater.data.internal.ExecuteActionException;
import com.valrerio.creater.metadata.MetaDataUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 执行存储过程
 */
public class StoredProcAction extends BaseUpdatedAction {
    private static final String PROC_BASIC_MESSAGE = "执行事件(存储过程)出错,";
    private static Log log = LogFactory.get(StoredProcAction.class);
    private StoredProcConfig config;

    public StoredProcAction(StoredProcConfig config) {
        this.config = config;
        this.setExceptionHandler(this.config.getExceptionHandler());
        this.setId(config.getId());
        this.setErrorMessage(config.getErrorMessage());
        this.setTriggerCondition(config.getTriggerCondition());
    }

    @Override
    protected void execute() {
        if (!this.isTrigger()) {
            return;
        }
        try {
            String procName = config.getName();
            StoredProc proc = new StoredProc(procName, this.getDbContext());
            ArrayList<StoredProcParamConfigItem> storedProcParamConfigItems = new ArrayList<>();
            String code = null, msg = null;
            HashMap<String, StoredProcParamConfigItem> procParamConfigItemHashMap = new HashMap<>();
            // Input parameters are indexed by name so that an output parameter with the same name
            // is not added twice.
            if (config.getParams() != null) {
                for (StoredProcParamConfigItem param : config.getParams()) {
                    procParamConfigItemHashMap.put(param.getName(), param);
                }
                storedProcParamConfigItems.addAll(config.getParams());
            }
            if (config.getOutputParams() != null) {
                for (StoredProcParamConfigItem outputParam : config.getOutputParams()) {
                    // A marker only records the parameter's name for checkOutRes; if several
                    // outputs carry the same marker, the last one's name is used.
                    if (outputParam.getValue() != null && "@procOutResultMsg".equals(outputParam.getValue().getExpression())) {
                        msg = outputParam.getName();
                    } else if (outputParam.getValue() != null && "@procOutResultType".equals(outputParam.getValue().getExpression())) {
                        code = outputParam.getName();
                    }
                    // Output parameters that share a name with an input parameter are skipped
                    // here, so the input entry is the one sent.
                    if (!procParamConfigItemHashMap.containsKey(outputParam.getName())) {
                        storedProcParamConfigItems.add(outputParam);
                    }
                }
            }
            // Contexts are built only when there is at least one parameter to evaluate.
            if (CollectionKit.isNotEmpty(storedProcParamConfigItems)) {
                List<JuelContext> contexts = this.createContexts();
                for (StoredProcParamConfigItem item : storedProcParamConfigItems) {
                    Object value = null;
                    // A parameter with no value expression is sent as null.
                    if (item.getValue() != null) {
                        value = JuelExpression.executeForObject(item.getValue(), contexts.toArray(new JuelContext[0]));
                    }
                    if (ObjectKit.isNull(value)) {
                        proc.addParam(item.getName(), item.getKind(), item.getType(), null);
                    } else {
                        // 日期或数字类型的空字符串按 null 传入
                        if ((MetaDataUtil.isDate(item.getType()) || MetaDataUtil.isNumber(item.getType())) && StringKit.isEmpty(value.toString())) {
                            proc.addParam(item.getName(), item.getKind(), item.getType(), null);
                        } else {
                            proc.addParam(item.getName(), item.getKind(), item.getType(), value);
                        }
                    }
                }
            }
            proc.executeStoredProc();

            checkOutRes(proc, code, msg);
        } catch (ExecuteActionException e) {
            log.error(e);
            throw e;
        } catch (Exception e) {
            log.error(e, PROC_BASIC_MESSAGE);
            throw new ExecuteActionException(PROC_BASIC_MESSAGE, e);
        }
    }

    private void checkOutRes(StoredProc proc, String codeParamName, String msgParamName) {
        Map<String, Object> outResMap = proc.getOutResMap();
        if (CollectionKit.isEmpty(outResMap)) {
            return;
        }
        if (outResMap.get(codeParamName) == null) {
            return;
        }
        if (!outResMap.get(codeParamName).toString().equals("0") && !outResMap.get(codeParamName).toString().equals("@procOutResultType")) {
            if (outResMap.get(msgParamName) == null || outResMap.get(msgParamName).toString().equals("@procOutResultMsg")) {
                outResMap.put(msgParamName, "未知错误");
            }
            throw new ExecuteActionException(outResMap.get(msgParamName).toString());
        }
    }
}
