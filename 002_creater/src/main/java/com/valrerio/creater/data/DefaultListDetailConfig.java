/*
 * Holds one field's list and detail display settings, and merges an OverrideListDetailConfig into
 * them through override. override first takes hidden and isEmpty from the override. Then, by
 * strategy, it either replaces every other overridable field or changes only those the override
 * actually sets; supportListEdit and groupInfo are never touched by it. copy builds the duplicate
 * through the base class and then passes the seven object-valued settings through
 * CopyUtils.copyObject. equals and hashCode are built from the same nineteen fields, which are all
 * the fields declared here.
 */
package com.valrerio.creater.data;

import com.valrerio.core.sys.IConfigCreator;
import com.valrerio.core.sys.NamespaceType;
import com.valrerio.core.sys.annotation.DynamicElement;
import com.valrerio.core.sys.annotation.ObjectElement;
import com.valrerio.core.sys.annotation.SimpleAttribute;
import com.valrerio.core.sys.annotation.TagElement;
import com.valrerio.core.toolkit.AssertKit;
import com.valrerio.creater.data.util.CopyUtils;
import com.valrerio.creater.metadata.FieldSearchMethod;
import com.valrerio.creater.metadata.IExpression;
import com.valrerio.creater.metadata.IFieldDecoder;
import com.valrerio.creater.metadata.IFieldListDetail;
import com.valrerio.creater.metadata.IGroupInfo;
import com.valrerio.creater.metadata.impl.OverrideFieldStrategy;
import com.valrerio.creater.metadata.impl.OverrideListDetailConfig;
import com.valrerio.creater.sys.BaseCopyConfig;
import com.google.common.base.Strings;

import java.util.Objects;

public class DefaultListDetailConfig extends BaseCopyConfig<DefaultListDetailConfig> implements IFieldListDetail {

	/**
	 * 列表列宽
	 */
	@SimpleAttribute
	private int listWidth;

	/**
	 * 设置列宽类型 自适应 自定义宽度
	 */
	@SimpleAttribute(defaultValue = "AutoFit")
	private ListWidthType listWidthType;

	/**
	 * 与其他列的相对比列宽
	 */
	@SimpleAttribute(defaultValue = "110")
	private int relativeListWidth;

	/**
	 * 是否使用文本Head模式
	 */
	@SimpleAttribute
	private boolean textHead;

	/**
	 * Whether the column spans; part of equality, and reset to false by a full override whose span
	 * is null.
	 */
	@SimpleAttribute
	private boolean span;

	/**
	 * 排序字段
	 */
	@SimpleAttribute
	private String sortField;

	/**
	 * 页面查询字段
	 */
	@SimpleAttribute
	private FieldSearchMethod search;

	/**
	 * html class
	 */
	@SimpleAttribute(localName = "Class")
	private String htmlClass;

	/**
	 * 是否隐藏字段
	 */
	@SimpleAttribute
	private boolean hidden;

	/**
	 * 是否为空
	 */
	@SimpleAttribute(defaultValue = "true")
	private boolean isEmpty;

	/**
	 * Only changed through its setter; override leaves it as it is.
	 */
	@SimpleAttribute
	private boolean supportListEdit;

	/**
	 * 组头配置
	 */
	@ObjectElement(namespaceType = NamespaceType.DataNew)
	private DefaultGroupInfo groupInfo;

	/**
	 * 配置列表展现内容
	 */
	@TagElement(namespaceType = NamespaceType.DataNew)
	@DynamicElement(factoryName = "__dn_xml_core_display_config_factory")
	private IConfigCreator<IDisplay> listDisplay;

	/**
	 * 配置查询区展现内容
	 */
	@TagElement(namespaceType = NamespaceType.DataNew)
	@DynamicElement(factoryName = "__dn_xml_core_display_config_factory")
	private IConfigCreator<IDisplay> detailDisplay;

	/**
	 * 默认值
	 */
	@ObjectElement(namespaceType = NamespaceType.DataNew)
	private JuelConfigItem queryDefaultValue;

	/**
	 * 查询时间段时结束时间默认值
	 */
	@ObjectElement(namespaceType = NamespaceType.DataNew)
	private JuelConfigItem queryEndDefaultValue;

	/**
	 * 列表字段空显示内容
	 */
	@ObjectElement(namespaceType = NamespaceType.DataNew)
	private EmptyPromptConfig listEmptyPrompt;

	/**
	 * 明细字段空显示内容
	 */
	@ObjectElement(namespaceType = NamespaceType.DataNew)
	private EmptyPromptConfig detailEmptyPrompt;

	/**
	 * 配置字段元数据显示元素
	 */
	@ObjectElement(namespaceType = NamespaceType.DataNew)
	private ListDetailDisplayDecoder displayDecoder;

	final public int getListWidth() {
		return listWidth;
	}

	final public void setListWidth(final int listWidth) {
		this.listWidth = listWidth;
	}

	final public boolean isTextHead() {
		return textHead;
	}

	final public void setTextHead(final boolean textHead) {
		this.textHead = textHead;
	}

	final public boolean isSpan() {
		return span;
	}

	final public void setSpan(final boolean span) {
		this.span = span;
	}

	@Override
	final public String getSortField() {
		return sortField;
	}

	final public void setSortField(final String orderField) {
		this.sortField = orderField;
	}

	@Override
	public boolean isSupportListEdit() {
		return supportListEdit;
	}

	public void setSupportListEdit(final boolean supportListEdit) {
		this.supportListEdit = supportListEdit;
	}

	/**
	 * True exactly when a group header has been set, by either setGroupInfo overload; there is no
	 * separate flag to keep in step.
	 */
	public boolean isGroupHeader() {
		return groupInfo != null;
	}

	public IGroupInfo getGroupInfo() {
		return groupInfo;
	}

	public void setGroupInfo(final DefaultGroupInfo groupInfo) {
		this.groupInfo = groupInfo;
	}

	/**
	 * Builds a fresh DefaultGroupInfo from the two strings, replacing any earlier group info.
	 */
	public void setGroupInfo(final String startField, final String groupTitle) {
		this.groupInfo = new DefaultGroupInfo(startField, groupTitle);
	}

	@Override
	public IFieldDecoder getDisplayDecoder() {
		return displayDecoder;
	}

	public void setDisplayDecoder(final ListDetailDisplayDecoder displayDecoder) {
		this.displayDecoder = displayDecoder;
	}

	final public FieldSearchMethod getSearch() {
		return search;
	}

	public final void setSearch(final FieldSearchMethod search) {
		this.search = search;
	}

	public ListWidthType getListWidthType() {
		return listWidthType;
	}

	public void setListWidthType(final ListWidthType listWidthType) {
		this.listWidthType = listWidthType;
	}

	public int getRelativeListWidth() {
		return relativeListWidth;
	}

	public void setRelativeListWidth(final int relativeListWidth) {
		this.relativeListWidth = relativeListWidth;
	}

	final public String getHtmlClass() {
		return htmlClass;
	}

	final public void setHtmlClass(final String htmlClass) {
		this.htmlClass = htmlClass;
	}

	public final IConfigCreator<IDisplay> getListDisplay() {
		return listDisplay;
	}

	public final void setListDisplay(final IConfigCreator<IDisplay> listDisplay) {
		this.listDisplay = listDisplay;
	}

	public final IConfigCreator<IDisplay> getDetailDisplay() {
		return detailDisplay;
	}

	public final void setDetailDisplay(final IConfigCreator<IDisplay> detailDisplay) {
		this.detailDisplay = detailDisplay;
	}

	public final boolean isHidden() {
		return hidden;
	}

	public final void setHidden(final boolean hidden) {
		this.hidden = hidden;
	}

	public final boolean isEmpty() {
		return isEmpty;
	}

	public final void setEmpty(final boolean isEmpty) {
		this.isEmpty = isEmpty;
	}

	/**
	 * Both strategies start from the same hidden and isEmpty assignment, so those two are always
	 * taken from config whatever the strategy is.
	 */
	public void override(final OverrideListDetailConfig config, final OverrideFieldStrategy overrideFieldStrategy) {
		// Checked before any field is changed, so a null config leaves this object as it was.
		AssertKit.notNull(config);
		this.hidden = config.isHidden();
		this.isEmpty = config.isEmpty();
		// A switch on a null enum throws NullPointerException; by then hidden and isEmpty have
		// already been overwritten.
		switch (overrideFieldStrategy) {
			case IgnoreNull:
				overrideIgnoreNull(config);
				break;
			// Every strategy other than IgnoreNull takes the full-replacement path.
			default:
				overrideWithNull(config);
				break;
		}
	}

	/**
	 * 使用值覆盖，故如果结果为null，也会被覆盖。
	 */
	private void overrideWithNull(OverrideListDetailConfig config) {
		// Nullable wrappers on the override let a missing width be told apart from 0; here a
		// missing value still resets the field to its plain default.
		if (config.getListWidth() != null) {
			this.listWidth = config.getListWidth();
		} else {
			this.listWidth = 0;
		}
		if (config.isTextHead() != null) {
			this.textHead = config.isTextHead();
		} else {
			this.textHead = false;
		}
		if (config.isSpan() != null) {
			this.span = config.isSpan();
		} else {
			this.span = false;
		}
		if (config.getRelativeListWidth() != null) {
			this.relativeListWidth = config.getRelativeListWidth();
		} else {
			// 110 is the same value as the field's defaultValue, so a missing override restores
			// the configured default. For example, relativeListWidth 150 with an override of null
			// becomes 110.
			this.relativeListWidth = 110;
		}
		if (config.getListWidthType() != null) {
			this.listWidthType = config.getListWidthType();
		} else {
			this.listWidthType = ListWidthType.AutoFit;
		}
		// From here on the object-valued fields are copied as they are, so a null in config clears
		// the current value.
		this.sortField = config.getSortField();
		this.search = config.getSearch();
		this.htmlClass = config.getClazz();
		this.listDisplay = config.getListDisplay();
		this.detailDisplay = config.getDetailDisplay();
		this.queryDefaultValue = config.getQueryDefaultValue();
		this.queryEndDefaultValue = config.getQueryEndDefaultValue();
		this.displayDecoder = config.getDisplayDecoder();
		this.listEmptyPrompt = config.getListEmptyPrompt();
		this.detailEmptyPrompt = config.getDetailEmptyPrompt();
	}

	/**
	 * 忽略null覆盖，故如果结果为null，不会导致被覆盖。
	 */
	private void overrideIgnoreNull(OverrideListDetailConfig config) {
		// The width type is the one setting that is still reset to AutoFit when the override
		// leaves it null, even in this mode.
		if (config.getListWidthType() != null) {
			this.listWidthType = config.getListWidthType();
		} else {
			this.listWidthType = ListWidthType.AutoFit;
		}
		// Unlike the full path, a null here keeps the current value. For example, listWidth 200
		// with an override of null stays 200, where overrideWithNull would set it to 0.
		if (config.getRelativeListWidth() != null) {
			this.relativeListWidth = config.getRelativeListWidth();
		}
		if (config.getListWidth() != null) {
			this.listWidth = config.getListWidth();
		}
		if (config.isTextHead() != null) {
			this.textHead = config.isTextHead();
		}
		if (config.isSpan() != null) {
			this.span = config.isSpan();
		}
		// Strings.isNullOrEmpty also skips an empty sort field, so "" never replaces an existing
		// one; the full path would assign "" as it is.
		if (!Strings.isNullOrEmpty(config.getSortField())) {
			this.sortField = config.getSortField();
		}
		if (config.getSearch() != null) {
			this.search = config.getSearch();
		}
		// The override exposes the HTML class as getClazz; empty strings are skipped as for
		// sortField.
		if (!Strings.isNullOrEmpty(config.getClazz())) {
			this.htmlClass = config.getClazz();
		}
		if (config.getListDisplay() != null) {
			this.listDisplay = config.getListDisplay();
		}
		if (config.getDetailDisplay() != null) {
			this.detailDisplay = config.getDetailDisplay();
		}
		if (config.getQueryDefaultValue() != null) {
			this.queryDefaultValue = config.getQueryDefaultValue();
		}
		if (config.getQueryEndDefaultValue() != null) {
			this.queryEndDefaultValue = config.getQueryEndDefaultValue();
		}
		// The display decoder follows config even when it is null, so in this mode it is cleared
		// instead of kept.
		if (config.getDisplayDecoder() != null) {
			this.displayDecoder = config.getDisplayDecoder();
		} else {
			this.displayDecoder = null;
		}
		if (config.getDetailEmptyPrompt() != null) {
			this.detailEmptyPrompt = config.getDetailEmptyPrompt();
		}
		if (config.getListEmptyPrompt() != null) {
			this.listEmptyPrompt = config.getListEmptyPrompt();
		}
	}

	final public IExpression getQueryDefaultValue() {
		return queryDefaultValue;
	}

	final public void setQueryDefaultValue(final JuelConfigItem queryDefaultValue) {
		this.queryDefaultValue = queryDefaultValue;
	}

	final public IExpression getQueryEndDefaultValue() {
		return queryEndDefaultValue;
	}

	final public void setQueryEndDefaultValue(final JuelConfigItem queryEndDefaultValue) {
		this.queryEndDefaultValue = queryEndDefaultValue;
	}

	public EmptyPromptConfig getListEmptyPrompt() {
		return listEmptyPrompt;
	}

	public void setListEmptyPrompt(final EmptyPromptConfig listEmptyPrompt) {
		this.listEmptyPrompt = listEmptyPrompt;
	}

	public EmptyPromptConfig getDetailEmptyPrompt() {
		return detailEmptyPrompt;
	}

	public void setDetailEmptyPrompt(final EmptyPromptConfig detailEmptyPrompt) {
		this.detailEmptyPrompt = detailEmptyPrompt;
	}

	@Override
	public DefaultListDetailConfig copy() {
		// The base class produces the new instance; the lines after it then replace its
		// object-valued fields. groupInfo is left as the base copy sets it.
		final DefaultListDetailConfig defaultListDetailConfig = super.copy();

		// Each of the seven assignments passes one field through CopyUtils.copyObject, so the
		// result does not rely on the base copy for these fields.
		defaultListDetailConfig.queryDefaultValue = CopyUtils.copyObject(this.queryDefaultValue);
		defaultListDetailConfig.queryEndDefaultValue = CopyUtils.copyObject(this.queryEndDefaultValue);
		defaultListDetailConfig.listDisplay = CopyUtils.copyObject(this.listDisplay);
		defaultListDetailConfig.detailDisplay = CopyUtils.copyObject(this.detailDisplay);
		defaultListDetailConfig.displayDecoder = CopyUtils.copyObject(this.displayDecoder);
		defaultListDetailConfig.detailEmptyPrompt = CopyUtils.copyObject(this.detailEmptyPrompt);
		defaultListDetailConfig.listEmptyPrompt = CopyUtils.copyObject(this.listEmptyPrompt);

		return defaultListDetailConfig;
	}

	@Override
	public boolean equals(final Object o) {
		if (this == o) {
			return true;
		}
		// instanceof rather than a class comparison, so an instance of a subclass can compare
		// equal to a plain instance.
		if (!(o instanceof DefaultListDetailConfig)) {
			return false;
		}
		final DefaultListDetailConfig that = (DefaultListDetailConfig) o;
		return getListWidth() == that.getListWidth() && getRelativeListWidth() == that.getRelativeListWidth()
				&& isTextHead() == that.isTextHead() && isSpan() == that.isSpan() && isHidden() == that.isHidden()
				&& isEmpty() == that.isEmpty() && isSupportListEdit() == that.isSupportListEdit()
				&& getListWidthType() == that.getListWidthType()
				&& Objects.equals(getSortField(), that.getSortField()) && getSearch() == that.getSearch()
				&& Objects.equals(getHtmlClass(), that.getHtmlClass()) && Objects.equals(getGroupInfo(), that.getGroupInfo())
				&& Objects.equals(getListDisplay(), that.getListDisplay())
				&& Objects.equals(getDetailDisplay(), that.getDetailDisplay())
				&& Objects.equals(getQueryDefaultValue(), that.getQueryDefaultValue())
				&& Objects.equals(getQueryEndDefaultValue(), that.getQueryEndDefaultValue())
				&& Objects.equals(getListEmptyPrompt(), that.getListEmptyPrompt())
				&& Objects.equals(getDetailEmptyPrompt(), that.getDetailEmptyPrompt())
				&& Objects.equals(getDisplayDecoder(), that.getDisplayDecoder());
	}

	@Override
	public int hashCode() {
		// Uses the same nineteen values that equals compares, keeping the two methods consistent.
		return Objects.hash(getListWidth(), getListWidthType(), getRelativeListWidth(), isTextHead(), isSpan(),
				getSortField(), getSearch(), getHtmlClass(), isHidden(), isEmpty(), isSupportListEdit(), getGroupInfo(),
				getListDisplay(), getDetailDisplay(), getQueryDefaultValue(), getQueryEndDefaultValue(),
				getListEmptyPrompt(), getDetailEmptyPrompt(), getDisplayDecoder());
	}
}
