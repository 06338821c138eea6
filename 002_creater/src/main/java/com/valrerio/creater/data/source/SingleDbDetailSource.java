/*
 * Loads one record for a Detail or Update page and attaches operator rights to it. The constructor
 * used decides where operators come from (detail operators or update operators) and whether the
 * default host is filled. doAction runs the shared load in defaultUpdateAction, then the
 * doDetailListAction hook. It records the data set with the caller info when there is one and
 * returns the data set.
 */
package com.valrerio.creater.data.source;

import com.valrerio.creater.data.MetaDataTableResolver;
import com.valrerio.creater.data.source.config.IDetailDbConfig;
import com.valrerio.creater.data.source.config.IUpdateOperatorsSupport;
import com.valrerio.creater.metadata.IPageStyle;
import com.valrerio.creater.metadata.MetaDataUtil;
import com.valrerio.creater.metadata.PageStyle;
import com.valrerio.creater.metadata.PageStyleClass;
import com.valrerio.creater.right.IOperatorsConfig;
import com.valrerio.creater.sys.IInputData;
import com.valrerio.creater.sys.OutputData;

public class SingleDbDetailSource extends BaseSingleDbDetailSource {
  private IOperatorsConfig operators;
  /**
   * Set only by the update-operators constructor; it makes defaultUpdateAction call
   * fillDefaultHost on the main resolver.
   */
  private boolean fillDefaultHost;

  public SingleDbDetailSource(IDetailDbConfig config) {
    super(config);
    if (config.getDetailOperators() != null) {
      // Operators stay null when the config has no detail operators, and that turns
      // makeOperateRight into a no-op.
      operators = config.getDetailOperators().createObject();
    }
  }

  public SingleDbDetailSource(IUpdateOperatorsSupport config) {
    super(config);
    if (config.getUpdateOperators() != null) {
      operators = config.getUpdateOperators().createObject();
    }
    fillDefaultHost = true;
  }

  @Override
  protected boolean testPageStyleForMetaData(IPageStyle style) {
    return MetaDataUtil.equals(style, PageStyleClass.fromPageStyle(PageStyle.Detail))
        || MetaDataUtil.equals(style, PageStyleClass.fromPageStyle(PageStyle.Update));
  }

  public final IOperatorsConfig getOperators() {
    return operators;
  }

  public final void setOperators(IOperatorsConfig operators) {
    this.operators = operators;
  }

  private void makeOperateRight(final IInputData input) {
    IOperatorsConfig o = getOperators();
    if (o == null)
      return;
    // The key DetailOperator is passed for both Detail and Update styles.
    OperatorUtil.createDetailOperators(input, o, this, getMainResolver(), "DetailOperator");
  }
  
  /**
   * Hook run after the detail load; a subclass can override it to do more work on the loaded data.
   */
  protected void doDetailListAction(IInputData input) {
    // 什么也不做
  }

  @Override
  public final OutputData doAction(IInputData input) {
    // 支持Detail或者Update
    input.getStyle().supportCheck(PageStyle.Detail, PageStyle.Update);
    doDetailAction(input);
    doDetailListAction(input);
    if (input.getCallerInfo() != null)
      input.getCallerInfo().addInfo(getDataSet());
    return OutputData.create(getDataSet());
  }

  
  protected final void doDetailAction(IInputData input) {
	  this.defaultUpdateAction(input);
  }

  @Override
  protected final void defaultUpdateAction(IInputData input) {
    super.defaultUpdateAction(input);
    if (fillDefaultHost)
      getMainResolver().fillDefaultHost();
    MetaDataTableResolver metaResolver = null;
    // The meta-data steps run only when the main resolver is a MetaDataTableResolver. Otherwise
    // only the base load and the optional host filling happen.
    if (getMainResolver() instanceof MetaDataTableResolver)
      metaResolver = (MetaDataTableResolver) getMainResolver();
    if (metaResolver != null) {
      metaResolver.addVirtualFields(input.getStyle());
      // Query-string values are looked up by key for the host table before decode runs.
      metaResolver.acceptQueryString(metaResolver.getHostTable(), key -> input.getQueryString().get(key));
      metaResolver.decode(input.getStyle());
      // Code tables are filled only for Update pages; a Detail page skips them.
      if (input.getStyle().getStyle() == PageStyle.Update) {
        metaResolver.fillCodeTable(input.getStyle());
      }
    }
    // Rights are built only when the host table has at least one row, so a lookup that found
    // nothing returns without operators.
    if (operators != null && getMainResolver().getHostTable().getRows().size() > 0) {
      makeOperateRight(input);
    }
  }

}
