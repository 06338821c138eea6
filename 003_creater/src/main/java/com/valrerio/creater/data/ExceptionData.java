/*
 * Turns a throwable and its whole cause chain into a list of ExceptionInfo records that can be
 * written to JSON and read back. A live exception enters through the public constructor, and
 * stored JSON enters through createFromJson. In both paths onReadObject runs last and sets message
 * from the first record. The raw throwable is not an annotated element, so it is kept only on the
 * constructor path.
 */
package com.valrerio.creater.data;

import com.valrerio.core.sys.IReadObjectCallback;
import com.valrerio.core.sys.ObjectUtil;
import com.valrerio.core.sys.annotation.ObjectElement;

import java.util.ArrayList;
import java.util.Collections;

@SuppressWarnings({ "serial", "rawtypes" })
public class ExceptionData implements IReadObjectCallback {
	private Throwable exception;
	@ObjectElement(objectType=ExceptionInfo.class,localName="Exception",isMultiple=true)
	private ArrayList<ExceptionInfo> infos;
	private String message;
	
	// Runs after a read as well as from the constructor; with an empty list, message stays null.
	public void onReadObject() {
		if (infos.size()>0){
			message = infos.get(0).getMessage();
		}
	}
	public final Throwable getException() {
		return exception;
	}

	public final String getMessage() {
		return message;
	}
	// Starts infos as an empty list so that onReadObject's size check has a list to test.
	ExceptionData(){
		infos = new ArrayList();
	}
	public ExceptionData(Throwable exception){
		this();
		this.exception  = exception;
		Throwable temp = exception;
		// The do-while fills the first record before any null test, so exception must not be null;
		// setInfo calls getMessage on it.
		do {
			ExceptionInfo info =new ExceptionInfo();
			info.fillInfo(temp);
			infos.add(info);
			temp = temp.getCause();
		} while (temp!=null);
		// Reversal puts the deepest cause first: for A caused by B, the list is collected as [A,
		// B] and becomes [B, A], so message becomes B's message.
		Collections.reverse(infos);
		onReadObject();
	}
	public final  String toJson(){
		return ObjectUtil.writeJson(this);
	}
	public static ExceptionData createFromJson(String json){
		ExceptionData ed = new ExceptionData();
		ObjectUtil.readJson(ed, json);
		return ed;
	}
}
