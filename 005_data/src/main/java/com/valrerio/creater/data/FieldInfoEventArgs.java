package com.valrerio.creater.data;

import com.valrerio.core.sys.EventArgs;
import com.valrerio.creater.metadata.IFieldInfo;

import java.util.EnumSet;

/**
 * 字段信息事件
 */
public class FieldInfoEventArgs extends EventArgs {

    /**
     * Keep this value fixed so serialized events stay compatible.
     */
    private static final long serialVersionUID = 1544365872492119052L;
    /**
     * 字段信息
     */
    private IFieldInfo info;
    /**
     * 事件状态
     */
    private UpdateKind status;
    /**
     * 事件应用的位置
     */
    private EnumSet<SqlPosition> position;

    /**
     * 实例化字段信息事件
     *
     * @param info     字段信息
     * @param status   事件状态
     * @param position 事件应用的位置
     */
    public FieldInfoEventArgs(IFieldInfo info, UpdateKind status, EnumSet<SqlPosition> position) {
        this.info = info;
        this.status = status;
        this.position = position;
    }

    /**
     * 获取字段信息
     *
     * @return 字段信息
     */
    public final IFieldInfo getFieldInfo() {
        return this.info;
    }

    /**
     * 获取状态
     *
     * @return 状态
     */
    public final UpdateKind getStatus() {
        return this.status;
    }


    /**
     * 获取事件应用的位置
     *
     * @return 事件应用的位置
     */
    public final EnumSet<SqlPosition> getPosition() {
        // This returns the stored set itself, so changes made by a listener are visible to the
        // code that raised the event.
        return position;
    }

    /**
     * 设置事件应用的位置
     *
     * @param position 事件应用的位置
     */
    public final void setPosition(EnumSet<SqlPosition> position) {
        this.position = position;
    }
}
