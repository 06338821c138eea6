package com.valrerio.creater.metadata;

/**
 * 业务页面类型
 */
public interface IPageStyle {
	/**
	 * 自定义辅助属性标识
	 * 
	 * @return 辅助属性
	 */
	String getOperation();

	/**
	 * 页面类型
	 * 
	 * @return PageStyle
	 */
	PageStyle getStyle();

	/**
	 * 与另外一个IPageStyle相等
	 * 
	 * @param value
	 *            IPageStyle
	 * @return true/false
	 */
	boolean equals(IPageStyle value);

	/**
	 * 与另外一个PageStyle相等
	 * 
	 * @param value
	 *            PageStyle
	 * @return true/false
	 */
	boolean equals(PageStyle value);

	/**
	 * 值列表中的任何一个有相等
	 * 
	 * @param values
	 *            IPageStyle[]
	 * @return true/false
	 */
	boolean equalsAny(IPageStyle... values);

	/**
	 * 值列表中的任何一个有相等
	 * 
	 * @param values
	 *            PageStyle[]
	 * @return true/false
	 */
	boolean equalsAny(PageStyle... values);

	/**
	 * 检查其是否值列表中的元素
	 * 
	 * @param values
	 *            IPageStyle[]
	 */
	void supportCheck(IPageStyle... values);

	/**
	 * 检查其是否值列表中的元素
	 * 
	 * @param values
	 *            PageStyle[]
	 */
	void supportCheck(PageStyle... values);
}
