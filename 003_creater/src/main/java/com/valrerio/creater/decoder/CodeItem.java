/*
 * Holds one decoded code as a value and a name. Its registration name is the value, so lists keyed
 * by registration name look items up by code. The copy constructor turns any IDecoderItem into a
 * plain CodeItem.
 */
package com.valrerio.creater.decoder;

import com.valrerio.core.sys.AccessMode;
import com.valrerio.core.sys.DataNewDebug;
import com.valrerio.core.sys.IRegName;
import com.valrerio.core.sys.annotation.SimpleAttribute;

/**
 * 一个代码转换后的项.
 */
public class CodeItem implements IRegName, IDecoderItem
{
    /**
     * 初始化 一个 CodeItem 类的新实例.
     */
    protected CodeItem()
    {
    }

    /**
     * 初始化 一个 CodeItem 类的新实例.
     *
     * @param value 值
     * @param name 名称
     */
    public CodeItem(String value, String name)
    {
        // value is checked for null or empty, but name only for null, so an empty name gets
        // through.
        DataNewDebug.assertArgumentNullOrEmpty(value, "value", null);
        DataNewDebug.assertArgumentNull(name, "name", null);
        this.value = value;
        this.name = name;
    }

    /**
     * 初始化 一个 CodeItem 类的新实例.
     *
     * @param item 另一个代码转换项
     */
    public CodeItem(IDecoderItem item)
    {
        DataNewDebug.assertArgumentNull(item, "item", null);
        this.value = item.getValue();
        this.name = item.getName();
    }
	@Override
	public String getRegName() {
		// The code value doubles as the registration name, which is the key RegNameList lookups
		// and decode use.
		return this.value;
	}
	/**
	 * 值.
	 */
	@SimpleAttribute
	protected String value;

	@Override
	public final String getValue() {
		return this.value;
	}
	protected final void setValue(String value)
    {
        this.value = value;
    }
	@SimpleAttribute
	protected String name;
	@Override
	public final String getName() {
		return this.name;
	}
	protected final void setName(String value)
    {
        this.name = value;
    }
	@SimpleAttribute(access = AccessMode.Method)
	protected String displayName;

	@Override
	public String getDisplayName() {
		return this.name;
	}
	public void setDisplayName(String value)
    {
    }
	@Override
	public String getItem(String nickName) {
		return null;
	}
    /**
     * 得到此类(转换值)的字符串描述.
     *
     * @return 字符串表示形式
     */
    public String toString()
    {
        // Returns the name, so a printed or listed item shows its name and not its code.
        return name;
    }

}
