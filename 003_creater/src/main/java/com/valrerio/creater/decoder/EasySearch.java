/*
 * Base for dictionary lookups that check a typed name against a stored value and pick the matching
 * entry. Subclasses supply decode, search and searchByName. The final search(String, List)
 * classifies the input with parseSearchText and forwards it to the abstract search. checkName
 * combines decode and searchByName into an EasySearchErrorInfo. The registration name comes from
 * the EasySearchAttribute on the concrete class, which is looked up once and cached.
 */
package com.valrerio.creater.decoder;

import com.valrerio.core.sys.BasePlugInAttribute;
import com.valrerio.core.sys.DataNewDebug;
import com.valrerio.core.sys.impl.AnnotationUtil;
import com.valrerio.creater.decoder.impl.EasySearchAttribute;
import com.valrerio.creater.metadata.IFieldInfo;
import com.google.common.base.Strings;

import java.util.List;

/**
 * EasySearch，改进的字典搜索的方法<br>
 * 1.对名称进行验证，不存在时返回EasySearchErrorType.NotExist <br>
 * 2.名称匹配到多个项目时返回EasySearchErrorType.VariousTwo <br>
 * 3.自动匹配，如果只有一项满足，那么自动使用该项的值<br>
 * 4.提供了拼音的支持。<br>
 */
public abstract class EasySearch implements IDecoder {
	/**
	 * EasySearch类的默认TopCount的数目，用来在匹配的项目过于多的时候限制列出的数目
	 */
	public static final int DEFAULT_TOP_COUNT = 15;
	/**
	 * Cached annotation attribute; it stays null until getAttribute finds one, so a class without
	 * the annotation repeats the lookup on every call.
	 */
	private EasySearchAttribute attribute;

	/**
	 * EasySearchErrorInfo,表示验证的错误信息的类型和值
	 */
	public static class EasySearchErrorInfo {
		private EasySearchErrorType errorType;
		private String value;

		/**
		 * 获取错误类型
		 */
		public final EasySearchErrorType getErrorType() {
			return errorType;
		}

		/**
		 * 获取修正的后的值
		 */
		public final String getValue() {
			return value;
		}
	}

	protected EasySearch() {

	}

	/**
	 * Final and empty, so no EasySearch subclass loads data through IDecoder.fill; results come
	 * only from decode and the search methods.
	 */
	@Override
	public final void fill(Object... param) {

	}

	/**
	 * 获取EasySearch对应的Attribute
	 * 
	 * @return
	 */
	public EasySearchAttribute getAttribute() {
		if (attribute == null) {
			attribute = (EasySearchAttribute) AnnotationUtil.getAttribute(this.getClass(),
					BasePlugInAttribute.class);
		}
		return attribute;
	}

	/**
	 * 获取EasySearch的注册名称
	 * 
	 * @return
	 */
	public final String getRegName() {
		EasySearchAttribute attr = getAttribute();
		// Fails through DataNewDebug when the class carries no EasySearchAttribute, before the
		// name is resolved for the concrete class.
		DataNewDebug.assertNotNull(attr, "EasySearch对象没有附着对应的Attribute",
				this);
		return attr.getRegName(this.getClass());

	}

	/**
	 * Limit on listed items, 15 unless setTopCount changes it; the setter stores any value as
	 * given, including zero or negatives.
	 */
	private int topCount = DEFAULT_TOP_COUNT;

	/**
	 * 获取EasySearch列出的项目的TopCount
	 * 
	 * @return
	 */
	public final int getTopCount() {
		return topCount;
	}

	/**
	 * 设置EasySearch列出的项目的TopCount
	 */
	public final void setTopCount(int value) {
		topCount = value;
	}

	/**
	 * The value, name and pinyin field descriptors are assigned only through protected setters, so
	 * subclasses configure them.
	 */
	private IFieldInfo valueField;
	/**
	 * 获取值的字段的名称
	 */
	public final IFieldInfo getValueField() {
		return valueField;
	}

	protected final void setValueField(IFieldInfo val) {
		valueField = val;
	}

	private IFieldInfo nameField;
	/**
	 * 获取汉字名称的字段的名称
	 */
	public final IFieldInfo getNameField() {
		return nameField;
	}

	protected final void setNameField(IFieldInfo val) {
		nameField = val;
	}

	private IFieldInfo pinyinField;
	/**
	 * 获取拼音的名称的字段
	 */
	public final IFieldInfo getPinyinField() {
		return pinyinField;
	}

	protected final void setPinyinField(IFieldInfo val) {
		pinyinField = val;
	}

	@Override
	public abstract IDecoderItem decode(String value, Object... param);

	/**
	 * 按指定的搜索字段类型进行搜索
	 * 
	 * @param searchField
	 *            搜索值的类型
	 * @param searchValue
	 *            搜索的值
	 * @param refFieldAndValue
	 *            引用的字段和值
	 * @return
	 */
	public abstract Iterable<IDecoderItem> search(SearchField searchField,
			String searchValue, List<EasySearchRefField> refFieldAndValue);

	/**
	 * 通过汉字的名称来搜索项目
	 * 
	 * @param filterObj
	 *            搜索的过滤条件
	 */
	public abstract IDecoderItem[] searchByName(String name, Object... filterObj);

	/**
	 * Classifies input by its characters: null or empty gives DefaultValue, a character above
	 * U+00FF gives Name, only ASCII letters give Pinyin, and anything else gives Value. The scan
	 * stops at the first deciding character, so "zhang" is Pinyin, "A01" is Value at '0', "ab张" is
	 * Name, but "1张" is Value because '1' ends the scan first.
	 */
	private static final SearchField internalParseSearchValue(String val) {
		if (Strings.isNullOrEmpty(val))
			return SearchField.DefaultValue;

		boolean isChinese = false;
		boolean isPy = true;
		for (int i = 0; i < val.length(); i++) {
			char ch = val.charAt(i);
			if (ch > 'ÿ') {
				isChinese = true;
				break;
			} else if ((ch >= 'a' && ch <= 'z') || (ch >= 'A' && ch <= 'Z')) {

			} else {
				isPy = false;
				break;
			}
		}
		if (isChinese) {
			return SearchField.Name;
		}
		if (isPy) {
			return SearchField.Pinyin;
		}
		return SearchField.Value;
	}

	/**
	 * 对要搜索的内容进行分析，判断出内容的类型
	 * 
	 * @param searchValue
	 *            要搜索的内容
	 */
	protected SearchField parseSearchText(String searchValue) {
		return internalParseSearchValue(searchValue);
	}

	/**
	 * 对要搜索的内容进行分析，判断出内容的类型后进行搜索
	 * 
	 * @param searchValue
	 *            要搜索的内容
	 * @param refFieldAndValue
	 *            引用的字段和值
	 * @return
	 */
	public final Iterable<IDecoderItem> search(String searchValue,
			List<EasySearchRefField> refFieldAndValue) {
		SearchField searchField = parseSearchText(searchValue);
		return search(searchField, searchValue, refFieldAndValue);
	}

	/**
	 * Null maps to "", so names compare without null checks; " a " and "a" match after trimming.
	 */
	private static final String safeTrim(String val) {
		if (Strings.isNullOrEmpty(val))
			return "";
		return val.trim();
	}

	/**
	 * 检查名称与值是否对应，值为空时按名称搜索
	 * 
	 * @param name
	 * @param value
	 * @param args
	 * @return
	 */
	public final EasySearchErrorInfo checkName(String name, String value,
			Object... args) {
		EasySearchErrorInfo info = new EasySearchErrorInfo();
		// With a value given, decode it and require the decoded item's trimmed name to equal the
		// trimmed name; a null item or a mismatch yields NotExist with value "".
		if (!Strings.isNullOrEmpty(value)) {
			// 直接解析的方式
			IDecoderItem item = decode(value, args);
			if (item == null || !safeTrim(item.getName()).equals(safeTrim(name))) {
				info.value = "";
				info.errorType = EasySearchErrorType.NotExist;
				return info;
			} else {
				// Returns the caller's own string, which lets EasySearchConstraint detect an
				// unchanged value by reference.
				info.value = value;
				info.errorType = EasySearchErrorType.None;
				return info;
			}
		}
		if (Strings.isNullOrEmpty(value)) {
			// Without a value, search by name: no match gives NotExist, exactly one gives None
			// with that item's value, and two or more give VariousTwo with value "".
			IDecoderItem[] items = searchByName(name, args);
			if (items == null || items.length == 0) {
				info.value = "";
				info.errorType = EasySearchErrorType.NotExist;
				return info;
			} else {
				switch (items.length) {
				case 1:
					info.value = items[0].getValue();
					info.errorType = EasySearchErrorType.None;
					return info;
				default:
					info.value = "";
					info.errorType = EasySearchErrorType.VariousTwo;
					return info;
				}
			}
		} else {
			info.value = "";
			info.errorType = EasySearchErrorType.NotExist;
			return info;
		}
	}

}
