/*
 * Abstract base for sources that serve list, detail and edit pages, with paging, ordering, filter
 * SQL, tab sheets, operator sets and a data constraint read from markup. After reading,
 * onReadObject fills default list and detail operators. createObject checks the request's page
 * style against disablePage, asks the subclass for a POST or GET source, and then hands the source
 * to ActionRegister. Save and load actions come from the subclass's SaveActionsConfig and
 * LoadActionsConfig through the static helpers of BaseUpdatedAction. The scanAndReg methods push
 * the actions they find into a register.
 */
package com.valrerio.creater.data.source.config;

import com.valrerio.core.sys.IConfigCreator;
import com.valrerio.core.sys.IReadObjectCallback;
import com.valrerio.core.sys.NamespaceType;
import com.valrerio.core.sys.ObjectUtil;
import com.valrerio.core.sys.annotation.DynamicElement;
import com.valrerio.core.sys.annotation.ObjectElement;
import com.valrerio.core.sys.annotation.SimpleAttribute;
import com.valrerio.core.sys.annotation.TagElement;
import com.valrerio.core.sys.annotation.TypeConverter;
import com.valrerio.creater.data.ActionRegister;
import com.valrerio.creater.data.BaseUpdatedAction;
import com.valrerio.creater.data.IDataSetContextCopy;
import com.valrerio.creater.data.ILoadActionProvider;
import com.valrerio.creater.data.ILoadActionRegister;
import com.valrerio.creater.data.ILoadActionScanner;
import com.valrerio.creater.data.IUpdatedActionProvider;
import com.valrerio.creater.data.IUpdatedActionRegister;
import com.valrerio.creater.data.IUpdatedActionScanner;
import com.valrerio.creater.data.JuelConfigItem;
import com.valrerio.creater.data.UpdateKind;
import com.valrerio.creater.data.impl.EnumSetPageStyleTypeConverter;
import com.valrerio.creater.data.source.LoadActionsConfig;
import com.valrerio.creater.data.source.SaveActionsConfig;
import com.valrerio.creater.data.util.CopyUtils;
import com.valrerio.creater.metadata.PageStyle;
import com.valrerio.creater.right.IOperatorsConfig;
import com.valrerio.creater.right.impl.SimpleDetailOperatorsConfig;
import com.valrerio.creater.right.impl.SimpleListOperatorsConfig;
import com.valrerio.creater.sys.IInputData;
import com.valrerio.creater.sys.ISource;
import com.valrerio.creater.sys.NoPermissionOperationException;

import java.util.EnumSet;
import java.util.Objects;

public abstract class BaseTotalConfig<T extends BaseTotalConfig> extends BaseDbConfig<T> implements IListDbConfig, IDetailDbConfig, IEditDbConfig,
		IReadObjectCallback, IUpdatedActionProvider, IUpdatedActionScanner, ILoadActionScanner, ILoadActionProvider, IInsertOperatorsSupport,
		IUpdateOperatorsSupport{
	@SimpleAttribute
	protected int pageSize;
	/**
	 * Page styles listed here are refused by createObject with NoPermissionOperationException; a
	 * null set blocks nothing.
	 */
	@SimpleAttribute
	@TypeConverter(EnumSetPageStyleTypeConverter.class)
	protected EnumSet<PageStyle> disablePage;
	@SimpleAttribute
	protected String orderBy;
	/**
	 * When the attribute is absent, the value defaults to true.
	 */
	@SimpleAttribute(defaultValue = "true")
	protected boolean sortQuery;
	@SimpleAttribute
	protected boolean useMetaData;
	@ObjectElement(namespaceType = NamespaceType.DataNew)
	protected JuelConfigItem filterSql;
	@ObjectElement(namespaceType = NamespaceType.DataNew)
	protected TabSheetsConfig tabSheets;
	/**
	 * The four operator fields share one factory; insertOperators and updateOperators receive no
	 * default in onReadObject and may stay null.
	 */
	@DynamicElement(factoryName = "__dn_xml_operators_config_factory")
	@TagElement(namespaceType = NamespaceType.DataNew)
	protected IConfigCreator<IOperatorsConfig> operators;
	@DynamicElement(factoryName = "__dn_xml_operators_config_factory")
	@TagElement(namespaceType = NamespaceType.DataNew)
	protected IConfigCreator<IOperatorsConfig> detailOperators;
	@DynamicElement(factoryName = "__dn_xml_operators_config_factory")
	@TagElement(namespaceType = NamespaceType.DataNew)
	protected IConfigCreator<IOperatorsConfig> insertOperators;
	@DynamicElement(factoryName = "__dn_xml_operators_config_factory")
	@TagElement(namespaceType = NamespaceType.DataNew)
	protected IConfigCreator<IOperatorsConfig> updateOperators;
	@ObjectElement(namespaceType = NamespaceType.DataNew)
	protected TableDataConstraintConfig tableDataConstraint;

	public final int getPageSize() {
		return pageSize;
	}

	public final EnumSet<PageStyle> getDisablePage(){
		return disablePage;
	}

	@Override
	public final String getOrderBy() {
		return orderBy;
	}

	@Override
	public final boolean getSortQuery() {
		return sortQuery;
	}

	@Override
	public final boolean isUseMetaData() {
		return useMetaData;
	}

	public final JuelConfigItem getFilterSql() {
		return filterSql;
	}

	public final void setFilterSql(JuelConfigItem filterSql) {
		this.filterSql = filterSql;
	}

	@Override
	public final TabSheetsConfig getTabSheets() {
		return tabSheets;
	}

	@Override
	public final IConfigCreator<IOperatorsConfig> getOperators() {
		return operators;
	}

	public final IConfigCreator<IOperatorsConfig> getDetailOperators() {
		return detailOperators;
	}

	@Override
	public final IConfigCreator<IOperatorsConfig> getInsertOperators(){
		return insertOperators;
	}

	@Override
	public final IConfigCreator<IOperatorsConfig> getUpdateOperators(){
		return updateOperators;
	}

	public TableDataConstraintConfig getTableDataConstraint() {
		return tableDataConstraint;
	}

	@Override
	public void onReadObject() {
		if(getOperators() == null){
			// Assigning the concrete instance first is what lets the next line cast the field back
			// to SimpleListOperatorsConfig to set its kinds.
			operators = new SimpleListOperatorsConfig();
			((SimpleListOperatorsConfig)operators).setOperators(EnumSet.allOf(UpdateKind.class));
		}
		if(getDetailOperators() == null){
			detailOperators = new SimpleDetailOperatorsConfig<>();
		}
	}

	protected abstract ISource createPostSource(PageStyle pageStyle, IInputData param);

	protected abstract ISource createGetSource(PageStyle pageStyle, IInputData param);

	@Override
	public ISource createObject(Object... params) {
		// ObjectUtil.confirmQueryObject picks the IInputData out of the arguments; the code below
		// dereferences it without a null check.
		IInputData input = ObjectUtil.confirmQueryObject(this, IInputData.class, params);
		ISource result = null;
		// For example, if disablePage holds Delete and the request style is Delete, the
		// operation-permission message is thrown; any other disabled style throws the page-access
		// message instead. In both cases no source is created.
		if(getDisablePage() != null && getDisablePage().contains(input.getStyle().getStyle())){
			if(input.getStyle().getStyle() == PageStyle.Delete){
				throw new NoPermissionOperationException("当前操作无权限！");
			}else{
				throw new NoPermissionOperationException("当前页面无访问权限！");
			}
		}
		// A POST request goes to createPostSource and every other method goes to createGetSource,
		// each with the same style and input.
		if(input.getMethod().isPost()){
			result = createPostSource(input.getStyle().getStyle(), input);
		}else{
			result = createGetSource(input.getStyle().getStyle(), input);
		}
		// Actions are registered only for a source that was actually built; this config is passed
		// twice, alongside the load actions and the save-action providers.
		ActionRegister.regActions(input, result, this, this, getLoadActions(), provideSaveActionProviders());
		return result;
	}

	/**
	 * Supplies this config together with the list and detail operators; insert and update
	 * operators are not in the array, and subclasses can override it to add more.
	 */
	protected Object[] provideSaveActionProviders() {
		return new Object[]{this, getOperators(), getDetailOperators()};
	}

	/**
	 * Subclasses supply these action configs: the updating and updated providers read
	 * getSaveActions, and the loading and loaded providers read getLoadActions.
	 */
	protected abstract SaveActionsConfig getSaveActions();

	protected abstract LoadActionsConfig getLoadActions();

	public abstract SaveActionsConfig getImportActions();

	public abstract SaveActionsConfig getCommentActions();

	@Override
	public BaseUpdatedAction[] provideUpdatingAction(ISource source, PageStyle style, IInputData param) {
		return BaseUpdatedAction.provideUpdateAction(source, style, param, getSaveActions());
	}

	@Override
	public BaseUpdatedAction[] provideUpdatedAction(ISource source, PageStyle style, IInputData param) {
		return BaseUpdatedAction.provideUpdatedAction(source, style, param, getSaveActions());
	}

	@Override
	public BaseUpdatedAction[] scanUpdatingAction(ISource source, PageStyle style, IInputData param, Object... objects) {
		return BaseUpdatedAction.getBaseUpdatingActions(source, style, param, objects);
	}

	@Override
	public BaseUpdatedAction[] scanUpdatedAction(ISource source, PageStyle style, IInputData param, Object... objects) {
		return BaseUpdatedAction.getBaseUpdatedActions(source, style, param, objects);
	}

	@Override
	public void scanAndRegUpdatingAction(IUpdatedActionRegister register, ISource source, PageStyle style, IInputData param, Object... objects) {
		BaseUpdatedAction[] baseUpdatedActions = scanUpdatingAction(source, style, param, objects);
		if(baseUpdatedActions != null){
			for(BaseUpdatedAction action : baseUpdatedActions){
				register.addUpdatingAction(action);
			}
		}
	}

	@Override
	public void scanAndRegUpdatedAction(IUpdatedActionRegister register, ISource source, PageStyle style, IInputData param, Object... objects) {
		BaseUpdatedAction[] baseUpdatedActions = scanUpdatedAction(source, style, param, objects);
		if(baseUpdatedActions != null){
			// Only for updated actions, and only when the scan found something: a register that
			// also implements IDataSetContextCopy gets regContextBuilder called before the first
			// action is added.
			if(register instanceof IDataSetContextCopy){
				((IDataSetContextCopy)register).regContextBuilder();
			}
			for(BaseUpdatedAction action : baseUpdatedActions){
				register.addUpdatedAction(action);
			}
		}
	}

	@Override
	public BaseUpdatedAction[] provideLoadingAction(ISource source, PageStyle style, IInputData param) {
		return BaseUpdatedAction.provideLoadingAction(source, style, param, getLoadActions());
	}

	@Override
	public BaseUpdatedAction[] provideLoadedAction(ISource source, PageStyle style, IInputData param) {
		return BaseUpdatedAction.provideLoadedAction(source, style, param, getLoadActions());
	}

	@Override
	public BaseUpdatedAction[] scanLoadedAction(ISource source, PageStyle style, IInputData param, Object... objects) {
		return BaseUpdatedAction.getLoadedActions(source, style, param, objects);
	}

	@Override
	public BaseUpdatedAction[] scanLoadingAction(ISource source, PageStyle style, IInputData param, Object... objects) {
		return BaseUpdatedAction.getLoadingActions(source, style, param, objects);
	}

	@Override
	public void scanAndRegLoadedAction(ILoadActionRegister register, ISource source, PageStyle style, IInputData param, Object... objects) {
		BaseUpdatedAction[] baseUpdatedActions = scanLoadedAction(source, style, param, objects);
		if(baseUpdatedActions != null){
			for(BaseUpdatedAction action : baseUpdatedActions){
				register.addLoadedAction(action);
			}
		}
	}

	@Override
	public void scanAndRegLoadingAction(ILoadActionRegister register, ISource source, PageStyle style, IInputData param, Object... objects) {
		BaseUpdatedAction[] baseUpdatedActions = scanLoadingAction(source, style, param, objects);
		if(baseUpdatedActions != null){
			for(BaseUpdatedAction action : baseUpdatedActions){
				register.addLoadingAction(action);
			}
		}
	}

	@Override
	public T copy() {
		// The cast relies on every subclass passing its own type as T.
		T clone = (T)super.copy();
		if(disablePage != null){
			// EnumSet.clone gives the clone its own set, so changing its disabled pages leaves
			// this config untouched; a null set stays null.
			clone.disablePage = disablePage.clone();
		}
		// Nested configs are replaced with CopyUtils copies; fields not named here keep what
		// super.copy() returned.
		clone.filterSql = CopyUtils.copyObject(filterSql);
		clone.tabSheets = CopyUtils.copyObject(tabSheets);
		clone.operators = CopyUtils.copyObject(operators);
		clone.detailOperators = CopyUtils.copyObject(detailOperators);
		clone.insertOperators = CopyUtils.copyObject(insertOperators);
		clone.updateOperators = CopyUtils.copyObject(updateOperators);
		return clone;
	}

	@Override
	public boolean equals(Object o) {
		if(this == o){
			return true;
		}
		if(o == null || getClass() != o.getClass()){
			return false;
		}
		// Runs after the exact-class check, so the parent compares supportData, context, dataRight
		// and resolver as its hierarchy defines them before the fields below are checked.
		if(!super.equals(o)){
			return false;
		}
		//noinspection unchecked
		BaseTotalConfig<?> that = (BaseTotalConfig)o;
		return pageSize == that.pageSize &&
				sortQuery == that.sortQuery &&
				useMetaData == that.useMetaData &&
				Objects.equals(disablePage, that.disablePage) &&
				Objects.equals(orderBy, that.orderBy) &&
				Objects.equals(filterSql, that.filterSql) &&
				Objects.equals(tabSheets, that.tabSheets) &&
				Objects.equals(operators, that.operators) &&
				Objects.equals(detailOperators, that.detailOperators) &&
				Objects.equals(insertOperators, that.insertOperators) &&
				Objects.equals(updateOperators, that.updateOperators) &&
				Objects.equals(tableDataConstraint, that.tableDataConstraint);
	}

	@Override
	public int hashCode() {
		// Including super.hashCode() keeps the parent's fields in the hash, matching the
		// super.equals() call in equals().
		return Objects.hash(super.hashCode(), pageSize, disablePage, orderBy, sortQuery, useMetaData, filterSql, tabSheets, operators, detailOperators,
				insertOperators, updateOperators, tableDataConstraint);
	}
}
