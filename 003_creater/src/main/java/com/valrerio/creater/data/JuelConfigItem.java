/*
 * Holds one expression from configuration: its text, whether it needs parsing, the sqlInject flag,
 * and a list of "empty macro" names. The mapper fills the fields through the no-argument
 * constructor and annotations. Code fills them through the constructors, which also split a
 * comma-separated macro string. The protected setters let subclasses adjust the flags and the
 * text.
 */
package com.valrerio.creater.data;

import com.valrerio.core.sys.StringArrayConverter;
import com.valrerio.core.sys.annotation.SimpleAttribute;
import com.valrerio.core.sys.annotation.TextContent;
import com.valrerio.core.sys.annotation.TypeConverter;
import com.valrerio.creater.metadata.IExpression;
import com.google.common.base.Splitter;
import com.google.common.base.Strings;
import com.google.common.collect.Iterators;

public class JuelConfigItem implements IExpression{
	/**
	 * Stays null unless the mapper or the four-argument constructor supplies names.
	 */
	@SimpleAttribute(localName="EmptyMarco")
	@TypeConverter(StringArrayConverter.class)
	protected String[] emptyMarcoes;
	@Override
	public final String[] getEmptyMarcoes() {
		return emptyMarcoes;
	}
	@SimpleAttribute
	protected boolean needParse;
	@Override
	public final boolean isNeedParse() {
		return needParse;
	}
	@SimpleAttribute
	protected boolean sqlInject;
	@Override
	public final boolean isSqlInject() {
		return sqlInject;
	}
	@TextContent
	protected String value;
	@Override
	public final String getExpression() {
		return value;
	}
	public JuelConfigItem() {
		
	}
	/**
	 * Delegates with a null macro string, so emptyMarcoes stays null.
	 */
	public JuelConfigItem(boolean needParse, boolean sqlInject, String value) {
		this(needParse,sqlInject,value,null);
	}
	protected final void setNeedParse(boolean needParse) {
		this.needParse = needParse;
	}
	protected final void setSqlInject(boolean sqlInject) {
		this.sqlInject = sqlInject;
	}
	protected final void setValue(String value) {
		this.value = value;
	}
	/**
	 * Splits on commas, trims each item and drops empty ones: " a, ,b " gives ["a", "b"]. A null
	 * or empty string leaves the array null.
	 */
	public JuelConfigItem(boolean needParse, boolean sqlInject, String value,String emptyMarco ) {
		this.needParse = needParse;
		this.sqlInject = sqlInject;
		this.value = value;
		if (!Strings.isNullOrEmpty(emptyMarco)){
			Iterable<String> items = Splitter.on(',').omitEmptyStrings().trimResults().split(emptyMarco);
			emptyMarcoes = Iterators.toArray(items.iterator(), String.class);
		}
	}
}
