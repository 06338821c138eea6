/*
 * Describes a page source by its module creator name, page style, source text and a content flag.
 * The full constructor fills defaults, so a new instance always has a lower-cased, non-empty
 * creator and a non-null style. getCcSource builds the source reference prefixed with SPLITER.
 */
package com.valrerio.creater.sys;

import com.valrerio.creater.metadata.IPageStyle;
import com.valrerio.creater.metadata.PageStyleClass;
import com.google.common.base.Strings;

public final class PageSourceInfo {
	public final static String SPLITER = "/!";
	private String moduleCreator;
	private IPageStyle style;
	private String source;
	private boolean isContent;

	public PageSourceInfo(String source) {
		// Gives creator "xml", style PageStyleClass.Empty and isContent true.
		this(null, null, source, true);
	}

	public PageSourceInfo(String moduleCreator, IPageStyle style, String source, boolean isContent) {
		// A null or empty creator becomes "xml"; any other is lower-cased, e.g. "Html" becomes
		// "html".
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

	public final String getModuleCreator() {
		return moduleCreator;
	}

	public final IPageStyle getStyle() {
		return style;
	}

	/**
	 * @param style
	 *            the style to set
	 */
	public final void setStyle(IPageStyle style) {
		// No Empty fallback here, unlike the constructor, so null can be stored.
		this.style = style;
	}

	public final String getSource() {
		return source;
	}

	public final boolean isContent() {
		return isContent;
	}

	/**
	 * Source "a/b" yields "/!a/b"; null or empty yields "" rather than a bare "/!".
	 */
	public final String getCcSource() {
		if (Strings.isNullOrEmpty(source)) {
			return "";
		}
		return new StringBuilder(SPLITER).append(source).toString();
	}
}
