package com.valrerio.creater.data.impl.bdo;

/**
 * 重写BDOParameter配置元数据接口
  */
public interface IBDOParameterOverrideSupport {
    /**
     * 重写了外部配置的OverrideBDOParameters内容。
     *
     * @param parameters 参数内容
     */
    public void override(OverrideBDOParameters parameters);

    /**
     * 使用解码参数配置Xml重写。
     *
     * @param bdoDecodeDefaultConfigXml 解码参数配置Xml值
     */
    public void override(String bdoDecodeDefaultConfigXml);
}
