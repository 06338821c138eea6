/*
 * Renders an upload field's value as an HTML img tag. displayValue returns an empty string for a
 * null value. Otherwise it gets the field's upload configuration from UploadUtil and lets the
 * processor built for it produce the image address from the row. It then wraps that address with
 * the optional Class and Style attributes read from configuration. createObject hands back this
 * same configured instance, so one config object serves as its own display.
 */
package com.valrerio.creater.data.display;

import com.valrerio.core.sys.IConfigCreator;
import com.valrerio.core.sys.NamespaceType;
import com.valrerio.core.sys.annotation.ObjectContext;
import com.valrerio.core.sys.annotation.SimpleAttribute;
import com.valrerio.creater.data.DefaultUploadConfig;
import com.valrerio.creater.data.IDisplay;
import com.valrerio.creater.data.IFieldValueProvider;
import com.valrerio.creater.data.IUploadProcessor;
import com.valrerio.creater.data.UploadUtil;
import com.valrerio.creater.data.annotation.CoreDisplayConfig;
import com.valrerio.creater.metadata.MetaDataField;
import com.google.common.base.Strings;
import com.google.common.html.HtmlEscapers;

@ObjectContext
@CoreDisplayConfig(createDate = "2017-04-01", namespaceType = NamespaceType.DataNew, author = "devA", description = "图片显示")
public class UploadImgDisplayConfig implements IDisplay, IConfigCreator<IDisplay> {

	public UploadImgDisplayConfig() {

	}

	@SimpleAttribute(localName = "Class")
	private String cssClass;

	public final String getCssClass() {
		return cssClass;
	}

	@SimpleAttribute
	private String style;

	public final String getStyle() {
		return style;
	}

	@Override
	public IDisplay createObject(Object... args) {
		return this;
	}

	@Override
	public String displayValue(Object value, MetaDataField field, IFieldValueProvider rowValue) {
		if (DisplayUtil.isNull(value)) {
			return "";
		}
		// 接口获取
		DefaultUploadConfig upload = UploadUtil.assertUpload(field);
		// 多态调用
		IUploadProcessor process = UploadUtil.createUploadProcessor(upload);
		// The address comes from the row values through the processor, not from value, which only
		// decides the empty case above.
		String url = process.display(upload, rowValue);// 补全地址

		String cssClass = Strings.isNullOrEmpty(this.cssClass) ? "" : String.format(" class='%s'", this.cssClass);
		String style = Strings.isNullOrEmpty(this.style) ? "" : String.format(" style='%s'", this.style);
		// A null address gives src=''; a non-null one is HTML-escaped, so a quote in it becomes an
		// entity instead of closing the attribute.
		String src = url == null ? "" : HtmlEscapers.htmlEscaper().escape(url);
		return String.format("<img %s%s src='%s'/>", cssClass, style, src);

	}
}
