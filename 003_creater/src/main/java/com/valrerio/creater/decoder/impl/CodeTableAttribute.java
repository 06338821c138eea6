/*
 * Carries the registration metadata of a code-table plug-in (reg name, author, date and
 * description) and names the factory it belongs to. The metadata can come from a CodeTable
 * annotation, from an IAuthor config object or from generated defaults. Both constructors set the
 * CodeTable suffix first.
 */
package com.valrerio.creater.decoder.impl;

import com.valrerio.core.sys.BasePlugInAttribute;
import com.valrerio.core.sys.IAnnotationAttribute;
import com.valrerio.core.sys.IAuthor;
import com.valrerio.core.sys.IRegName;
import com.valrerio.creater.decoder.annotation.CodeTable;

import java.lang.annotation.Annotation;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CodeTableAttribute extends BasePlugInAttribute implements IAnnotationAttribute<CodeTable> {
	private static final SimpleDateFormat DATE_FORMATOR = new SimpleDateFormat("yyyy-MM-dd");

	public CodeTableAttribute() {
		setSuffix("CodeTable");
	}

	/**
	 * The config must also implement IRegName, or the cast throws ClassCastException.
	 */
	public CodeTableAttribute(IAuthor config) {
		this();
		setRegName(((IRegName) config).getRegName());
		setAuthor(config.getAuthor());
		setCreateDate(config.getCreateDate());
		setDescription(config.getDescription());
	}

	/**
	 * Fills in defaults: the description embeds regName, and the create date is the current day
	 * formatted as yyyy-MM-dd.
	 */
	public final void setDefaultValue(String regName) {
		setRegName(regName);
		setDescription(String.format("标准代码表（%s）", regName));
		setAuthor("DataNew");
		setCreateDate(DATE_FORMATOR.format(new Date()));
	}

	public void setProperties(Annotation annotation) {
		CodeTable linstener = (CodeTable) annotation;
		setRegName(linstener.regName());
		setAuthor(linstener.author());
		setCreateDate(linstener.createDate());
		setDescription(linstener.description());
	}

	public String getFactoryName() {
		return "__code_table_factory";
	}
}
