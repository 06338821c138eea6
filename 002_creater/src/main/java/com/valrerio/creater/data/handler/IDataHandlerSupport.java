/*
 * FieldHandleUtil checks a field's edit against this interface with instanceof to obtain its
 * handler items.
 */
package com.valrerio.creater.data.handler;

import java.util.List;

/**
 * 字段处理器提供支持接口
 */
public interface IDataHandlerSupport {

    List<EditDataHandlerItem> getHandlers();

}
