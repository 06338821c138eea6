/*
 * Describes a toggle on the row column named by nickName and carries it out. switched flips the
 * column between openValue and closeValue, can update the track field, and writes the row back
 * through the resolver as an update. A DbNull cell is handled by nullValueProcess, which can set
 * the open value or throw a WebPostException carrying errorMessage. That message comes from the
 * ErrorMessage element in onReadObject or from setErrorMessage.
 */
package com.valrerio.creater.data.source;

import com.valrerio.core.data.DbNull;
import com.valrerio.core.data.MultiLanguageText;
import com.valrerio.core.sys.IReadObjectCallback;
import com.valrerio.core.sys.NamespaceType;
import com.valrerio.core.sys.annotation.ObjectElement;
import com.valrerio.core.sys.annotation.SimpleAttribute;
import com.valrerio.core.toolkit.AssertKit;
import com.valrerio.creater.data.AdapterCommand;
import com.valrerio.creater.data.DataRow;
import com.valrerio.creater.data.TableResolver;
import com.valrerio.creater.data.UpdateKind;
import com.valrerio.creater.data.internal.WebPostException;
import com.valrerio.creater.data.util.CopyUtils;
import com.valrerio.creater.sys.BaseCopyConfig;

import java.util.EnumSet;
import java.util.Objects;

/*
 　表示一个开关配置
 */
public class SwitchConfig extends BaseCopyConfig<SwitchConfig> implements IReadObjectCallback
{
	public final String getOpenValue() {
		return openValue;
	}
	public final void setOpenValue(String value) {
		openValue = value;
	}

	public final String getCloseValue() {
		return closeValue;
	}
	public final void setCloseValue(String value) {
		closeValue = value;
	}

	public final boolean isUpdateTrackField() {
		return updateTrackField;
	}
	public final void setUpdateTrackField(boolean value) {
		updateTrackField = value;
	}

	public final SwitchNullProcessMethod getNullValueProcess() {
		return nullValueProcess;
	}
	public final void setNullValueProcess(SwitchNullProcessMethod value) {
		nullValueProcess = value;
	}

	@SimpleAttribute
	private String nickName;
	@SimpleAttribute(defaultValue = "1")
	private String openValue;
	@SimpleAttribute(defaultValue = "0")
	private String closeValue;
	@SimpleAttribute
	private boolean updateTrackField;
	@SimpleAttribute
	private SwitchNullProcessMethod nullValueProcess;
	@ObjectElement(namespaceType = NamespaceType.DataNew, localName = "ErrorMessage")
	private MultiLanguageText internalErrorMessage;
	/**
	 * Plain-text message used when throwing; it has no annotation and is filled only from
	 * internalErrorMessage or the setter.
	 */
	private String errorMessage;
	@Override
	public final String getNickName() {
		return nickName;
	}

	public final MultiLanguageText getInternalErrorMessage(){
		return internalErrorMessage;
	}

	public final String getErrorMessage(){
		return errorMessage;
	}

	public final void setErrorMessage(String value) {
		errorMessage = value;
	}

	/**
	 * A directly set message is kept when no ErrorMessage element is present.
	 */
	public void onReadObject() {
		if (internalErrorMessage != null) {
			errorMessage = internalErrorMessage.toString();
		}
	}

	/**
	 * openValue and closeValue stay null here unless a reader or the setters fill them.
	 */
	public SwitchConfig() {
	}
	/**
	 * Sets the same 1 and 0 that the attribute defaults give.
	 */
	public SwitchConfig(String nickName) {
		AssertKit.notEmpty(nickName);
		this.nickName = nickName;
		openValue = "1";
		closeValue = "0";
	}

	public final void switched(TableResolver resolver, DataRow srcRow) {
		AssertKit.notNull(resolver);
		AssertKit.notNull(srcRow);

		Object nickValue = srcRow.getItem(nickName);
		// The new cell value and the track-field update both happen between beginEdit and endEdit.
		srcRow.beginEdit();

		if (nickValue == DbNull.value) {
			// A null nullValueProcess counts as OpenValue, and any method other than OpenValue and
			// ThrowException leaves the cell as it is.
			switch (nullValueProcess != null ? nullValueProcess : SwitchNullProcessMethod.OpenValue) {
				case OpenValue:
					srcRow.setItem(nickName, openValue);
					break;
				case ThrowException:
					throw new WebPostException(errorMessage);
					default:
						break;
			}
		} else if (nickValue.toString().equals(openValue)) {
			srcRow.setItem(nickName, closeValue);
		} else {
			srcRow.setItem(nickName, openValue);
		}

		if (updateTrackField) {
			resolver.updateTrackField(UpdateKind.Update, srcRow);
		}
		srcRow.endEdit();
		// Restricts the resolver to the Update command before writing the edited row.
		resolver.setCommands(EnumSet.of(AdapterCommand.Update));
		resolver.updateDatabase();
	}

	/** 
	 创建一个当前对象的拷贝
	 
	 @return 当前对象的一个拷贝
	*/
	@Override
	public SwitchConfig copy() {
		SwitchConfig res = super.copy();
		res.internalErrorMessage = CopyUtils.copyObject(internalErrorMessage);
		return res;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (o == null || getClass() != o.getClass()) {
			return false;
		}
		SwitchConfig that = (SwitchConfig)o;
		return updateTrackField == that.updateTrackField
			&& Objects.equals(nickName, that.nickName)
			&& Objects.equals(openValue, that.openValue)
			&& Objects.equals(closeValue, that.closeValue)
			&& nullValueProcess == that.nullValueProcess
			&& Objects.equals(internalErrorMessage, that.internalErrorMessage)
			&& Objects.equals(errorMessage, that.errorMessage);
	}

	@Override
	public int hashCode() {
		return Objects.hash(nickName, openValue, closeValue, updateTrackField, nullValueProcess, internalErrorMessage, errorMessage);
	}
}
