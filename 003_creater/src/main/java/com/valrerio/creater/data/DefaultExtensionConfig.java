/*
 * Holds extension display options for a field. These are the values written for checked and
 * unchecked states (defaults "1" and "0"), value and title alignment (default Left), and a title
 * for the empty choice. override applies an OverrideExtensionConfig over them.
 */
package com.valrerio.creater.data;

import com.valrerio.core.sys.annotation.SimpleAttribute;
import com.valrerio.creater.metadata.Alignment;
import com.valrerio.creater.metadata.impl.OverrideExtensionConfig;
import com.google.common.base.Strings;

public class DefaultExtensionConfig {
	@SimpleAttribute(defaultValue = "1")
	private String checkValue;

	@SimpleAttribute(defaultValue = "0")
	private String unCheckValue;

	@SimpleAttribute(defaultValue = "Left")
	private Alignment align;

	@SimpleAttribute(defaultValue = "Left")
	private Alignment titleAlign;

	@SimpleAttribute
	private String emptyTitle;

	public final String getCheckValue() {
		return checkValue;
	}

	public final String getUnCheckValue() {
		return unCheckValue;
	}

	public final Alignment getAlign() {
		return align;
	}

	public final Alignment getTitleAlign() {
		return titleAlign;
	}

	public final String getEmptyTitle() {
		return emptyTitle;
	}

	public void override(final OverrideExtensionConfig ovExt) {
		// Strings are replaced only when the override is non-empty, so an empty override cannot
		// clear a value. Alignment is replaced whenever the override's is non-null.
		if (!Strings.isNullOrEmpty(ovExt.getCheckValue())) {
			this.checkValue = ovExt.getCheckValue();
		}

		if (!Strings.isNullOrEmpty(ovExt.getUnCheckValue())) {
			this.unCheckValue = ovExt.getUnCheckValue();
		}

		if (ovExt.getAlign() != null) {
			this.align = ovExt.getAlign();
		}
		if (!Strings.isNullOrEmpty(ovExt.getEmptyTitle())) {
			this.emptyTitle = ovExt.getEmptyTitle();
		}
	}

}
