package com.valrerio.core.sys;

/** 继承接口可控制数据的读取过程<br/>实现IParentObject以获取父对象 */
public interface ICustomReader {
    /**
     * 检查是否可以读取,如不能则略过该读取<BR/>
     *
     * @param name 读取节点或属性名
     * @return 是否读取该节点或属性
     */
    public CustomPropertyInfo canRead(String name);

    /**
     * 获取节点或属性值，请注意canRead可能未调用
     *
     * @param name 节点或属性名
     * @return 值
     */
    public Object getValue(String name);

    /**
     * 设置读取的值
     *
     * @param name 节点或属性名称
     * @param value 值
     */
    public void setValue(String name, Object value);
}
