package com.valrerio.core.sys;

/** 作者信息 */
public interface IAuthor {
	/** 获取作者 */
	public String getAuthor();

	/** 获取描述 */
	public String getDescription();

	/** 获取创建日期 */
	public String getCreateDate();
}
