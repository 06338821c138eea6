/*
 * Decides whether a request matches a configured condition. searchType chooses which checks apply:
 * post flag, page style, style prefix, query-string values and, in the three-argument form, output
 * type. The chosen checks are ANDed together. The ConditionUseType.True entry makes the input test
 * pass at once.
 */
package com.valrerio.creater.data;

import com.valrerio.core.sys.DataNewDebug;
import com.valrerio.core.sys.NamespaceType;
import com.valrerio.core.sys.annotation.ObjectElement;
import com.valrerio.core.sys.annotation.SimpleAttribute;
import com.valrerio.core.sys.annotation.TypeConverter;
import com.valrerio.creater.data.impl.EnumSetConditionUseTypeConverter;
import com.valrerio.creater.data.impl.HashSetPageStyleTypeConverter;
import com.valrerio.creater.data.impl.ICompositeCondition;
import com.valrerio.creater.data.impl.ISourceCondition;
import com.valrerio.creater.decoder.CodeItem;
import com.valrerio.creater.metadata.MetaDataUtil;
import com.valrerio.creater.metadata.PageStyleClass;
import com.valrerio.creater.sys.IInputData;
import com.valrerio.creater.sys.ISource;
import com.valrerio.creater.sys.OutputData;
import com.valrerio.creater.sys.SourceOutputType;
import com.google.common.base.Objects;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.List;

public class InputConditionConfig  implements ICompositeCondition, ISourceCondition{
	/**
	 * Must be set before testing, since contains calls it directly.
	 */
	@SimpleAttribute
	@TypeConverter(EnumSetConditionUseTypeConverter.class)
	private EnumSet<ConditionUseType> searchType;
	public final EnumSet<ConditionUseType> getSearchType() {
		return searchType;
	}
	@SimpleAttribute
	private boolean isPost;
	public final boolean isPost() {
		return isPost;
	}
	@SimpleAttribute(localName="Style")
	@TypeConverter(HashSetPageStyleTypeConverter.class)
	private HashSet<PageStyleClass> styles;
	public final HashSet<PageStyleClass> getStyles() {
		return styles;
	}
	@SimpleAttribute
	private SourceOutputType outputType;
	public final SourceOutputType getOutputType() {
		return outputType;
	}
	@SimpleAttribute
	private String startsWith;
	public final String getStartsWith() {
		return startsWith;
	}
	
	@ObjectElement(localName="QueryString",namespaceType=NamespaceType.DataNew,objectType=CodeItem.class,isMultiple=true,useConstructor=true)
	private ArrayList<CodeItem> queryStrings;
	public final List<CodeItem> getQueryStrings() {
		return queryStrings;
	}
	private final boolean contains(ConditionUseType condition){
		return searchType.contains(condition);
	}
	/**
	 * Runs the input checks first, then also requires the output type to match when OutputType is
	 * selected.
	 */
	@Override
	public final boolean test(ISource source, IInputData inputData,
			OutputData output) {
		boolean b = test(inputData);
		if (contains(ConditionUseType.OutputType)){
			b &= output.getOutputType() == outputType;
		}
		return b;
	}

	@Override
	public final boolean test(IInputData input) {
		DataNewDebug.assertArgumentNull(input, "input", this);
		if (contains(ConditionUseType.True))
			return true;
		// The &= operator does not short-circuit, so every selected check still runs after an
		// earlier one fails.
		boolean b = true;
		if (contains(ConditionUseType.Post)){
			b &= input.isPost() == isPost;
		}
		if (contains(ConditionUseType.Style)){
			// With no styles configured, the Style check fails.
			b &= styles!=null && styles.contains(PageStyleClass.fromStyle(input.getStyle()));
		}
		if (contains(ConditionUseType.StyleStartsWith)){
			b &= MetaDataUtil.startsWith(input.getStyle(), startsWith);
		}
		// Each configured name must map to an equal value (null equals null). For example, with
		// a=1 configured, ?a=1 passes and ?a=2 fails. When queryStrings is null, this check is
		// skipped.
		if (contains(ConditionUseType.QueryString)&&queryStrings!=null){
			for (CodeItem item : queryStrings) {
				b &= Objects.equal(input.getQueryString().apply(item.getName()), item.getValue());
			}
		}
		return b;
	}

}
