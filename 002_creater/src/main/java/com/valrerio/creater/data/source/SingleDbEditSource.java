/*
 * Posts an insert or update of one record from a posted DataSet. doAction rejects non-POST
 * requests. doPost prepares the posted data and notifies listeners, then loads either the empty
 * table structure (Insert) or the existing record (Update). It then writes the posted rows with
 * constraint checks in postData, commits and returns the key. The class is also its own
 * edit-listener hub: listeners are combined through EditEventMulticaster, and the two event
 * methods forward to them. A WebPostException thrown along the way becomes an error result.
 */
package com.valrerio.creater.data.source;

import com.valrerio.creater.data.DataRow;
import com.valrerio.creater.data.DataSet;
import com.valrerio.creater.data.FilledInsertEventArgs;
import com.valrerio.creater.data.IEditListener;
import com.valrerio.creater.data.IEditListenerHandler;
import com.valrerio.creater.data.IUpdatedActionRegister;
import com.valrerio.creater.data.MetaDataTableResolver;
import com.valrerio.creater.data.PreparePostObjectEventArgs;
import com.valrerio.creater.data.constraint.FieldErrorInfoCollection;
import com.valrerio.creater.data.impl.EditEventMulticaster;
import com.valrerio.creater.data.internal.WebPostException;
import com.valrerio.creater.data.source.config.IEditDbConfig;
import com.valrerio.creater.data.source.config.TableDataConstraintConfig;
import com.valrerio.creater.metadata.IPageStyle;
import com.valrerio.creater.metadata.MetaDataUtil;
import com.valrerio.creater.metadata.PageStyle;
import com.valrerio.creater.metadata.PageStyleClass;
import com.valrerio.creater.sys.IInputData;
import com.valrerio.creater.sys.OutputData;

import java.util.List;

public class SingleDbEditSource extends BaseSingleDbEditSource
    implements IEditListener, IEditListenerHandler, IUpdatedActionRegister {
  /**
   * Null while no listener is registered; add and remove replace it with the combined listener
   * that EditEventMulticaster returns.
   */
  private IEditListener editListener;

  private TableDataConstraintConfig tableDataConstraint;

  protected SingleDbEditSource() {
  }

  public SingleDbEditSource(IEditDbConfig editConfig) {
    super(editConfig);
    tableDataConstraint = editConfig.getTableDataConstraint();
  }

  private void postData(IInputData input) {
		// The post object must be a DataSet, or this cast fails.
		DataSet postDataSet = (DataSet) input.getPostObject();
		FieldErrorInfoCollection errors = new FieldErrorInfoCollection();
		MetaDataTableResolver metaResolver  = (getMainResolver() instanceof MetaDataTableResolver)? (MetaDataTableResolver)getMainResolver() : null;
		if (metaResolver != null) {
			// Constraint work runs in a fixed order around the write. Row constraints from the
			// config are added, before-handlers run, then first checks fill errors. After the
			// write, later checks add to the same collection and after-handlers run.
			metaResolver.addRowConstraints(TableDataConstraintConfig
					.createRowConstraint(tableDataConstraint, metaResolver,
							input));
			metaResolver.handleBeforeConstraints(input);
			metaResolver.checkFirstConstraints(input, errors);
		}
		switch (input.getStyle().getStyle()) {
		case Insert:
			// The first inserted row becomes the main row; an empty result leaves the main row as
			// it was.
			List<DataRow> insertRows = getMainResolver().insert(postDataSet);
			if (!insertRows.isEmpty()) {
				// 不一定能够获取到这个值
				setMainRow(insertRows.get(0));
			}
			break;
		case Update:
			List<DataRow> updateRows = getMainResolver().update(postDataSet);
			if (!updateRows.isEmpty()) {
				setMainRow(updateRows.get(0));
			}
			break;
		default:
			break;
		}
		if (metaResolver != null) {
			metaResolver.checkLaterConstraints(input, errors);
			metaResolver.handleAfterConstraints(input);
		}
		// Errors from both check passes are gathered in one collection before checkError runs, and
		// row constraints are checked only after that.
		errors.checkError();
		if (metaResolver != null) {
			metaResolver.checkRowConstraints(input);
		}
	}

  protected OutputData doPost(IInputData input) {
    // The posted data set is prepared and the preparedPostObject event fires before any table is
    // loaded.
    preparePostObject(input);
    switch (input.getStyle().getStyle()) {
      case Insert:
        defaultInsertAction(input);
        break;
      case Update:
        defaultUpdateAction(input);
        break;
      default:
        // Only Insert and Update are accepted. This exception is not a WebPostException, so
        // doAction does not turn it into an error result.
        throw new UnsupportedOperationException();
    }
    postData(input);
    commit(input);
    // For Update the key comes from the main row set in postData; for Insert the no-argument
    // createKeyData is used.
    if (input.getStyle().getStyle() == PageStyle.Update) {
      return OutputData.createDataNewObject(getMainResolver().createKeyData(getMainRow()));
    }
    return OutputData.createDataNewObject(getMainResolver().createKeyData());
  }

  @Override
  protected final boolean testPageStyleForMetaData(IPageStyle style) {
    return MetaDataUtil.equals(style, PageStyleClass.fromPageStyle(PageStyle.Insert))
        || MetaDataUtil.equals(style, PageStyleClass.fromPageStyle(PageStyle.Update));
  }

  @Override
  public void addEditListener(IEditListener listener) {
    editListener = EditEventMulticaster.add(editListener, listener);
  }

  @Override
  public void removeEditListener(IEditListener listener) {
    editListener = EditEventMulticaster.remove(editListener, listener);
  }

  @Override
  public final void filledInsertTables(FilledInsertEventArgs e) {
    if (editListener != null)
      editListener.filledInsertTables(e);
  }

  @Override
  public final void preparedPostObject(PreparePostObjectEventArgs e) {
    if (editListener != null)
      editListener.preparedPostObject(e);
  }

  protected final void preparePostObject(IInputData input) {
    DataSet postDataSet = (DataSet) input.getPostObject();
    getMainResolver().prepareDataSet(postDataSet);
    preparedPostObject(new PreparePostObjectEventArgs(input));
  }

  protected final void fillInsertTables() {
    getMainResolver().selectTableStructure();
  }

  protected final void defaultInsertAction(IInputData input) {
    // Insert loads only the table structure, then fires filledInsertTables so listeners can act on
    // the empty tables.
    fillInsertTables();
    filledInsertTables(new FilledInsertEventArgs(input));
  }

  @Override
  public OutputData doAction(IInputData input) {
    try {
      if (!input.getMethod().isPost())
        throw new WebPostException("此Source只支持Post操作，当前是Get操作");
      return doPost(input);
    } catch (WebPostException ex) {
      return OutputData.createDataNewObject(ex.createErrorResult());
    }
  }

}
