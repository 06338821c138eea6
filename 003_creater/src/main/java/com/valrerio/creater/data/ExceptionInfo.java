/*
 * Captures one throwable as serializable data: its message, stack trace text, class, and, for
 * DataNewException, its error object and context entries. Filling happens only through fillInfo,
 * which delegates to setInfo. The constructor and setInfo both keep context and errorObject
 * non-null, using an empty list and an empty-string ContextInfo as placeholders.
 */
package com.valrerio.creater.data;

import com.valrerio.core.sys.ArgumentException;
import com.valrerio.core.sys.DataNewException;
import com.valrerio.core.sys.annotation.ObjectElement;
import com.valrerio.core.sys.annotation.SimpleAttribute;
import com.valrerio.core.sys.annotation.SimpleElement;
import com.google.common.base.Function;
import com.google.common.collect.Iterables;
import com.google.common.collect.Lists;

import java.util.ArrayList;

@SuppressWarnings("serial")
public class ExceptionInfo {
	@SimpleAttribute
	private String message;
	@SimpleElement(useCData=true)
	private String stackTrace;
	@SimpleAttribute
	private String type;
	@ObjectElement(objectType=ContextInfo.class,isMultiple=true)
	private ArrayList<ContextInfo> context;
	@SimpleAttribute
	private String argument;
	@ObjectElement
	private ContextInfo errorObject;
	/**
	 * A type/content pair that mirrors DataNewException.ContextInfo in a mappable form; the
	 * no-argument constructor lets the mapper create it.
	 */
	public static class ContextInfo{
		@SimpleAttribute
		private String type;
		@SimpleElement
		private String content;
		public final String getType() {
			return type;
		}

		public final String getContent() {
			return content;
		}
		public ContextInfo(){}
		public ContextInfo(String type, String content) {
			this.type = type;
			this.content = content;
		}
	}
	public final String getMessage() {
		return message;
	}

	public final String getStackTrace() {
		return stackTrace;
	}

	public final String getType() {
		return type;
	}

	public final ArrayList<ContextInfo> getContext() {
		return context;
	}

	public final String getArgument() {
		return argument;
	}

	public final ContextInfo getErrorObject() {
		return errorObject;
	}
	/**
	 * Appends each frame's toString followed by CRLF; a throwable with no frames yields an empty
	 * string.
	 */
	private String getStackTrace(Throwable ex){
		StackTraceElement[] stes =ex.getStackTrace();
		StringBuilder sb = new StringBuilder();
		for (StackTraceElement ste : stes) {
				sb.append(ste.toString()).append("\r\n");
		}
		return sb.toString();
	}
	/**
	 * Fields are overwritten on every call, but context and errorObject are replaced only when the
	 * exception supplies them, so a second call can keep values from the first.
	 */
	protected void setInfo(Throwable ex){
		message = ex.getMessage();
		stackTrace = getStackTrace(ex);
		// Class.toString includes the "class " prefix, for example "class
		// java.lang.IllegalStateException", unlike getName.
		type = ex.getClass().toString();
		if (ex instanceof DataNewException){
			DataNewException dnExp = (DataNewException)ex;

			// Records the error object's runtime class name and its toString text, not the object
			// itself.
			if (dnExp.getErrorObject()!=null)
				errorObject = new ContextInfo(
						dnExp.getErrorObject().getClass().getName(), dnExp
								.getErrorObject().toString());
			// Iterables.transform gives a lazy view; Lists.newArrayList copies it right away, so
			// each entry is converted once here.
			if (dnExp.getContextInfos()!=null)
				context = Lists.newArrayList(Iterables.transform(dnExp.getContextInfos(),new Function<DataNewException.ContextInfo,ContextInfo>(){

					@Override
					public ContextInfo apply(DataNewException.ContextInfo arg0) {
						return new ContextInfo(arg0.getType(),arg0.getContent());
					}
				
				}));
			if (ex instanceof ArgumentException){
				argument = ((ArgumentException)ex).getArgument();
			}		
		}
		// Restores the placeholders if either field ended up null, so serialization always sees an
		// object.
		if(context==null)	context = new ArrayList<ContextInfo>();
		if(errorObject==null) this.errorObject = new ContextInfo("", "");		
	}
	public final void fillInfo(Throwable exception) {
		setInfo(exception);
	}

	public ExceptionInfo() {
		super();
		context = new ArrayList<ContextInfo>();

		this.errorObject = new ContextInfo("", "");
	}
}
