package com.valrerio.creater.data;

/** 
 实体接口，实现该接口的类可以使用映射对象实现具有中文值的实体调用
 
*/
public interface IEntity
{
    /** 
     编号
    */
	String getId();
    /** 
     名称
    */
	String getName();
}
