/*
 * Describes where a page comes from: a module creator name, a page style, and a source string with
 * a content flag. The constructor normalises the first two, so it never stores a null or empty
 * creator or a null style.
 */
package com.valrerio.creater.sys;

import com.valrerio.creater.metadata.IPageStyle;
import com.valrerio.creater.metadata.PageStyleClass;
import com.google.common.base.Strings;

/**
 * <p>
 * 页面源信息
 * </p>
 * 
 * 
 */
public final class PageSourceInfo {
	public static final String SPLITER = "/!";
	private String moduleCreator;
	private IPageStyle style;
	private String source;
	private boolean isContent;

	/**
	 * Shorthand for a content source with the default "xml" creator and the Empty style.
	 */
	public PageSourceInfo(String source) {
		this(null, null, source, true);
	}

	public PageSourceInfo(String moduleCreator, IPageStyle style, String source, boolean isContent) {
		if (Strings.isNullOrEmpty(moduleCreator)) {
			this.moduleCreator = "xml";
		} else {
			this.moduleCreator = moduleCreator.toLowerCase();
		}

		if (style == null) {
			this.style = PageStyleClass.Empty;
		} else {
			this.style = style;
		}

		this.source = source;
		this.isContent = isContent;
	}

	public String getModuleCreator() {
		return moduleCreator;
	}

	public IPageStyle getStyle() {
		return style;
	}

	public void setStyle(IPageStyle style) {
		this.style = style;
	}

	public String getSource() {
		return source;
	}

	public boolean isContent() {
		return isContent;
	}

	/**
	 * Prefixes the source with the same "/!" text as SPLITER, so "abc" becomes "/!abc". A null or
	 * empty source gives "" rather than a bare marker.
	 */
	public String getCcSource() {
		if (Strings.isNullOrEmpty(source)) {
			return "";
		} else {
			return "/!" + source;
		}
	}
}
