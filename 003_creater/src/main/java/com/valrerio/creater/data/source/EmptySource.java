/*
 * Runs no query. When useCallerInfo is set it returns a new DataSet carrying only the caller info;
 * otherwise it returns an output built from an empty string.
 */
package com.valrerio.creater.data.source;

import com.valrerio.creater.data.DataSet;
import com.valrerio.creater.sys.IInputData;
import com.valrerio.creater.sys.ISource;
import com.valrerio.creater.sys.OutputData;

public class EmptySource implements ISource 
{
    public final boolean isUseCallerInfo() {
        return useCallerInfo;
    }
    public final void setUseCallerInfo(boolean value) {
        useCallerInfo = value;
    }
    
    public boolean useCallerInfo;

	/**
	 * The no-argument constructor passes false, so its output is the empty-string form.
	 */
	public EmptySource(boolean useCallerInfo){
		this.useCallerInfo = useCallerInfo;
	}
	
	public EmptySource(){
		this(false);
	}

	@Override
	public final OutputData doAction(IInputData input) {
		if (useCallerInfo) {
			DataSet ds = new DataSet();
			input.getCallerInfo().addInfo(ds);
			return OutputData.create(ds);
		}
		return OutputData.create("");
	} 
	
}
