/*
 * Application settings filled from XML attributes through the fields marked SimpleAttribute. The
 * declared defaults match the field initializers, so a missing attribute and no reading at all
 * give the same value. Subclasses may add their own fields.
 */
package com.valrerio.core.sys;

import com.valrerio.core.sys.annotation.SimpleAttribute;

import java.util.Locale;

/**
 * 应用程序的配置，可以用 {@link ObjectUtil} 从配置文件的 XML 读出，应用程序可以继承它加入自己的配置
 */
public class BaseAppSetting {
    /** XML插件的根目录，其下有 Decoder、Data 等目录 */
    @SimpleAttribute
    private String xmlPath;

    /** 应用程序的根目录 */
    @SimpleAttribute
    private String appPath;

    /** 异常数据的保存目录 */
    @SimpleAttribute
    private String errorPath;

    /** 运行模式 */
    @SimpleAttribute(defaultValue = "Deploy")
    private AppMode mode = AppMode.Deploy;

    /** 系统配置的缓存活跃时间 */
    @SimpleAttribute
    private TimeSpan cacheTime;

    /** 是否使用缓存 */
    @SimpleAttribute
    private boolean useCache;

    /** 语言文化，如 zh-CN，为空时使用系统默认 */
    @SimpleAttribute
    private String culture;

    /** 操作结果的表名 */
    @SimpleAttribute(defaultValue = "ActionResult")
    private String actionResultName = "ActionResult";

    /**
     * These have no SimpleAttribute, so they always hold the library defaults, never values from
     * XML.
     */
    private final ReadSettings readSettings = ReadSettings.DEFAULT;
    private final WriteSettings writeSettings = WriteSettings.DEFAULT;

    public String getXmlPath() {
        return this.xmlPath;
    }

    public String getAppPath() {
        return this.appPath;
    }

    public String getErrorPath() {
        return this.errorPath;
    }

    public AppMode getMode() {
        return this.mode;
    }

    /**
     * Null when not configured; a TimeSpan dependency built from it then never expires.
     */
    public TimeSpan getCacheTime() {
        return this.cacheTime;
    }

    /**
     * false unless configured.
     */
    public boolean isUseCache() {
        return this.useCache;
    }

    /**
     * 获取语言文化
     *
     * @return 配置的语言文化，未配置时为系统默认
     */
    public Locale getCulture() {
        // Parsed as a language tag on every call, e.g. "zh-CN". An unset culture gives the JVM
        // default locale.
        return this.culture == null ? Locale.getDefault() : Locale.forLanguageTag(this.culture);
    }

    public String getActionResultName() {
        return this.actionResultName;
    }

    public ReadSettings getReadSettings() {
        return this.readSettings;
    }

    public WriteSettings getWriteSettings() {
        return this.writeSettings;
    }
}
