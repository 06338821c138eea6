/*
 * Holds the overrides for how one field appears in list and detail views: widths, header and span
 * flags, sort field, search method, CSS-like clazz, the list and detail display creators, default
 * query values, a display decoder and the two empty prompts. Most fields have no setter and carry
 * annotations that mark them as simple attributes or as nested elements. copy starts from the base
 * copy and then replaces each nested object with a CopyUtils copy. equals and hashCode take the
 * same seventeen fields, so the two stay consistent.
 */
package com.valrerio.creater.metadata.impl;

import com.valrerio.core.sys.IConfigCreator;
import com.valrerio.core.sys.NamespaceType;
import com.valrerio.core.sys.NullableEnumTypeConverter;
import com.valrerio.core.sys.annotation.DynamicElement;
import com.valrerio.core.sys.annotation.ObjectElement;
import com.valrerio.core.sys.annotation.SimpleAttribute;
import com.valrerio.core.sys.annotation.TagElement;
import com.valrerio.core.sys.annotation.TypeConverter;
import com.valrerio.creater.data.EmptyPromptConfig;
import com.valrerio.creater.data.IDisplay;
import com.valrerio.creater.data.JuelConfigItem;
import com.valrerio.creater.data.ListDetailDisplayDecoder;
import com.valrerio.creater.data.ListWidthType;
import com.valrerio.creater.data.util.CopyUtils;
import com.valrerio.creater.metadata.FieldSearchMethod;
import com.valrerio.creater.sys.BaseCopyConfig;

import java.util.Objects;

public class OverrideListDetailConfig extends BaseCopyConfig<OverrideListDetailConfig>
{

	public EmptyPromptConfig getListEmptyPrompt()
	{
		return listEmptyPrompt;
	}

	public EmptyPromptConfig getDetailEmptyPrompt()
	{
		return detailEmptyPrompt;
	}

	/**
	 * Getters declared final cannot be overridden in a subclass; the empty-prompt, list-width-type
	 * and relative-width accessors are not final.
	 */
	public final Integer getListWidth()
	{
		return listWidth;
	}

	/**
	 * isTextHead and getTextHead both read textHead, and isSpan and getSpan both read span, so
	 * either name gives the same value.
	 */
	public final Boolean isTextHead()
	{
		return textHead;
	}

	public final Boolean isSpan()
	{
		return span;
	}

	public final String getSortField()
	{
		return sortField;
	}

	public final FieldSearchMethod getSearch()
	{
		return search;
	}

	public final String getClazz()
	{
		return clazz;
	}

	public final IConfigCreator<IDisplay> getListDisplay()
	{
		return listDisplay;
	}

	public final IConfigCreator<IDisplay> getDetailDisplay()
	{
		return detailDisplay;
	}

	public final JuelConfigItem getQueryDefaultValue()
	{
		return queryDefaultValue;
	}

	public final JuelConfigItem getQueryEndDefaultValue()
	{
		return queryEndDefaultValue;
	}

	public final Boolean getTextHead()
	{
		return textHead;
	}

	public final void setTextHead(Boolean textHead)
	{
		this.textHead = textHead;
	}

	public final Boolean getSpan()
	{
		return span;
	}

	public final boolean isHidden()
	{
		return hidden;
	}

	/**
	 * Reads the isEmpty field, whose annotation declares a default of "true".
	 */
	public final boolean isEmpty()
	{
		return isEmpty;
	}

	public final ListDetailDisplayDecoder getDisplayDecoder()
	{
		return displayDecoder;
	}

	public ListWidthType getListWidthType()
	{
		return listWidthType;
	}

	public void setListWidthType(ListWidthType listWidthType)
	{
		this.listWidthType = listWidthType;
	}

	public Integer getRelativeListWidth()
	{
		return relativeListWidth;
	}

	public void setRelativeListWidth(Integer relativeListWidth)
	{
		this.relativeListWidth = relativeListWidth;
	}

	@Override
	public OverrideListDetailConfig copy()
	{
		// super.copy() supplies the new instance. The seven nested-object fields are then replaced
		// with CopyUtils.copyObject results, while scalars, enums and strings keep what the base
		// copy gave them.
		OverrideListDetailConfig overrideListDetailConfig = super.copy();
		overrideListDetailConfig.listDisplay = CopyUtils.copyObject(listDisplay);
		overrideListDetailConfig.detailDisplay = CopyUtils.copyObject(detailDisplay);
		overrideListDetailConfig.queryDefaultValue = CopyUtils.copyObject(queryDefaultValue);
		overrideListDetailConfig.queryEndDefaultValue = CopyUtils.copyObject(queryEndDefaultValue);
		overrideListDetailConfig.displayDecoder = CopyUtils.copyObject(displayDecoder);
		overrideListDetailConfig.detailEmptyPrompt = CopyUtils.copyObject(detailEmptyPrompt);
		overrideListDetailConfig.listEmptyPrompt = CopyUtils.copyObject(listEmptyPrompt);
		return overrideListDetailConfig;
	}

	@Override
	public boolean equals(Object o)
	{
		if (this == o)
		{
			return true;
		}
		// Uses instanceof rather than a class check, so a subclass instance can equal this one
		// when all seventeen fields match; null fails the test and returns false.
		if (!(o instanceof OverrideListDetailConfig))
		{
			return false;
		}
		OverrideListDetailConfig that = (OverrideListDetailConfig) o;
		// The primitive flags and the two enums, listWidthType and search, are compared with ==.
		// All other fields use Objects.equals, which treats two nulls as equal.
		return isHidden() == that.isHidden() && isEmpty() == that.isEmpty() && Objects.equals(getListWidth(), that.getListWidth()) && Objects
				.equals(getTextHead(), that.getTextHead()) && getListWidthType() == that.getListWidthType() && Objects
						.equals(getRelativeListWidth(), that.getRelativeListWidth()) && Objects.equals(getSpan(), that.getSpan()) && Objects
								.equals(getSortField(), that.getSortField()) && getSearch() == that.getSearch() && Objects.equals(getClazz(), that.getClazz()) && Objects
										.equals(getListDisplay(), that.getListDisplay()) && Objects.equals(getDetailDisplay(), that.getDetailDisplay()) && Objects.equals(
												getQueryDefaultValue(), that.getQueryDefaultValue()) && Objects
														.equals(getQueryEndDefaultValue(), that.getQueryEndDefaultValue()) && Objects.equals(getDisplayDecoder(), that.getDisplayDecoder()) && Objects
																.equals(getListEmptyPrompt(), that.getListEmptyPrompt()) && Objects.equals(getDetailEmptyPrompt(), that.getDetailEmptyPrompt());
	}

	@Override
	public int hashCode()
	{
		// Hashes the same seventeen values that equals compares, so configs that are equal hash
		// alike.
		return Objects
				.hash(getListWidth(), getTextHead(), getListWidthType(), getRelativeListWidth(), getSpan(), getSortField(), isHidden(), isEmpty(), getSearch(), getClazz(), getListDisplay(),
						getDetailDisplay(), getQueryDefaultValue(), getQueryEndDefaultValue(), getDisplayDecoder(), getListEmptyPrompt(), getDetailEmptyPrompt());
	}

	@SimpleAttribute
	private Integer listWidth;
	@SimpleAttribute
	private Boolean textHead;
	/**
	 * Declared default is AutoFit, given as the enum constant name.
	 */
	@SimpleAttribute(defaultValue = "AutoFit")
	private ListWidthType listWidthType;
	@SimpleAttribute
	private Integer relativeListWidth;
	@SimpleAttribute
	private Boolean span;
	@SimpleAttribute
	private String sortField;

	@SimpleAttribute
	private boolean hidden;

	/**
	 * Declared default is the string "true", whereas hidden declares none and starts false as a
	 * Java primitive.
	 */
	@SimpleAttribute(defaultValue = "true")
	private boolean isEmpty;

	/**
	 * Converted through NullableEnumTypeConverter with useObjectType set. equals compares it with
	 * ==, so a null search matches only another null.
	 */
	@SimpleAttribute
	@TypeConverter(value = NullableEnumTypeConverter.class, useObjectType = true)
	private FieldSearchMethod search;

	@SimpleAttribute
	private String clazz;

	/**
	 * Both display creators come from the dynamic factory named
	 * __dn_xml_core_display_config_factory and are compared in equals through Objects.equals.
	 */
	@TagElement(namespaceType = NamespaceType.DataNew)
	@DynamicElement(factoryName = "__dn_xml_core_display_config_factory")
	private IConfigCreator<IDisplay> listDisplay;

	@TagElement(namespaceType = NamespaceType.DataNew)
	@DynamicElement(factoryName = "__dn_xml_core_display_config_factory")
	private IConfigCreator<IDisplay> detailDisplay;

	/**
	 * These two defaults are kept as JuelConfigItem objects, so copy replaces them with copies
	 * instead of sharing them.
	 */
	@ObjectElement(namespaceType = NamespaceType.DataNew)
	private JuelConfigItem queryDefaultValue;

	@ObjectElement(namespaceType = NamespaceType.DataNew)
	private JuelConfigItem queryEndDefaultValue;

	@ObjectElement(namespaceType = NamespaceType.DataNew)
	private ListDetailDisplayDecoder displayDecoder;

	@ObjectElement(namespaceType = NamespaceType.DataNew)
	private EmptyPromptConfig listEmptyPrompt;

	@ObjectElement(namespaceType = NamespaceType.DataNew)
	private EmptyPromptConfig detailEmptyPrompt;

}
