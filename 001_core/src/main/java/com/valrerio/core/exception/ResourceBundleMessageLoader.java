/*
 * Loads a key's message from the ResourceBundle named by the stored base name and locale.
 */
package com.valrerio.core.exception;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/** 由java.util.ResourceBundle(properties资源，UTF-8)加载消息的加载器 */
public class ResourceBundleMessageLoader implements IMessageLoader {
    private final Locale locale;
    private final String bundleBase;

    /**
     * 初始化类
     *
     * @param locale     区域
     * @param bundleBase 资源的基本名称
     */
    public ResourceBundleMessageLoader(Locale locale, String bundleBase) {
        this.locale = locale;
        this.bundleBase = bundleBase;
    }

    @Override
    public String loadMessage(String key) {
        try {
            // The bundle is looked up on every call; ResourceBundle keeps its own cache.
            return ResourceBundle.getBundle(bundleBase, locale).getString(key);
        } catch (MissingResourceException e) {
            // A missing bundle and a missing key both surface as NoMessageException, with the
            // original as cause.
            throw new NoMessageException(String.format("资源%s中没有找到消息%s", bundleBase, key), e);
        }
    }
}
