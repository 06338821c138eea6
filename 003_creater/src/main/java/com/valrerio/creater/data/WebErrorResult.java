/*
 * Pairs an error ActionResultData with a list of FieldErrorInfo entries so a web client can locate
 * the fields that failed. Annotations mark both for serialization, with each entry under the name
 * FieldInfo.
 */
package com.valrerio.creater.data;

import com.valrerio.core.sys.DataNewDebug;
import com.valrerio.core.sys.annotation.ObjectElement;

import java.util.ArrayList;

/** 出错时为了前台定位错误位置用的结果
*/
public class WebErrorResult
{
	/** 动作结果对象
	 */
    @ObjectElement
    private ActionResultData result;

	/** 定位到出错位置的字段信息
	 */
    @ObjectElement(isMultiple = true, objectType = FieldErrorInfo.class, localName = "FieldInfo")
    private ArrayList<FieldErrorInfo> fieldInfos;


    /** 失败信息集合
     */
    public final ArrayList<FieldErrorInfo> getFieldInfos()
    {
        // Stays null until the first add or setFieldInfos call.
        return fieldInfos;
    }
    protected final void setFieldInfos(ArrayList<FieldErrorInfo> value)
    {
        fieldInfos = value;
    }

    /**
     * 构造函数
     */
    protected WebErrorResult() {

    }

	/** 构造函数
	 * @param message 消息
	 */
	public WebErrorResult(String message)
	{
		result = ActionResultData.createErrorResult(message);
	}

	/** 动作结果对象
	 */
	public final ActionResultData getResult()
	{
		return result;
	}

	/** 添加字段错误信息
	 * @param errorInfo 字段错误信息
	 */
	public void add(FieldErrorInfo errorInfo)
	{
		DataNewDebug.assertArgumentNull(errorInfo, "errorInfo", this);
		// The list is created on the first add, so results with no field errors carry none.
		if (fieldInfos == null)
		{
			fieldInfos = new ArrayList<>();
		}
		fieldInfos.add(errorInfo);
	}
}
