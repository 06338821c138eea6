/*
 * Holds a configurable match condition, read from config attributes and elements, that decides
 * whether a service request qualifies. The searchType set chooses which checks run.
 * test(IInputData) combines the module-creator, POST, style, style-prefix and query-string checks
 * with AND, and the three-argument test adds the output-type check on top. copy gives the new
 * instance its own clone of searchType, and passes styles and queryStrings through
 * CopyUtils.copyCollection.
 */
package com.valrerio.creater.data;

import com.valrerio.core.sys.NamespaceType;
import com.valrerio.core.sys.annotation.ObjectElement;
import com.valrerio.core.sys.annotation.SimpleAttribute;
import com.valrerio.core.sys.annotation.TypeConverter;
import com.valrerio.core.toolkit.AssertKit;
import com.valrerio.core.toolkit.StringKit;
import com.valrerio.creater.data.impl.EnumSetConditionUseTypeConverter;
import com.valrerio.creater.data.impl.HashSetPageStyleTypeConverter;
import com.valrerio.creater.data.impl.ICompositeCondition;
import com.valrerio.creater.data.impl.ISourceCondition;
import com.valrerio.creater.data.util.CopyUtils;
import com.valrerio.creater.decoder.CodeItem;
import com.valrerio.creater.metadata.MetaDataUtil;
import com.valrerio.creater.metadata.PageStyleClass;
import com.valrerio.creater.sys.BaseCopyConfig;
import com.valrerio.creater.sys.IInputData;
import com.valrerio.creater.sys.ISource;
import com.valrerio.creater.sys.OutputData;
import com.valrerio.creater.sys.SourceOutputType;
import com.google.common.base.Objects;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.List;

public class InputConditionConfig extends BaseCopyConfig<InputConditionConfig> implements ICompositeCondition, ISourceCondition {

	/**
	 * 对哪种参数检测
	 */
	@SimpleAttribute
	@TypeConverter(EnumSetConditionUseTypeConverter.class)
	private EnumSet<ConditionUseType> searchType;

	/**
	 * 是否Post，为True时要求上传输入为Post
	 */
	@SimpleAttribute
	private boolean isPost;

	/**
	 * 样式，当前Service传入的样式集合在此范围内
	 */
	@SimpleAttribute(localName = "Style")
	@TypeConverter(HashSetPageStyleTypeConverter.class)
	private HashSet<PageStyleClass> styles;

	@SimpleAttribute
	private SourceOutputType outputType;

	/**
	 * 样式，类似LIKE输入，判断Service传入的样式字符串起始字符是否包含在此输入中
	 */
	@SimpleAttribute
	private String startsWith;

	@SimpleAttribute
	private String moduleCreator;
	@ObjectElement(namespaceType = NamespaceType.DataNew, useConstructor = true, isMultiple = true, localName = "QueryString", objectType = CodeItem.class)
	private ArrayList<CodeItem> queryStrings;

	public final EnumSet<ConditionUseType> getSearchType() {
		return searchType;
	}

	public final boolean isPost() {
		return isPost;
	}

	public final HashSet<PageStyleClass> getStyles() {
		return styles;
	}

	public final SourceOutputType getOutputType() {
		return outputType;
	}

	public final String getStartsWith() {
		return startsWith;
	}

	public final List<CodeItem> getQueryStrings() {
		return queryStrings;
	}

	public String getModuleCreator() {
		return moduleCreator;
	}

	/**
	 * Every check goes through this, so searchType must be set before any test call; a null set
	 * throws NullPointerException here.
	 */
	private final boolean contains(ConditionUseType condition) {
		return searchType.contains(condition);
	}

	/**
	 * 根据输入数据判断是否满足匹配
	 *
	 * @param source 来源
	 * @param inputData   输入数据
	 * @param output 输出
	 * @return true表示满足，false表示不满足
	 */
	@Override
	public final boolean test(ISource source, IInputData inputData, OutputData output) {
		// The output-type check runs after the input checks. A True entry in searchType only makes
		// the input part pass, so an OutputType entry is still enforced.
		boolean result = test(inputData);

		if (contains(ConditionUseType.OutputType)) {
			result &= output.getOutputType() == outputType;
		}
		return result;
	}

	/**
	 * 根据输入数据判断是否满足匹配
	 *
	 * @param input 输入数据
	 * @return true表示满足，false表示不满足
	 */
	@Override
	public final boolean test(IInputData input) {
		AssertKit.notNull(input);

		// True short-circuits every other input check, whatever else the set holds.
		if (contains(ConditionUseType.True)) {
			return true;
		}

		boolean result = true;

		// This check assigns instead of ANDing because it is the first one and result is still
		// true. The comparison ignores case.
		if (contains(ConditionUseType.ModuleCreator)) {
			result = StringKit.equalsIgnoreCase(input.getSourceInfo()
					.getModuleCreator(), getModuleCreator());
		}
		if (contains(ConditionUseType.Post)) {
			result &= input.getMethod().isPost() == isPost;
		}
		// A null styles set makes the match fail instead of throwing. The request's style string
		// is mapped to its class before the lookup.
		if (contains(ConditionUseType.Style)) {
			result &= styles != null
					&& styles.contains(PageStyleClass.fromStyle(input
					.getStyle()));
		}

		if (contains(ConditionUseType.StyleStartsWith)) {
			result &= MetaDataUtil.startsWith(input.getStyle(), startsWith);
		}

		// Each configured pair must equal the request's query-string value, and the loop does not
		// stop early. Example: items a=1 and b=2 against a request with a=1 and b=3 give false.
		// Guava Objects.equal treats two nulls as equal. A null queryStrings list skips the check,
		// so it passes.
		if (contains(ConditionUseType.QueryString) && queryStrings != null) {
			for (CodeItem item : queryStrings) {
				result &= Objects.equal(input.getQueryString().get(item.getName()), item.getValue());
			}
		}
		return result;
	}

	@Override
	public InputConditionConfig copy() {
		InputConditionConfig inputConditionConfig = super.copy();
		if (searchType != null) {
			inputConditionConfig.searchType = searchType.clone();
		}
		inputConditionConfig.styles = CopyUtils.copyCollection(styles);
		inputConditionConfig.queryStrings = CopyUtils.copyCollection(queryStrings);
		return inputConditionConfig;
	}

	/**
	 * Equality requires the exact same runtime class and compares only the seven fields declared
	 * here, never superclass state.
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (o == null || getClass() != o.getClass()) {
			return false;
		}
		InputConditionConfig that = (InputConditionConfig) o;
		return isPost == that.isPost &&
				java.util.Objects.equals(searchType, that.searchType) &&
				java.util.Objects.equals(styles, that.styles) &&
				outputType == that.outputType &&
				java.util.Objects.equals(startsWith, that.startsWith) &&
				java.util.Objects.equals(moduleCreator, that.moduleCreator) &&
				java.util.Objects.equals(queryStrings, that.queryStrings);
	}

	/**
	 * Hashes the same seven fields that equals compares, keeping the two consistent.
	 */
	@Override
	public int hashCode() {
		return java.util.Objects.hash(searchType, isPost, styles, outputType, startsWith, moduleCreator, queryStrings);
	}
}
