/*
 * Builds a blank record for an Insert page with default values filled in, and attaches insert
 * operator rights. doAction checks the style and creates one new row in a virtual table. It fills
 * defaults, host values and query-string values, then fills code tables and decodes when the
 * resolver is a MetaDataTableResolver. Finally it adds operators and returns the data set.
 */
package com.valrerio.creater.data.source;

import com.valrerio.core.toolkit.ObjectKit;
import com.valrerio.creater.data.DataRow;
import com.valrerio.creater.data.DataSet;
import com.valrerio.creater.data.DataTable;
import com.valrerio.creater.data.MetaDataTableResolver;
import com.valrerio.creater.data.source.config.IEditDbConfig;
import com.valrerio.creater.data.source.config.IInsertOperatorsSupport;
import com.valrerio.creater.metadata.IPageStyle;
import com.valrerio.creater.metadata.MetaDataUtil;
import com.valrerio.creater.metadata.PageStyle;
import com.valrerio.creater.metadata.PageStyleClass;
import com.valrerio.creater.right.IOperatorsConfig;
import com.valrerio.creater.sys.IInputData;
import com.valrerio.creater.sys.OutputData;

public class SingleDbInsertSource extends BaseSingleDbMetaDataSource {
  private IOperatorsConfig operators;

  protected SingleDbInsertSource() {
  }

  public SingleDbInsertSource(IInsertOperatorsSupport operatorsSupport) {
    // The argument must also be an IEditDbConfig, or this cast throws ClassCastException before
    // any operators are read.
    this((IEditDbConfig) operatorsSupport);
    if (operatorsSupport.getInsertOperators() != null) {
      operators = operatorsSupport.getInsertOperators().createObject();
    }
  }

  public SingleDbInsertSource(IEditDbConfig editConfig) {
    super(editConfig);
  }

  @Override
  protected boolean testPageStyleForMetaData(IPageStyle style) {
    return MetaDataUtil.equals(style, PageStyleClass.fromPageStyle(PageStyle.Insert));
  }

  protected final void doInsertAction(IInputData input) {
    DataTable table = getMainResolver().createVirtualTable();
    MetaDataTableResolver metaResolver = ObjectKit.cast(getMainResolver(), MetaDataTableResolver.class);
    DataRow row = table.newRow();
    // The new row is added to the table before any defaults are written to it.
    table.getRows().add(row);
    if (metaResolver != null)
      metaResolver.addVirtualFields(input.getStyle());
    // Defaults are applied in this order: row defaults, then the default host, then values looked
    // up by key in the query string, then code tables and decode.
    getMainResolver().setDefaultValue(row);
    getMainResolver().fillDefaultHost(row);
    getMainResolver().setDefaultValue(key -> input.getQueryString().get(key));
    if (metaResolver != null) {
      metaResolver.fillCodeTable(input.getStyle());
      metaResolver.decode(input.getStyle());
    }
  }

  private void makeOperateRight(final IInputData input) {
    IOperatorsConfig o = getOperators();
    if (o == null)
      return;
    // Uses the key InsertOperator, and does nothing when no insert operators were configured.
    OperatorUtil.createDetailOperators(input, o, this, getMainResolver(), "InsertOperator");

  }

  @Override
  public final OutputData doAction(IInputData input) {
    input.getStyle().supportCheck(PageStyle.Insert);
    doInsertAction(input);
    makeOperateRight(input);
    DataSet dataSet = getDataSet();
    // The data set is handed to the caller info before being returned.
    input.getCallerInfo().addInfo(dataSet);
    return OutputData.create(getDataSet());
  }

  public final IOperatorsConfig getOperators() {
    return operators;
  }

}
