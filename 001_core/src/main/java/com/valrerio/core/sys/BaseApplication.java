/*
 * Keeps the one current application in a static volatile field, together with its settings and
 * global variable. Before any start, getBase returns an unstarted instance with default settings.
 * The start methods build an instance and call startup. startup makes it current, adds the search
 * package, then initializes the global variable and the exception manager and runs the app-started
 * hooks. Only after all of that does it set started. stop clears started, then destroys the global
 * variable.
 */
package com.valrerio.core.sys;

import com.valrerio.core.toolkit.AssertKit;
import com.valrerio.core.trace.ITrace;

import java.io.File;
import java.util.function.Function;

/**
 * 应用程序，持有唯一一个运行中的全局变量和应用配置。
 * 用 {@link #start(BaseAppSetting)} 从配置启动框架，用 {@link #stop()} 停止
 */
public class BaseApplication {
    /** 扫描插件的根包 */
    public static final String SEARCH_PACKAGE = "com.valrerio";

    /** 当前的应用程序，启动前是一个未启动的应用程序，取值时返回默认值 */
    private static volatile BaseApplication base = new BaseApplication(new BaseAppSetting());

    private final BaseAppSetting appSetting;
    private final GlobalVariable baseVariable;
    private volatile boolean started;

    protected BaseApplication(BaseAppSetting appSetting) {
        // Uses a new default global variable.
        this(appSetting, new GlobalVariable());
    }

    /**
     * 用调用方的全局变量创建：其子类重写 getUserInfo、invokeBackground 等由调用方提供的成员
     */
    protected BaseApplication(BaseAppSetting appSetting, GlobalVariable baseVariable) {
        // Both must be non-null, since every static accessor reaches through them.
        AssertKit.notNull(appSetting);
        AssertKit.notNull(baseVariable);
        this.appSetting = appSetting;
        this.baseVariable = baseVariable;
    }

    /**
     * 获取当前的应用程序
     *
     * @return 应用程序，尚未启动过时为未启动的应用程序
     */
    public static BaseApplication getBase() {
        return base;
    }

    /**
     * 获取当前的追踪对象
     *
     * @return 追踪对象
     */
    public static ITrace getCurrentTrace() {
        return getBase().getBaseVariable().getCurrentTrace();
    }

    /**
     * 用配置启动框架：扫描包、注册工厂和插件、读取 xml 目录中的插件、执行模块初始化
     *
     * @param appSetting 应用配置
     * @return 启动完成的应用程序
     */
    public static BaseApplication start(BaseAppSetting appSetting) {
        BaseApplication app = new BaseApplication(appSetting);
        app.startup();
        return app;
    }

    /**
     * 从配置文件（DataNew 根节点上的属性）读出配置后启动框架
     *
     * @param appSetting  应用配置对象，配置文件的值读入其中
     * @param settingFile 配置文件
     * @return 启动完成的应用程序
     */
    public static BaseApplication start(BaseAppSetting appSetting, File settingFile) {
        return start(appSetting, settingFile, new GlobalVariable());
    }

    /**
     * 同 {@link #start(BaseAppSetting, File)}，使用调用方的全局变量（GlobalVariable 的子类）
     */
    public static BaseApplication start(BaseAppSetting appSetting, File settingFile, GlobalVariable baseVariable) {
        BaseApplication app = new BaseApplication(appSetting, baseVariable);
        // Made current before the file is read, so code run while reading already sees this app,
        // still unstarted.
        base = app;
        // Settings must be filled before startup, because initialize and the started hooks receive
        // them.
        ObjectUtil.readXmlFromFile(appSetting, settingFile);
        app.startup();
        return app;
    }

    /**
     * 安装为当前应用程序并启动
     */
    protected synchronized void startup() {
        // Made current here as well, so the start path that skips the file also takes effect.
        base = this;
        this.baseVariable.addSearchPackages(SEARCH_PACKAGE);
        this.baseVariable.initialize(this.appSetting);
        this.baseVariable.initialExceptionManager();
        this.baseVariable.executeAppStarted(this.appSetting);
        // Set last, so getIfAppStarted keeps returning defaults until every step finishes. If a
        // step throws, started stays false.
        this.started = true;
    }

    /**
     * 停止框架，执行各模块的结束处理
     */
    public synchronized void stop() {
        // Cleared before destroy, so isStarted reports false while modules shut down.
        this.started = false;
        this.baseVariable.destroy();
    }

    public final GlobalVariable getBaseVariable() {
        return this.baseVariable;
    }

    public final BaseAppSetting getAppSetting() {
        return this.appSetting;
    }

    /**
     * 是否已经启动完成
     *
     * @return 是否启动完成
     */
    public final boolean isStarted() {
        return this.started;
    }

    /**
     * 启动完成后取值，启动完成前返回默认值
     *
     * @param function     取值的函数
     * @param defaultValue 默认值
     * @param <T>          值类型
     * @return 值
     */
    public final <T> T getIfAppStarted(Function<BaseApplication, T> function, T defaultValue) {
        // getIfAppStarted(a -> a.getAppSetting().getCacheTime(), null) returns null until startup
        // completes.
        return this.started ? function.apply(this) : defaultValue;
    }
}
