/*
 * Registers a data source's row actions and records in the input context whether load actions
 * exist. regActions checks which register interfaces the source implements and runs the matching
 * scanners with the input's style. It then sets the hasLoadActions flag and, for database sources,
 * appends the timed data table to the source's data set. bind copies the error message and trigger
 * condition from each bind entry onto the updated-action config whose id equals its bind id.
 */
package com.valrerio.creater.data;

import com.valrerio.core.sys.IConfigCreator;
import com.valrerio.core.toolkit.CollectionKit;
import com.valrerio.core.toolkit.StringKit;
import com.valrerio.creater.data.source.ActionBindConfig;
import com.valrerio.creater.data.source.LoadActionsConfig;
import com.valrerio.creater.sys.IInputData;
import com.valrerio.creater.sys.ISource;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * 注册行为
 */
public class ActionRegister {
    /**
     * A source that implements both register interfaces gets all four scanner passes: updating
     * before updated, then loading before loaded.
     */
    public static void regActions(IInputData input, ISource source, IUpdatedActionScanner updatedActionScanner, ILoadActionScanner loadActionScanner, LoadActionsConfig loadActions, Object... args){
        if(source instanceof IUpdatedActionRegister){
            IUpdatedActionRegister register=(IUpdatedActionRegister)source;
            updatedActionScanner.scanAndRegUpdatingAction(register,source,input.getStyle().getStyle(),input,args);
            updatedActionScanner.scanAndRegUpdatedAction(register,source,input.getStyle().getStyle(),input,args);
        }
        //加载类别的动作需要样式
        if(source instanceof ILoadActionRegister){
            ILoadActionRegister register=(ILoadActionRegister)source;
            loadActionScanner.scanAndRegLoadingAction(register,source,input.getStyle().getStyle(),input,args);
            loadActionScanner.scanAndRegLoadedAction(register,source,input.getStyle().getStyle(),input,args);
        }
        // The context key is written on both branches, so it is present after every call; a null
        // loadActions takes the false branch.
        if (loadActions != null && loadActions.hasLoadedActions(input.getStyle())) {
            input.getContext().put("hasLoadActions", true);
            // Only database sources receive the timed data table; other sources still get the flag
            // set to true.
            if (source instanceof IDbDataSource) {
                ((IDbDataSource) source).getDataSet().getTables().add(loadActions.getTimedDataTable(input.getStyle()));
            }
        } else {

            input.getContext().put("hasLoadActions", false);
        }
    }
    public static void bind(List<IConfigCreator<BaseUpdatedAction>> configs, List<? extends ActionBindConfig> bindInfo){
        if(CollectionKit.isEmpty(configs)||CollectionKit.isEmpty(bindInfo)){
            return;
        }
        // Collectors.toMap throws IllegalStateException when two bind entries share a bind id, so
        // bind ids must be unique.
        Map<String,ActionBindConfig> bindConfigMap=bindInfo.stream()
                .collect(Collectors.toMap(ActionBindConfig::getBindId,bindConfig->bindConfig));
        // A config is left unchanged when it is not an updated-action config, has an empty id, or
        // has no bind entry with that id.
        for(IConfigCreator<BaseUpdatedAction> config:configs){
            if(!(config instanceof IUpdatedActionConfig)){
                continue;
            }
            IUpdatedActionConfig actionConfig=(IUpdatedActionConfig)config;
            if(StringKit.isEmpty(actionConfig.getId())){
                continue;
            }
            ActionBindConfig actionBindConfig=bindConfigMap.get(actionConfig.getId());
            if(actionBindConfig==null){
                continue;
            }
            actionConfig.setErrorMessage(actionBindConfig.getBindErrorMessage());
            actionConfig.setActionTriggerConditionConfig(actionBindConfig.getTriggerCondition());
        }
    }
}
