/*
 * Sets one field of a single queried row to a fixed status value and writes it back as an update.
 * The resolver can be passed in, built by a function that receives this source, or created from a
 * config. In the config case the status is evaluated once as a JUEL expression with "Source" bound
 * to this object. doAction returns the row's key data, or the error result of a WebPostException.
 */
package com.valrerio.creater.data.source;

import com.valrerio.core.toolkit.AssertKit;
import com.valrerio.creater.data.AdapterCommand;
import com.valrerio.creater.data.DataRow;
import com.valrerio.creater.data.JuelContext;
import com.valrerio.creater.data.JuelExpression;
import com.valrerio.creater.data.TableResolver;
import com.valrerio.creater.data.UpdateKind;
import com.valrerio.creater.data.internal.WebPostException;
import com.valrerio.creater.data.source.config.ChangeStatusSourceConfig;
import com.valrerio.creater.sys.IInputData;
import com.valrerio.creater.sys.OutputData;
import com.google.common.base.Function;

import java.util.EnumSet;

/**
 * 修改状态
 */
public class ChangeStatusSource extends BaseDbSource {
	private TableResolver resolver;
	private String nickName;
	private String status;

	public ChangeStatusSource(TableResolver resolver, String nickName, String status) {
		AssertKit.notNull(resolver);
		AssertKit.notEmpty(nickName);
		AssertKit.notNull(status);
		this.resolver = resolver;
		this.nickName = nickName;
		this.status = status;
	}

	/**
	 * createFunc receives this source before nickName and status are assigned.
	 */
	public ChangeStatusSource(Function<BaseDbSource, TableResolver> createFunc, String nickName, String status) {
		AssertKit.notNull(createFunc);
		AssertKit.notEmpty(nickName);
		AssertKit.notNull(status);
		resolver = createFunc.apply(this);
		this.nickName = nickName;
		this.status = status;
	}

	public ChangeStatusSource(ChangeStatusSourceConfig config) {
		resolver = config.getResolver().createObject(this);
		nickName = config.getNickName();
		// Evaluated once at construction, not per request.
		status = JuelExpression.execute(config.getStatus(), new JuelContext("Source", this));
		updateTrackField = config.isUpdateTrackField();
	}

	private boolean updateTrackField;

	public final boolean isUpdateTrackField() {
		return updateTrackField;
	}

	public final void setUpdateTrackField(boolean updateTrackField) {
		this.updateTrackField = updateTrackField;
	}

	public final TableResolver getResolver() {
		return resolver;
	}

	public final String getNickName() {
		return nickName;
	}

	public final String getStatus() {
		return status;
	}

	@Override
	public OutputData doAction(IInputData input) {
		try {
			// Key parameters are looked up by name in the request's query string.
			DataRow row = resolver.query(s -> input.getQueryString().get(s));
			row.beginEdit();
			row.setItem(nickName, status);
			// The track field is stamped as an Update while the row is still in edit mode.
			if (updateTrackField)
				resolver.updateTrackField(UpdateKind.Update, row);
			row.endEdit();
			// Limits the adapter to Update, so saving issues only the update.
			resolver.setCommands(EnumSet.of(AdapterCommand.Update));
			resolver.updateDatabase();
			return OutputData.createDataNewObject(resolver.createKeyData(row));
		} catch (WebPostException ex) {
			return OutputData.createDataNewObject(ex.createErrorResult());
		}
	}
}
