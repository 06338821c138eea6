/*
 * Exposes a DataRow to JUEL expressions under the name "row", with accessors for raw, string and
 * decoded field values. Decoding needs a TableResolver, which only the two-argument constructor
 * supplies. getDecoderValue uses the resolver to find the field's metadata, builds the field's
 * CodeTable from the code table factory and returns the decoded display name.
 */
package com.valrerio.creater.decoder;

import com.valrerio.core.sys.BasePlugInFactory;
import com.valrerio.core.sys.DataNewDebug;
import com.valrerio.core.sys.GlobalVariable;
import com.valrerio.core.sys.ObjectUtil;
import com.valrerio.creater.data.DataRow;
import com.valrerio.creater.data.JuelContext;
import com.valrerio.creater.data.TableResolver;
import com.valrerio.creater.metadata.IFieldInfo;
import com.valrerio.creater.metadata.IFieldInfoEx;

/**
 * JUEL数据行表达式
 */
public class JuelDataRow extends JuelContext {
	private DataRow row;
	private TableResolver resolver;
	
	/**
	 * 创建数据行的JUEL上下文
	 * @param row
	 */
	public JuelDataRow(DataRow row) {
		super("row", null);
		this.row = row;
	}
	
	public JuelDataRow(DataRow row, TableResolver resolver) {
		super("row", null);
		this.row = row;
		this.resolver = resolver;
	}
	
    @Override
    public Object getInstance() {
        return this;
    }	
	
	public final Object getItem(String field) {
		return row.getItem(field);
	}
	
	/**
	 * 直接获取DataRow
	 * @return
	 */
	public final DataRow getRow() {
		return row;
	}
	
	/**
	 * 获取字符串
	 * @param field 
	 */
	public final String getString(String field) {
		// Same result as getValue: the item's toString.
		return row.getItem(field).toString();
	}
	
	/**
	 * 获取字段的值的字符串
	 */
	public final String getValue(String field) {
		return row.getItem(field).toString();
	}
	
	/**
	 * 获取TableResolver对象
	 * @return
	 */
	public final TableResolver getResolver() {
		// Asserts that a resolver was given; the single-argument constructor leaves it null.
		DataNewDebug.assertArgumentNull(resolver, "JuelDataRow解码时TableResolver", this);
		return resolver;
	}
	
	/**
	 * 根据字段名称，获取字段的解码的值
	 * @param field 
	 */
	public final String getDecoderValue(String field) {
		// Returns null unless the field has IFieldInfoEx metadata with a decoder of type
		// CodeTable; other decoder types leave decode null. The raw value is converted to String
		// and decoded with the resolver's context.
		IFieldInfo fi = getResolver().getFieldInfo(field);
		String res = null;
		if (fi != null && fi instanceof IFieldInfoEx) {
			IFieldInfoEx fiEx = (IFieldInfoEx)fi;
			if (((IFieldInfoEx) fi).getDecoder() != null) {
				String regName = fiEx.getDecoder().getRegName();
				IDecoderItem decode = null;
				switch (fiEx.getDecoder().getType()) {
				case CodeTable:
					{
					BasePlugInFactory cfactory = GlobalVariable.getInstance().getFactoryManager().getCodeFactory("__code_table_factory");
					CodeTable ct = (CodeTable) cfactory.createInstance(regName);
					System.out.println(ObjectUtil.value(getItem(field), String.class));
					decode = ct.decode(ObjectUtil.value(getItem(field), String.class), getResolver().getContext());
					break;
					}
				}
				res = decode != null ? decode.getDisplayName() : null; 
			}
		}
		return res;
	}
}
