package com.valrerio.core.sys;

import java.io.Serializable;

/** XML插件项 */
public interface IXmlPlugInItem extends IRegName, IAuthor, Serializable, Cloneable {
    /** 获取基础类 */
    public String getBaseClass();
}
