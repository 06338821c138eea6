/*
 * Configures a database source that runs input-driven actions, holding the save actions and input
 * context read from DataNew elements. createObject builds an InputDataActionDbSource around this
 * config. Actions are built from inputActions and set on the new source only when the request
 * method is POST; for any other method the source is returned without them.
 */
package com.valrerio.creater.data.source.config;

import com.valrerio.core.sys.NamespaceType;
import com.valrerio.core.sys.ObjectUtil;
import com.valrerio.core.sys.annotation.ObjectElement;
import com.valrerio.creater.data.BaseUpdatedAction;
import com.valrerio.creater.data.annotation.SourceConfig;
import com.valrerio.creater.data.source.InputContextConfig;
import com.valrerio.creater.data.source.InputDataActionDbSource;
import com.valrerio.creater.data.source.SaveActionsConfig;
import com.valrerio.creater.metadata.PageStyle;
import com.valrerio.creater.sys.IInputData;
import com.valrerio.creater.sys.ISource;

import java.util.Arrays;
import java.util.List;

@SourceConfig(namespaceType = NamespaceType.DataNew, createDate = "2022-9-20", author = "dev-a",
        description = "输入参数执行的suorce。")
public class InputDataActionDbSourceConfig extends BaseDbConfig<InputDataActionDbSourceConfig> {
    @ObjectElement(namespaceType = NamespaceType.DataNew)
    private SaveActionsConfig inputActions;

    @ObjectElement(namespaceType = NamespaceType.DataNew)
    private InputContextConfig inputContext;

    public SaveActionsConfig getInputActions() {
        return inputActions;
    }

    public void setInputActions(SaveActionsConfig inputActions) {
        this.inputActions = inputActions;
    }

    public InputContextConfig getInputContext() {
        return inputContext;
    }

    public void setInputContext(InputContextConfig inputContext) {
        this.inputContext = inputContext;
    }

    @Override
    public ISource createObject(Object... args) {
        // The input is obtained from the creation arguments through ObjectUtil.confirmQueryObject
        // and then cast, so callers must pass something that yields an IInputData.
        IInputData input = (IInputData) ObjectUtil.confirmQueryObject(this, IInputData.class, args);

        InputDataActionDbSource source = new InputDataActionDbSource(this);
        if (input.getMethod().isPost()) {
            scanAndRegUpdatedAction(source, input.getStyle().getStyle(), input);
        }
        return source;
    }

    private void scanAndRegUpdatedAction(InputDataActionDbSource source, PageStyle style, IInputData input) {

        // The actions are produced by BaseUpdatedAction.provideImportAction from the configured
        // inputActions, for the given source, page style and input.
        BaseUpdatedAction[]baseUpdatedActions=BaseUpdatedAction.provideImportAction(source,style,input,inputActions);
        // Arrays.asList returns a fixed-size list backed by the array, so the source receives a
        // list that cannot grow or shrink.
        List<BaseUpdatedAction> baseUpdatedActionList= Arrays.asList(baseUpdatedActions);
        source.setUpdateActions(baseUpdatedActionList);
    }



}
