package com.valrerio.creater.decoder;

/**
 * One decoded entry: code value, name, display text and named extra items.
 */
public interface IDecoderItem {

    /**
     * 获取码值
     *
     * @return 码值
     */
    String getValue();

    /**
     * 获取码名
     *
     * @return 码名
     */
    String getName();

    /**
     * 获取子码值
     *
     * @return 子码名
     */
    String getSubName();

    /**
     * 获取显示码
     */
    String getDisplayName();


    /**
     * 按名称获取附加项
     */
    String getItem(String name);

}
