/*
 * Holds a field's decoder setting: its type, registered name, addition infos and, for easy-search
 * items only, reference fields. It is either filled from annotated configuration or built from a
 * config item. The FieldConfigItem constructor prefers the code table when both decoders are set,
 * and falls back to type None with a null name. setProperties stores the lists returned by the
 * item's getters.
 */
package com.valrerio.creater.metadata;

import com.valrerio.core.sys.NamespaceType;
import com.valrerio.core.sys.annotation.ObjectElement;
import com.valrerio.core.sys.annotation.SimpleAttribute;
import com.valrerio.creater.data.EasySearchRefConfig;
import com.valrerio.creater.data.impl.DecoderConfigItem;
import com.valrerio.creater.data.impl.EasySearchConfigItem;
import com.valrerio.creater.data.impl.FieldConfigItem;

import java.util.ArrayList;

/**
 * 简单字段解码器实现类
 */
public class SimpleFieldDecoder implements IFieldDecoder {

	@SimpleAttribute
	private DecoderType type;

	@SimpleAttribute
	private String regName;

	@ObjectElement(namespaceType = NamespaceType.DataNew, objectType = DecoderAdditionInfo.class, isMultiple = true, useConstructor = true)
	private ArrayList<DecoderAdditionInfo> additions;

	@ObjectElement(namespaceType = NamespaceType.DataNew, objectType = EasySearchRefConfig.class, isMultiple = true, useConstructor = true)
	private ArrayList<EasySearchRefConfig> refFields;


	/**
	 * additions and refFields stay null here until the configuration reader fills them.
	 */
	public SimpleFieldDecoder() {
		this.type = DecoderType.None;
		this.regName = null;
	}

	public SimpleFieldDecoder(DecoderConfigItem item, DecoderType type) {
		setProperties(item, type);
	}

	public SimpleFieldDecoder(FieldConfigItem item) {
		if (item.getCodeTable() != null) {
			setProperties(item.getCodeTable(), DecoderType.CodeTable);
		}
		else if (item.getEasySearch() != null) {
			setProperties(item.getEasySearch(), DecoderType.EasySearch);
		}
		else {
			// additions and refFields also stay null on this path, so getAdditions and
			// getRefFields return null for a None decoder.
			this.type = DecoderType.None;
			this.regName = null;
		}
	}
	
	private void setProperties(DecoderConfigItem item, DecoderType type) {
		this.type = type;
		this.regName = item.getRegName();
		this.additions = item.getAdditionInfos();
		// Code-table items leave refFields null. The cast requires the item's list to really be an
		// ArrayList, or a ClassCastException is thrown.
		if (item instanceof EasySearchConfigItem) {
			this.refFields = (ArrayList<EasySearchRefConfig>) ((EasySearchConfigItem) item).getRefFields(); 
		}
	}

	@Override
	public final Iterable<DecoderAdditionInfo> getAdditions() {
		return this.additions;
	}

	@Override
	public final String getRegName() {
		return this.regName;
	}
	
	public final Iterable<EasySearchRefConfig> getRefFields() {
		return this.refFields;
	}

	@Override
	public final DecoderType getType() {
		return this.type;
	}

	@Override
	public String toString() {
		// For example, type None gives "{None}", and type CodeTable with name "dept" gives
		// "[CodeTable, dept]".
		return this.type == DecoderType.None
				? "{None}" 
				: String.format("[%s, %s]", this.type, this.regName);
	}
}
