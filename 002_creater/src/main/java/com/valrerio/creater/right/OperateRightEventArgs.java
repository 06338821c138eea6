/*
 * Carries the inputs of one operation-right check: the request data, the current row's values and
 * every configured operator. It also holds two lazily created maps: string marks that rights set
 * and read during a check, and extra named objects that JUEL conditions see next to the row. The
 * page style is read through the input data rather than stored here.
 */
package com.valrerio.creater.right;

import com.valrerio.core.sys.EventArgs;
import com.valrerio.creater.data.IFieldValueProvider;
import com.valrerio.creater.metadata.IPageStyle;
import com.valrerio.creater.sys.IInputData;

import java.util.HashMap;
import java.util.Map;

public class OperateRightEventArgs extends EventArgs {
    /**
     * 操作权限标记：Global and Row
     */
    public static final String GLOBAL_AND_ROW_MARK = "GlobalAndRow";
    private static final long serialVersionUID = 2481280412278716916L;
    private IFieldValueProvider valueProvider;
    private IInputData inputData;
    private Map<String, String> rightMarks;
    private Iterable<OperatorConfig> allOperators;

    private Map<String,Object> otherContext;

    public OperateRightEventArgs(IInputData inputData, IFieldValueProvider valueProvider, Iterable<OperatorConfig> allOperators) {
        this.valueProvider = valueProvider;
        this.inputData = inputData;
        this.allOperators = allOperators;
    }

    public final IFieldValueProvider getValueProvider() {
        return this.valueProvider;
    }

    public final IPageStyle getStyle() {
        return this.inputData.getStyle();
    }

    public final IInputData getInputData() {
        return this.inputData;
    }


    public final Iterable<OperatorConfig> getAllOperators() {
        return this.allOperators;
    }

    /**
     * The map is created on the first put. Putting null keeps the key with a null value, which
     * getMarkValue reports the same way as an absent key.
     */
    public final void putMark(String mark, String value) {
        if (this.rightMarks == null) {
            this.rightMarks = new HashMap<>();
        }
        this.rightMarks.put(mark, value);
    }

    public void putOtherContext(String key,Object otherContext){
        if (this.otherContext == null) {
            this.otherContext = new HashMap<>();
        }
        this.otherContext.put(key,otherContext);
    }

    /**
     * False both before any putOtherContext call and when the map is empty. getOtherContext can
     * return null, so callers check this first.
     */
    public boolean hasOtherContext(){
        return otherContext!=null && !otherContext.isEmpty();
    }

    public Map<String, Object> getOtherContext() {
        return otherContext;
    }

    public final String getMarkValue(String mark) {
        return this.rightMarks == null ? null : this.rightMarks.get(mark);
    }
}
