/*
 * Configures a data source that inserts or updates rows of one table. It holds two attributes and
 * three lists of action creators that are built from tagged elements. createObject turns the
 * config into a SingleDbEditSource: it takes the page input from its arguments and passes the
 * update mode to the source's main resolver. It then scans before-update actions and after-update
 * actions and registers them on the source, in that order. The provide methods build actions from
 * the configured lists, while the scan methods delegate to lookups in BaseUpdatedAction.
 */
package com.valrerio.creater.data.source.config;

import com.valrerio.core.sys.IConfigCreator;
import com.valrerio.core.sys.NamespaceType;
import com.valrerio.core.sys.ObjectUtil;
import com.valrerio.core.sys.annotation.DynamicElement;
import com.valrerio.core.sys.annotation.SimpleAttribute;
import com.valrerio.core.sys.annotation.TagElement;
import com.valrerio.creater.data.BaseUpdatedAction;
import com.valrerio.creater.data.IDataSetContextCopy;
import com.valrerio.creater.data.IUpdatedActionProvider;
import com.valrerio.creater.data.IUpdatedActionRegister;
import com.valrerio.creater.data.IUpdatedActionScanner;
import com.valrerio.creater.data.UpdateMode;
import com.valrerio.creater.data.annotation.SourceConfig;
import com.valrerio.creater.data.source.SingleDbEditSource;
import com.valrerio.creater.data.util.CopyUtils;
import com.valrerio.creater.metadata.PageStyle;
import com.valrerio.creater.sys.IInputData;
import com.valrerio.creater.sys.ISource;

import java.util.ArrayList;
import java.util.Objects;

/**
 * 对单表的新增、更新操作配置
 */
@SourceConfig(namespaceType = NamespaceType.DataNew,
    author = "dev-c",
    createDate = "2013-12-26",
    description = "提供对单表的Insert和Update操作的数据源")
public class SingleDbEditSourceConfig extends BaseResolverConfig<SingleDbEditSourceConfig>
        implements
      IEditDbConfig,
      ISingleResolverConfig,
      IUpdatedActionProvider,
      IUpdatedActionScanner {

  /**
   * Read through isUseMetaData and included in equals and hashCode.
   */
  @SimpleAttribute
  private boolean useMetaData;

  /**
   * When the attribute is absent the mode defaults to OneRow; createObject hands this value to the
   * source's main resolver.
   */
  @SimpleAttribute(defaultValue = "OneRow")
  private UpdateMode updateMode;

  /**
   * Creators for actions run before the update; each element is built by the named factory, and
   * several may appear. provideUpdatingAction turns them into actions.
   */
  @TagElement(namespaceType = NamespaceType.DataNew)
  @DynamicElement(factoryName = "__dn_xml_updated_action_config_factory", isMultiple = true)
  private ArrayList<IConfigCreator<BaseUpdatedAction>> updatingActions;

  /**
   * Creators for actions run after the update; provideUpdatedAction turns them into actions.
   */
  @TagElement(namespaceType = NamespaceType.DataNew)
  @DynamicElement(factoryName = "__dn_xml_updated_action_config_factory", isMultiple = true)
  private ArrayList<IConfigCreator<BaseUpdatedAction>> updatedActions;

  /**
   * Import action creators; within this class they are returned, copied and compared.
   */
  @TagElement(namespaceType = NamespaceType.DataNew)
  @DynamicElement(factoryName = "__dn_xml_updated_action_config_factory", isMultiple = true)
  private ArrayList<IConfigCreator<BaseUpdatedAction>> importActions;

  /**
   * 创建SingleDbEditSource对象
   */
  @Override
  public ISource createObject(Object... args) {
    // ObjectUtil.confirmQueryObject picks the IInputData out of args, and its page style is then
    // passed to both scans.
    IInputData input = (IInputData) ObjectUtil.confirmQueryObject(this, IInputData.class, args);

    // The source is built from this config instance.
    SingleDbEditSource source = new SingleDbEditSource(this);
    source.getMainResolver().setUpdateMode(this.updateMode);
    // The same source object is both the action target and the ISource, and this config acts as
    // the scanner; passing this as the trailing argument hands the config on to the scan lookups.
    IUpdatedActionRegister register = source;
    IUpdatedActionScanner scanner = this;
    // Before-update actions are registered first, then after-update ones; only the second call may
    // also register a context builder on the source.
    scanner.scanAndRegUpdatingAction(register, source, input.getStyle().getStyle(), input, this);
    scanner.scanAndRegUpdatedAction(register, source, input.getStyle().getStyle(), input, this);

    return source;
  }

  @Override
  public final boolean isUseMetaData() {
    return this.useMetaData;
  }

  @Override
  public TableDataConstraintConfig getTableDataConstraint() {
    // This config supplies no table data constraint, so callers receive null.
    return null;
  }

  public final UpdateMode getUpdateMode() {
    return this.updateMode;
  }

  /**
   * 获取在更新之后执行的Action
   */
  public final ArrayList<IConfigCreator<BaseUpdatedAction>> getUpdatedActions() {
    return this.updatedActions;
  }

  /**
   * 获取在更新之前执行的Action
   */
  public final ArrayList<IConfigCreator<BaseUpdatedAction>> getUpdatingActions() {
    return this.updatingActions;
  }

  public ArrayList<IConfigCreator<BaseUpdatedAction>> getImportActions() {
    return importActions;
  }

  /**
   * 提供更新之前的Action
   *
   * @param source 数据源
   * @param style 页面
   * @param input 页面输入
   */
  @Override
  public BaseUpdatedAction[] provideUpdatingAction(ISource source, PageStyle style,
                                                   IInputData input) {
    // createSaveActions builds actions from the configured creator list for the given source, page
    // style and input.
    return BaseUpdatedAction.createSaveActions(source, style, input, this.updatingActions);
  }

  /**
   * 提供更新之后的Action
   *
   * @param source 数据源
   * @param style 页面
   * @param input 页面输入
   */
  @Override
  public BaseUpdatedAction[] provideUpdatedAction(ISource source, PageStyle style,
                                                  IInputData input) {
    return BaseUpdatedAction.createSaveActions(source, style, input, this.updatedActions);
  }

  /**
   * 扫描更新之前的Action
   */
  @Override
  public BaseUpdatedAction[] scanUpdatingAction(ISource source, PageStyle style, IInputData input,
                                                Object... args) {
    // Unlike provideUpdatingAction, this method does not read the configured list itself; it
    // delegates to a lookup in BaseUpdatedAction and passes the extra args through.
    return BaseUpdatedAction.getBaseUpdatingActions(source, style, input, args);
  }

  /**
   * 扫描更新之后的Action
   */
  @Override
  public BaseUpdatedAction[] scanUpdatedAction(ISource source, PageStyle style, IInputData input,
                                               Object... args) {
    return BaseUpdatedAction.getBaseUpdatedActions(source, style, input, args);
  }

  /**
   * 扫描并注册在更新之前的Action到数据源中
   *
   * @param register 一般为source对象
   * @param source 数据源
   * @param style 页面
   * @param input 页面输入
   */
  @Override
  public void scanAndRegUpdatingAction(IUpdatedActionRegister register, ISource source,
                                       PageStyle style, IInputData input, Object... args) {
    // A null result registers nothing.
    BaseUpdatedAction[] updatingActions = this.scanUpdatingAction(source, style, input, args);
    if (updatingActions != null) {
      for (BaseUpdatedAction action : updatingActions) {
        register.addUpdatingAction(action);
      }
    }
  }

  /**
   * 扫描并注册在更新之后的Action到数据源中
   *
   * @param register 一般为source对象
   * @param source 数据源
   * @param style 页面
   * @param input 页面输入
   */
  @Override
  public void scanAndRegUpdatedAction(IUpdatedActionRegister register, ISource source,
                                      PageStyle style, IInputData input, Object... args) {
    BaseUpdatedAction[] updatedActions = this.scanUpdatedAction(source, style, input, args);
    if (updatedActions != null) {
      // The context builder is registered only when the scan returned an array and before any
      // action is added, so a null scan result leaves the register untouched.
      if (register instanceof IDataSetContextCopy) {
        ((IDataSetContextCopy) register).regContextBuilder();
      }
      for (BaseUpdatedAction action : updatedActions) {
        register.addUpdatedAction(action);
      }
    }
  }

  @Override
  public SingleDbEditSourceConfig copy() {
    // The three action lists are then replaced with CopyUtils copies; useMetaData and updateMode
    // are not set here and keep whatever super.copy gave the new object.
    SingleDbEditSourceConfig config = super.copy();
    config.updatingActions = CopyUtils.copyCollection(this.updatingActions);
    config.updatedActions = CopyUtils.copyCollection(this.updatedActions);
    config.importActions = CopyUtils.copyCollection(this.importActions);
    return config;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    // instanceof accepts subclasses, and super.equals must also hold before the fields of this
    // class are compared.
    if (!(o instanceof SingleDbEditSourceConfig)) {
      return false;
    }
    if (!super.equals(o)) {
      return false;
    }
    SingleDbEditSourceConfig that = (SingleDbEditSourceConfig) o;
    return this.isUseMetaData() == that.isUseMetaData()
            && this.getUpdateMode() == that.getUpdateMode()
            && Objects.equals(this.getUpdatingActions(), that.getUpdatingActions())
            && Objects.equals(this.getUpdatedActions(), that.getUpdatedActions())
            && Objects.equals(this.getImportActions(), that.getImportActions());
  }

  @Override
  public int hashCode() {
    // Hashes the same fields as equals, plus the super hash, so configs that are equal produce the
    // same hash.
    return Objects.hash(super.hashCode(), this.isUseMetaData(), this.getUpdateMode(),
            this.getUpdatingActions(), this.getUpdatedActions(), this.getImportActions());
  }
}
