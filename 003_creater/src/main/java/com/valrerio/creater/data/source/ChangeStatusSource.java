/*
 * Sets one status field on a single row and writes that row back as an update. The three
 * constructors get the resolver in different ways: directly, from a factory function given this
 * source, or from a config object. The config constructor also evaluates the status as a JUEL
 * expression, with this source bound as "Source". doAction queries the row by the input's query
 * string, sets the field between beginEdit and endEdit, and optionally refreshes track fields. It
 * then limits the resolver to the Update command, updates the database and returns the key data. A
 * WebPostException is turned into an error result.
 */
package com.valrerio.creater.data.source;

import com.valrerio.core.sys.DataNewDebug;
import com.valrerio.creater.data.AdapterCommand;
import com.valrerio.creater.data.DataRow;
import com.valrerio.creater.data.JuelContext;
import com.valrerio.creater.data.JuelExpression;
import com.valrerio.creater.data.TableResolver;
import com.valrerio.creater.data.UpdateKind;
import com.valrerio.creater.data.WebPostException;
import com.valrerio.creater.data.source.config.ChangeStatusSourceConfig;
import com.valrerio.creater.sys.IInputData;
import com.valrerio.creater.sys.OutputData;
import com.google.common.base.Function;

import java.util.EnumSet;

public class ChangeStatusSource extends BaseDbSource {
	private TableResolver resolver;
	private String nickName;
	private String status;

	/**
	 * Only the config constructor or the setter turns this on. When it is true, track fields are
	 * refreshed as an update before endEdit.
	 */
	private boolean updateTrackField;

	public final boolean isUpdateTrackField() {
		return updateTrackField;
	}

	public final void setUpdateTrackField(boolean updateTrackField) {
		this.updateTrackField = updateTrackField;
	}

	/**
	 * @param resolver
	 *            TableResolver实例
	 * @param nickName
	 *            状态字段名称
	 * @param status
	 *            设置成的状态值
	 */
	public ChangeStatusSource(TableResolver resolver, String nickName, String status) {
		DataNewDebug.assertArgumentNull(resolver, "resolver", null);
		DataNewDebug.assertArgumentNullOrEmpty(nickName, "nickName", null);
		DataNewDebug.assertArgumentNull(status, "status", null);

		this.resolver = resolver;
		this.nickName = nickName;
		this.status = status;
	}

	/**
	 * @param fun
	 *            创建TableResolver的方法
	 * @param nickName
	 *            状态字段名称
	 * @param status
	 *            设置成的状态值
	 */
	public ChangeStatusSource(Function<BaseDbSource, TableResolver> fun, String nickName, String status) {
		DataNewDebug.assertArgumentNull(fun, "createFunc", null);
		DataNewDebug.assertArgumentNullOrEmpty(nickName, "nickName", null);
		DataNewDebug.assertArgumentNull(status, "status", null);

		// The function receives this partly built source, and nickName and status are still null
		// at that moment.
		resolver = fun.apply(this);

		this.nickName = nickName;
		this.status = status;
	}

	/**
	 * The resolver factory gets this source as its single argument. The status expression is
	 * evaluated once, here, not on each doAction call.
	 */
	public ChangeStatusSource(ChangeStatusSourceConfig config) {
		resolver = (TableResolver) config.getResolver().createObject(new Object[] { this });
		nickName = config.getNickName();
		status = JuelExpression.execute(config.getStatus(), new JuelContext("Source", this));
		updateTrackField = config.isUpdateTrackField();
	}

	public final TableResolver getResolver() {
		return resolver;
	}

	public final String getNickName() {
		return nickName;
	}

	public final String getStatus() {
		return status;
	};

	@Override
	public OutputData doAction(IInputData input) {
		try {
			DataRow row = resolver.query(input.getQueryString());
			row.beginEdit();
			row.setItem(nickName, this.status);
			// Track fields are updated while the row is still in edit, so they are closed by the
			// same endEdit as the status change.
			if (updateTrackField) {
				resolver.updateTrackField(UpdateKind.Update, row);
			}

			row.endEdit();
			// The resolver's commands are set to Update alone before the database write.
			resolver.setCommands(EnumSet.of(AdapterCommand.Update));
			resolver.updateDatabase();
			// The output carries the resolver's key data so the caller can identify the changed
			// row.
			return OutputData.createDataNewObject(resolver.createKeyData());
		} catch (WebPostException ex) {
			return OutputData.createDataNewObject(ex.createErrorResult());
		}
	}
}
