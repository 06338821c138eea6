package com.valrerio.core.sys;

/** 继承接口以在写入配置时使用别名 */
public interface IEnumAlias {
    /**
     * 获取枚举的别名
     *
     * @return 枚举别名
     */
    public String getAlias();
}
