/*
 * Deletes the single main row of an edit source for a Delete page and returns that row's key.
 * doAction checks the page style, runs the delete through the main resolver, commits, and turns a
 * WebPostException into an error result. The two trigger overrides run the registered deleting and
 * deleted actions against the data set, table and row held by getCopyInfo().
 */
package com.valrerio.creater.data.source;

import com.valrerio.creater.data.BaseUpdatedAction;
import com.valrerio.creater.data.DataRow;
import com.valrerio.creater.data.DataSetContext;
import com.valrerio.creater.data.IUpdatedActionRegister;
import com.valrerio.creater.data.KeyData;
import com.valrerio.creater.data.internal.WebPostException;
import com.valrerio.creater.data.source.config.IEditDbConfig;
import com.valrerio.creater.metadata.IPageStyle;
import com.valrerio.creater.metadata.PageStyle;
import com.valrerio.creater.sys.IInputData;
import com.valrerio.creater.sys.OutputData;

public class SingleDbDeleteSource extends BaseSingleDbEditSource implements IUpdatedActionRegister {

  protected SingleDbDeleteSource() {

  }

  public SingleDbDeleteSource(IEditDbConfig config) {
    super(config);
  }

  private KeyData doDeleteAction(IInputData input) {
	defaultUpdateAction(input);
    DataRow mainRow = getMainRow();
    // The key is taken before delete() runs, so it still reflects the row being removed; commit
    // follows the delete.
    KeyData deleteKeyData = getMainResolver().createKeyData(mainRow);
    getMainResolver().delete();
    commit(input);
    return deleteKeyData;

  }

  @Override
  protected final boolean testPageStyleForMetaData(IPageStyle style) {
    return style != null && style.getStyle() == PageStyle.Delete;

  }

  @Override
  public final OutputData doAction(IInputData input) {
    input.getStyle().supportCheck(PageStyle.Delete);
    KeyData keyData = null;
    try {
      // Only a WebPostException becomes an error result; any other exception leaves this method.
      keyData = doDeleteAction(input);
    } catch (WebPostException ex) {
      return OutputData.createDataNewObject(ex.createErrorResult());
    }
    return OutputData.createDataNewObject(keyData);
  }

  @Override
  protected void triggerUpdatedActions() {
    // Actions are skipped rather than failed when none are registered or when there is no copy
    // info.
    if (super.getUpdateActions() == null || getCopyInfo() == null) {
      return;
    }
    DataSetContext info = getCopyInfo();
    for (BaseUpdatedAction action : super.getUpdateActions()) {
    	// Each action gets the same data set, table and row from the copy info plus the main
    	// resolver, and the deleting actions below follow the same pattern.
    	action.doDeletedAction(info.getDataSet(), info.getDataTable(), info.getDataRow(), getMainResolver());
    }
  }

@Override
protected void triggerUpdatingActions() {
	if (super.getUpdatingActions() == null || getCopyInfo() == null) {
	    return;
	  }
	  DataSetContext info = getCopyInfo();
	  for (BaseUpdatedAction action : super.getUpdatingActions()) {
	    action.doDeletingAction(info.getDataSet(), info.getDataTable(), info.getDataRow(), getMainResolver());
	  }
	
}

}
