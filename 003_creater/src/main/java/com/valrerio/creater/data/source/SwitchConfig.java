/*
 * Describes one toggle field and flips its value in a DataRow, then writes the row back through a
 * TableResolver. The settings are read from configuration through annotations or set in code, and
 * after reading, onReadObject copies the multi-language error text into errorMessage. switched
 * reads the field named by nickName and swaps it between the open and close values. It handles a
 * DbNull value by the configured rule, updates track fields when enabled, and then submits an
 * update.
 */
package com.valrerio.creater.data.source;

import com.valrerio.core.data.DbNull;
import com.valrerio.core.data.MultiLanguageText;
import com.valrerio.core.sys.DataNewDebug;
import com.valrerio.core.sys.IReadObjectCallback;
import com.valrerio.core.sys.NamespaceType;
import com.valrerio.core.sys.annotation.ObjectElement;
import com.valrerio.core.sys.annotation.SimpleAttribute;
import com.valrerio.creater.data.AdapterCommand;
import com.valrerio.creater.data.DataRow;
import com.valrerio.creater.data.TableResolver;
import com.valrerio.creater.data.UpdateKind;
import com.valrerio.creater.data.WebPostException;

import java.util.EnumSet;

public class SwitchConfig implements IReadObjectCallback {

    //region 字段
    @SimpleAttribute
    private String nickName;
    /**
     * These defaults apply when the settings are read from configuration; the nickName constructor
     * sets the same "1" and "0" in code, while the no-argument constructor leaves both fields
     * null.
     */
    @SimpleAttribute(defaultValue = "1")
    private String openValue;
    @SimpleAttribute(defaultValue = "0")
    private String closeValue;
    @SimpleAttribute
    private boolean updateTrackField;
    /**
     * When this is left null, switched treats it as OpenValue.
     */
    @SimpleAttribute
    private SwitchNullProcessMethod nullValueProcess;
    @ObjectElement(namespaceType = NamespaceType.DataNew, localName = "ErrorMessage")
    private MultiLanguageText internalErrorMessage;
    //从internalErrorMessage内部传进来
    private String errorMessage;
    //endregion

    //region 公开属性和方法
    public SwitchConfig()
    {
    	
    }
    
    public SwitchConfig(String nickName)
    {
    	// A null or empty name fails this assertion before any field is stored.
    	DataNewDebug.assertArgumentNullOrEmpty(nickName, "nickName", null);
    	
    	this.nickName = nickName;
    	openValue = "1";
		closeValue = "0";
    }
    
    /**
     * 说明给的叫法是“打开值”
     */
    public final String getOpenValue() {
        return openValue;
    }
	
	public final void setOpenValue(String value)
	{
		openValue = value;
	}

    /**
     * 说明给的叫法是“关闭值”
     */
    public final String getCloseValue() {
        return closeValue;
    }
	
	public final void setCloseValue(String value)
	{
		closeValue = value;
	}

    public final boolean isUpdateTrackField() {
        return updateTrackField;
    }
	
	public final void setUpdateTrackField(boolean value)
	{
		updateTrackField = value;
	}

    public final SwitchNullProcessMethod getNullValueProcess() {
        return nullValueProcess;
    }

    public final void setNullValueProcess(SwitchNullProcessMethod value) {
        nullValueProcess = value;
    }

    public final String getNickName() {
        return nickName;
    }
	
	public final MultiLanguageText getInternalErrorMessage()
	{
		return internalErrorMessage;
	}

    public final String getErrorMessage() {
        return errorMessage;
    }
	
	public final void setErrorMessage(String value)
	{
		errorMessage = value;
	}
	
	public void onReadObject()
	{
		// Without an ErrorMessage element, errorMessage keeps whatever value it already had.
		if (internalErrorMessage != null)
		{
			errorMessage = internalErrorMessage.toString();
		}
	}

    //endregion
    public final void switched(TableResolver resolver, DataRow row) {
        DataNewDebug.assertArgumentNull(resolver, "resolver", null);
        DataNewDebug.assertArgumentNull(row, "row", null);

        /*
         * 算法：
         * 1.判断是不是DbNull
         * 1.1.不为空，
         * 1.1.1.当前处于打开值，则切换到关闭值
         * 1.1.2.否则切换到打开值
         * 2.为空，按配置处理：设置为打开值或抛出错误
         */

        Object value = row.getItem(nickName);

        // The value change and the track-field update both happen between beginEdit and endEdit.
        row.beginEdit();
        if (value == DbNull.value) {
            // For example, a DbNull field with nullValueProcess left null is set to openValue.
            switch (nullValueProcess != null ? nullValueProcess : SwitchNullProcessMethod.OpenValue) {
                //就是开的意思
                case OpenValue:
                    row.setItem(nickName, openValue);
                    break;
                case ThrowException:
                    // The message is the errorMessage set by onReadObject or by setErrorMessage.
                    throw new WebPostException(errorMessage);
                default:
                    break;
            }
        } else {
            // The comparison uses the value's string form; with the defaults "1" and "0", a value
            // of 1 becomes "0", while 0 or any other value such as 5 becomes "1".
            if (value.toString().equals(openValue)) {
                row.setItem(nickName, closeValue);
            } else //既不是打开值时，直接设置为打开值
            {
                row.setItem(nickName, openValue);
            }
        }

        if (updateTrackField) {
            // Track fields are updated with the Update kind only when updateTrackField is set.
            resolver.updateTrackField(UpdateKind.Update, row);
        }
        row.endEdit();
        //注意一定会更新提交
        resolver.setCommands(EnumSet.of(AdapterCommand.Update));
        // Update is set as the only command just before updateDatabase, and every path through
        // switched that does not throw reaches this write.
        resolver.updateDatabase();
    }

}
