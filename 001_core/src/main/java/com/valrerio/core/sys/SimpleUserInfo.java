package com.valrerio.core.sys;

import com.valrerio.core.sys.annotation.Dictionary;
import com.valrerio.core.sys.annotation.SimpleAttribute;

import java.util.HashMap;

/**
 * 当前用户信息，适用于集合类型属性被序列化到xml中
 */
public class SimpleUserInfo implements IUserInfo {
    /**
     * 默认页面大小
     */
    private static final int PAGE_SIZE=15;

    /**
     * 账户名称
     */
    @SimpleAttribute
    private String userName;
    /**
     * 登录名称
     */
    @SimpleAttribute
    private String logOnName;
    /**
     * 用户标识
     */
    @SimpleAttribute(objectType=String.class)
    private Object userId;
    /**
     * 用户关联主体记录的所属部门主键
     */
    @SimpleAttribute(objectType=String.class)
    private Object mainOrgId;

    /**
     * Starts at PAGE_SIZE, 15, in both constructors. setPageSize stores any value without a range
     * check.
     */
    @SimpleAttribute
    private int pageSize;

    /**
     * 属性集合
     */
    @Dictionary(objectType=String.class)
    private HashMap<String, String> attribute;

    /**
     * 是否登录
     */
    private boolean isLogOn;

    /**
     * 初始化<see cref="SimpleUserInfo"/>类的新实例
     */
    public SimpleUserInfo() {
        // An instance built this way reports not logged on until setLogOn(true) is called.
        this.isLogOn = false;
        pageSize=PAGE_SIZE;
    }

    /**
     * 初始化<see cref="SimpleUserInfo"/>类的新实例
     * @param userName 用户姓名
     * @param logOnName 登录名称
     * @param userId 用户主键标识
     * @param mainOrgId 关联主键所属主要组织机构的标识
     */
    public SimpleUserInfo(String userName, String logOnName, Object userId, Object mainOrgId) {
      this.userName = userName;
      this.logOnName = logOnName;
      this.userId = userId;
      this.mainOrgId = mainOrgId;
      // Supplying identity values marks the user as logged on, without checking whether any of
      // them are null.
      this.isLogOn = true;
      pageSize=PAGE_SIZE;
    }

    /**
     * 初始化<see cref="SimpleUserInfo"/>类的新实例
     * @param userName 用户姓名
     * @param logOnName 登录名称
     * @param userId 用户主键标识
     * @param mainOrgId 关联主键所属主要组织机构的标识
     * @param attribute  属性集合
     */
    public SimpleUserInfo(String userName, String logOnName, Object userId, Object mainOrgId, HashMap<String, String> attribute) {
      this(userName, logOnName,userId,mainOrgId);
      // The map is kept by reference, so later changes to it show in getAttribute.
      this.attribute = attribute;
    }

    /**
     * 账户名
     */
    @Override
    public final String getUserName() {
        return userName;
    }

    /**
     * 登录名称
     */
    @Override
    public final String getLogOnName() {
      return this.logOnName;
    }

    /**
     * 用户主键标识
     */
    @Override
    public final Object getUserId() {
        return this.userId;
    }

    /**
     * 获取关联主键所属主要组织机构的标识
     */
    @Override
    public final Object getMainOrgId() {
        return this.mainOrgId;
    }

    /**
     * 判断用户是否登录
     */
    @Override
    public boolean isLogOn() {
        return this.isLogOn;
    }

    /**
     * 获取属性
     *
     * @param key 标识
     */
    @Override
    public Object getAttribute( String key) {
      // With no attribute map, every key reads as null, the same result as a missing key.
      if (this.attribute == null) {
        return null;
      }
      return this.attribute.get(key);
    }

    /**
     * 设置用户附加信息属性集合
     * @param attribute 属性集合
     */
    protected final void setAttribute( HashMap<String, String> attribute) {
        this.attribute = attribute;
    }

    /**
     * 设置账户名
     * @param userName 用户姓名
     */
    protected final void setUserName( String userName) {
        this.userName = userName;
    }

    /**
     * 设置登录名称
     * @param logOnName 登录名称
     */
    protected final void setLogOnName( String logOnName) {
        this.logOnName = logOnName;
    }

    /**
     * 设置用户主键标识
     * @param userId 用户主键标识
     */
    protected final void setUserId( Object userId) {
        this.userId = userId;
    }

    /**
     * 设置用户关联主体记录的所属部门主键
     * @param mainOrgId 用户关联主体记录的所属部门主键
     */
    protected final void setMainOrgId( Object mainOrgId) {
        this.mainOrgId = mainOrgId;
    }

    /**
     * 设置是否已经登录
     * @param isLogOn 登录用户
     */
    protected final void setLogOn(boolean isLogOn) {
        this.isLogOn = isLogOn;
    }

    /**
     * 获取页面大小
     */
    @Override
    public final int getPageSize() {
      return pageSize;
    }

    /**
     * 设置页面大小
     */
    public final void setPageSize( int value) {
      this.pageSize = value;
    }
}
