/*
 * Configuration entry that holds a creator for one data handler and builds a handler bound to a
 * given field. Copying, equality and hash code all depend on that creator alone.
 */
package com.valrerio.creater.data.handler;

import com.valrerio.core.sys.IConfigCreator;
import com.valrerio.core.sys.annotation.DynamicElement;
import com.valrerio.creater.data.util.CopyUtils;
import com.valrerio.creater.metadata.IFieldInfo;
import com.valrerio.creater.sys.BaseCopyConfig;

import java.util.Objects;

/**
 * 字段处理项目
 */
public class EditDataHandlerItem extends BaseCopyConfig<EditDataHandlerItem> {

    /**
     * 数据处理项目
     * */
    @DynamicElement(factoryName = DataHandlerConfigFactory.NAME)
    private IConfigCreator<BaseDataHandler> dataHandler;

    public final IConfigCreator<BaseDataHandler> getDataHandler() {
        return dataHandler;
    }

    /**
     * 根据设置生成具体的处理器
     * */
    public BaseDataHandler createDataHandler(IFieldInfo field){
        if(dataHandler != null){
            // The field is passed as the only creation argument. With no creator configured the
            // method returns null, which FieldHandleUtil skips.
            BaseDataHandler handler = dataHandler.createObject(new Object[]{ field });
            return handler;
        }
        return null;
    }

    @Override
    public EditDataHandlerItem copy() {
        EditDataHandlerItem item = super.copy();
        // After the base copy, the creator is replaced with the result of CopyUtils.copyObject.
        item.dataHandler = CopyUtils.copyObject(this.dataHandler);
        return item;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Requires an exact class match, so a subclass instance never equals a base instance.
        if (o == null || getClass() != o.getClass()) return false;
        EditDataHandlerItem that = (EditDataHandlerItem) o;
        return Objects.equals(dataHandler, that.dataHandler);
    }

    @Override
    public int hashCode() {
        return Objects.hash(dataHandler);
    }
}
