/*
 * Base for sources that answer a request with a data set built by the subclass. POST requests go
 * to doPost. By default doPost throws DataNewException, so a subclass must override it to accept
 * posts. Any other method gets a new DataSet filled by addObject and, when useCallerInfo is set,
 * given the caller's information before it is wrapped as output.
 */
package com.valrerio.creater.data;

import com.valrerio.core.sys.DataNewException;
import com.valrerio.creater.data.internal.WebPostException;
import com.valrerio.creater.sys.IInputData;
import com.valrerio.creater.sys.ISource;
import com.valrerio.creater.sys.OutputData;

/**
 * 动态对象源
 */
public abstract class DynamicObjectSource implements ISource {

    private boolean useCallerInfo;

    protected DynamicObjectSource() {

    }

    @Override
    public final OutputData doAction(IInputData input) {
        if (input.getMethod().isPost()) {
            try {
                return doPost(input);
            } catch (WebPostException ex) {
                return OutputData.createDataNewObject(ex.createErrorResult());
            }
        }
        DataSet ds = new DataSet();
        addObject(input, ds);
        if (isUseCallerInfo()) {
            input.getCallerInfo().addInfo(ds);
        }
        return OutputData.create(ds);
    }

    public final boolean isUseCallerInfo() {
        return useCallerInfo;
    }

    public final void setUseCallerInfo(boolean useCallerInfo) {
        this.useCallerInfo = useCallerInfo;
    }

    protected OutputData doPost(IInputData input) {
        throw new DataNewException("不支持的方法", this);
    }

    protected abstract void addObject(IInputData input, DataSet dataSet);
}
