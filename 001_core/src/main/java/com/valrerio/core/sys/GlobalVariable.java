/*
 * Holds one application's shared state (cache manager, plug-in factory manager, run mode, log,
 * trace, exception data manager and a map of init objects keyed by type) and runs startup plug-in
 * discovery. initialize sets the mode, then scans the classpath packages, then the xml path, then
 * other plug-ins, and a flag keeps each phase from running twice. The package scan gathers class
 * names from directories and jars and reads package annotations that register factories, module
 * initializers and search marks. It then calls appStarting on the sorted initializers and
 * registers annotated classes as plug-ins. executeAppStarted must come after initialize, because
 * the list it walks is set by that scan; destroy does nothing until then.
 */
package com.valrerio.core.sys;

import com.valrerio.core.cache.CacheManager;
import com.valrerio.core.lang.OutputProgressBar;
import com.valrerio.core.log.Log;
import com.valrerio.core.log.LogFactory;
import com.valrerio.core.log.dialect.console.ConsoleLogFactory;
import com.valrerio.core.sys.annotation.ModuleInitialization;
import com.valrerio.core.sys.annotation.PackagePlugInFactory;
import com.valrerio.core.sys.annotation.SearchPlugIn;
import com.valrerio.core.sys.impl.AnnotationUtil;
import com.valrerio.core.sys.impl.InitializationData;
import com.valrerio.core.sys.impl.OrderComparator;
import com.valrerio.core.sys.impl.PackageClassStructure;
import com.valrerio.core.toolkit.AssertKit;
import com.valrerio.core.toolkit.IOKit;
import com.valrerio.core.trace.DefaultTrace;
import com.valrerio.core.trace.ITrace;
import com.valrerio.core.trace.NoTrace;
import com.google.common.base.Strings;
import com.google.common.collect.ImmutableList;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.stream.Collectors;

/** 全局变量 */
public class GlobalVariable {
    /**
     * Replaced through setLog on every mode change, including the Deploy switch made in the
     * constructor, so this first value is short-lived.
     */
    private Log log = LogFactory.get(GlobalVariable.class);
    private final CacheManager cacheManager;
    private final PlugInFactoryManager factoryManager;
    private final Set<String> searchPackageNames;
    private final List<InitializationData> moduleInitDataList;
    /**
     * One flag per scan phase; each is set only after its phase finishes, so a phase that throws
     * is tried again on the next initialize.
     */
    private boolean searched, xmlSearched, otherSearched;
    /**
     * Stays null until the package scan runs, then holds the initializers in sorted order for
     * appStarting, appStarted and appEnd.
     */
    private Iterable<IModuleInitialization> moduleInits;
    /**
     * When non-empty, jar URLs found on the classpath are skipped and the jars in this directory
     * are scanned instead.
     */
    private String libPath;
    private AppMode mode;
    private IExceptionDataManager exceptionDataManager;
    /**
     * Keyed by the exact class passed to putInitObject; lookups do not match subtypes.
     */
    private final Map<Class<?>, Object> initObjectContainer = new ConcurrentHashMap<>();
    private ITrace trace = NoTrace.NO_TRACE;

    protected GlobalVariable() {
        this.cacheManager = new CacheManager();
        this.factoryManager = new PlugInFactoryManager();
        this.searchPackageNames = new HashSet<>();
        this.moduleInitDataList = new ArrayList<>();
        // mode is still null here, so this counts as a change and runs onDeployMode, which resets
        // the log factory and this instance's log.
        this.setMode(AppMode.Deploy);
    }

    /**
     * Decodes percent escapes, so a path with "%20" comes back with a space; UTF-8 is always
     * available on the platform, so the null branch is not expected to run.
     */
    private static String getFilePath(URL url) {
        String filePath;
        try {
            filePath = URLDecoder.decode(url.getFile(), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            filePath = null;
        }
        return filePath;
    }

    /**
     * Turns a jar URL path into a file path, e.g. "file:/home/a.jar!/com/x" loses "file:/" to give
     * "home/a.jar!/com/x", gains a leading "/" and is cut at "!" to "/home/a.jar".
     */
    private static String getJarName(String filePath) {
        if (filePath.startsWith("file:/")) {
            filePath = filePath.substring(6);
            if (!filePath.startsWith("/")) {
                filePath = "/" + filePath;
            }
        }
        int idx = filePath.indexOf("!");
        if (idx != -1) {
            return filePath.substring(0, idx);
        } else {
            return filePath;
        }
    }

    /**
     * A null array is ignored and repeated names collapse in the set; names must be added before
     * initialize, since the package scan runs once.
     */
    public void addSearchPackages(String... packages) {
        if (packages != null) {
            this.searchPackageNames.addAll(Arrays.asList(packages));
        }
    }

    /**
     * 获取缓存管理器
     *
     * @return 缓存管理器
     */
    public final CacheManager getCacheManager() {
        return this.cacheManager;
    }

    /**
     * 获取插件工厂管理器
     *
     * @return 插件工厂管理器
     */
    public final PlugInFactoryManager getFactoryManager() {
        return this.factoryManager;
    }

    /**
     * Unlike the xml and other phases this one runs even with null settings, so initialize() with
     * no arguments still scans packages.
     */
    private synchronized void searchPlugIns(BaseAppSetting settings) {
        if (this.searched) {
            return;
        }
        searchPackages(settings);
        this.searched = true;
    }

    private synchronized void searchXmlPlugIns(BaseAppSetting settings) {
        // Returning before the flag is set lets a later call that has settings still run this
        // phase.
        if (settings == null) {
            return;
        }
        if (this.xmlSearched) {
            return;
        }
        log.debug("开始扫描xml解码插件");
        Iterable<BasePlugInFactory> factories = factoryManager.getCodeFactories();
        // Each code factory is given the settings' xml path to search.
        for (BasePlugInFactory factory : factories) {
            factory.searchXmlPath(settings.getXmlPath());
        }
        log.debug("扫描xml解码插件完成");
        this.xmlSearched = true;
    }

    private synchronized void searchOtherPlugIns(BaseAppSetting settings) {
        if (settings == null) {
            return;
        }
        if (this.otherSearched) {
            return;
        }
        Iterable<BasePlugInFactory> factories = factoryManager.getAllFactories();
        // Every registered factory, including those added by package annotations during the
        // package scan, gets the settings.
        for (BasePlugInFactory factory : factories) {
            factory.searchOtherPlugIn(settings);
        }
        this.otherSearched = true;
    }

    /**
     * A non-null settings object always supplies the mode; with null settings the current mode is
     * kept, falling back to Deploy only if none is set.
     */
    public final synchronized void initialize(BaseAppSetting settings) {
        if (settings != null) {
            setMode(settings.getMode());
        } else if (this.getMode() == null) {
            this.setMode(AppMode.Deploy);
        }
        OutputProgressBar bar = OutputProgressBar.stepBar("Creater插件扫描", System.out, 25);
        bar.setSplitLine(true);
        // The bar advances once before each of the three phases and once after the last, then
        // reports success.
        bar.nextStep();
        searchPlugIns(settings);
        bar.nextStep();
        searchXmlPlugIns(settings);
        bar.nextStep();
        searchOtherPlugIns(settings);
        bar.nextStep();
        bar.success();
    }

    public final synchronized void executeAppStarted(BaseAppSetting settings) {
        // Runs in the sorted order fixed by the package scan; an exception from one module goes to
        // handleStartException and the rest still run.
        for (IModuleInitialization item : this.moduleInits) {
            try {
                item.appStarted(settings, this);
            } catch (Exception ex) {
                this.handleStartException("AppStarted", item.getClass(), ex);
            }
        }
    }

    /**
     * 初始化
     */
    public final synchronized void initialize() {
        this.initialize(null);
    }

    public final void initialExceptionManager() {
        this.initialExceptionManager(null);
    }

    public final void initialExceptionManager(IExceptionDataManager exceptionDataManager) {
        // Null selects the file-based manager as the default.
        if (exceptionDataManager == null) {
            exceptionDataManager = new FileExceptionDataManager();
        }
        this.exceptionDataManager = exceptionDataManager;
    }

    /**
     * Default does nothing, so start failures are dropped unless a subclass overrides this.
     */
    protected void handleStartException(String type, Class<?> exType, Exception ex) {
    }

    public final IExceptionDataManager getExceptionDataManager() {
        // Asserts that initialExceptionManager has already been called.
        AssertKit.notNull(this.exceptionDataManager);
        return this.exceptionDataManager;
    }

    private void searchPlugin(Set<Class<?>> searchClasses) {
        log.debug("开始扫描插件");
        // Each class is handled on its own: a class without plug-in attributes is skipped, and an
        // exception is logged so it does not stop the loop.
        for (Class<?> cls : searchClasses) {
            try {
                if (cls == null) {
                    continue;
                }
                List<BasePlugInAttribute> attrs = AnnotationUtil.getAttributes(cls, BasePlugInAttribute.class);
                if (attrs == null || attrs.isEmpty()) {
                    continue;
                }
                for (BasePlugInAttribute attr : attrs) {
                    // A class with several plug-in attributes is registered once per attribute.
                    factoryManager.internalAddCodePlugIn(attr, cls);
                }
            } catch (Exception e) {
                log.error(e);
            }
        }
        log.debug("扫描完成");
    }

    /**
     * Applies a package's annotations at once: listed factory types are instantiated and added, a
     * module initializer is queued for later sorting, and the result is true only when the package
     * is marked for search.
     */
    private boolean checkPackage(Package pkg) {
        PackagePlugInFactory config = pkg.getAnnotation(PackagePlugInFactory.class);
        if (config != null) {
            Class<? extends BasePlugInFactory>[] regFactorys = config.plugInFactoryTypes();
            if (regFactorys != null) {
                for (Class<? extends BasePlugInFactory> cls : regFactorys) {
                    BasePlugInFactory factory = ObjectUtil.newInstance(cls);
                    factoryManager.add(factory);
                }
            }
        }
        ModuleInitialization init = pkg.getAnnotation(ModuleInitialization.class);
        if (init != null) {
            InitializationData initData = new InitializationData(init.value(), init.order());
            this.moduleInitDataList.add(initData);
        }
        SearchPlugIn isSearch = pkg.getAnnotation(SearchPlugIn.class);
        return isSearch != null;
    }

    private void searchPackages(BaseAppSetting appSetting) {
        log.debug("开始进行package组件扫描");
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        // Keyed by URL so a resource reached from two search names is kept once, with the first
        // package name that found it.
        HashMap<URL, UrlInfo> resources = new HashMap<>();
        for (String packageName : this.searchPackageNames) {
            log.debug("开始扫描:%s", packageName);
            String packageDirName = packageName.replace('.', '/');
            Enumeration<URL> dirs;
            try {
                dirs = loader.getResources(packageDirName);
                while (dirs.hasMoreElements()) {
                    URL url = dirs.nextElement();
                    if (!resources.containsKey(url)) {
                        resources.put(url, new UrlInfo(packageName, packageDirName, url));
                    }
                }
            } catch (IOException e) {
                log.error(e);
            }
        }
        PackageClassStructure structure = new PackageClassStructure();
        // Classpath jars are scanned only when no lib path is set; otherwise searchLib covers
        // jars.
        boolean searchJar = Strings.isNullOrEmpty(this.libPath);
        for (UrlInfo info : resources.values()) {
            URL url = info.url;
            String protocol = url.getProtocol();
            if ("file".equals(protocol)) {
                String filePath = getFilePath(url);
                // Directory resources are walked recursively from the package's folder.
                findPackageByFile(loader, info.packageName, filePath, structure);
            } else if ("jar".equals(protocol) || "zip".equals(protocol)) {
                if (!searchJar) {
                    continue;
                }
                String filePath = getJarName(getFilePath(url));
                // getJarFile logs and returns null on an I/O error, and findPackageByJar returns
                // at once on null.
                JarFile jar = getJarFile(filePath);
                findPackageByJar(loader, jar, info.packageName, info.packageDirName, structure);
            }
        }
        //从lib查找
        searchLib(loader, structure);
        List<Package> packages = structure.getPackages();
        // Only packages whose package-info carries the search annotation are marked; every
        // collected package still has its factory and initializer annotations applied.
        for (Package pkg : packages) {
            boolean needSearch = checkPackage(pkg);
            if (needSearch) {
                structure.setNeedSearch(pkg.getName());
                log.debug("添加扫描包:%s", pkg.getName());
            }
        }
        Set<Class<?>> classes = new LinkedHashSet<>();
        // Resolves the recorded classes through the loader into an ordered set, which the plug-in
        // registration at the end consumes.
        structure.addClass(classes, loader);
        log.debug("归纳扫描包完成");
        // Sorted before the immutable snapshot so appStarting, appStarted and appEnd all see the
        // same order.
        this.moduleInitDataList.sort(OrderComparator.COMPARATOR);
        this.moduleInits = ImmutableList.copyOf(this.moduleInitDataList.stream().map(InitializationData::getInitialization).collect(Collectors.toList()));
        log.debug("开始执行初始化事件");
        // appStarting fires before searchPlugin, so initializers run while no class plug-ins are
        // registered yet, but after the annotated factories were added.
        for (IModuleInitialization item : this.moduleInits) {
            try {
                item.appStarting(appSetting, this);
            } catch (Exception ex) {
                this.handleStartException("AppStarting", item.getClass(), ex);
            }
        }
        log.debug("执行完成");
        searchPlugin(classes);
    }

    private JarFile getJarFile(String filePath) {
        try {
            return new JarFile(filePath);
        } catch (IOException e) {
            log.error(e);
            return null;
        }
    }

    /**
     * Scans every entry of the jar and handles those under packageDirName, taking each entry's
     * package from its own folder so nested packages are named correctly.
     */
    private void findPackageByJar(ClassLoader loader, JarFile jar, String packageName, String packageDirName, PackageClassStructure structure) {
        if (jar == null) {
            return;
        }
        Enumeration<JarEntry> entries = jar.entries();
        while (entries.hasMoreElements()) {
            JarEntry entry = entries.nextElement();
            String name = entry.getName();
            // Entry names may begin with "/", which would defeat the prefix check below.
            if (name.charAt(0) == '/') {
                name = name.substring(1);
            }
            if (name.startsWith(packageDirName)) {
                int idx = name.lastIndexOf('/');
                if (idx != -1) {
                    // e.g. "com/a/b/C.class" under "com/a" sets packageName to "com.a.b"; the
                    // class name is then the characters from index 8 up to the ".class" suffix,
                    // "C".
                    packageName = name.substring(0, idx).replace('/', '.');
                }
                if (name.endsWith(".class") && !entry.isDirectory()) {
                    String className = name.substring(packageName.length() + 1, name.length() - 6);
                    processClass(loader, packageName, structure, className);
                }
            }
        }
    }

    private void findPackageByFile(final ClassLoader loader, String packageName, String packagePath, final PackageClassStructure structure) {
        File dir = new File(packagePath);
        if (!dir.exists() || !dir.isDirectory()) {
            return;
        }
        // Keeps subfolders for recursion and ".class" files; everything else is ignored.
        File[] dirfiles = dir.listFiles(new FileFilter() {
            @Override
            public boolean accept(File pathname) {
                return (pathname.isDirectory()) || (pathname.getName().endsWith(".class"));
            }
        });
        // listFiles returns null on an I/O error, which is treated as an empty folder.
        if (dirfiles == null) {
            return;
        }
        for (File file : dirfiles) {
            if (file.isDirectory()) {
                // Each subfolder extends the package name, e.g. "com.a" with folder "b" becomes
                // "com.a.b".
                findPackageByFile(loader, packageName + "." + file.getName(), file.getAbsolutePath(), structure);
            } else {
                // Drops the six-character ".class" suffix, e.g. "Foo.class" becomes "Foo".
                String className = file.getName().substring(0, file.getName().length() - 6);
                processClass(loader, packageName, structure, className);
            }
        }
    }

    private void processClass(final ClassLoader loader, String packageName, final PackageClassStructure structure, String className) {
        String fullName = packageName + "." + className;
        // package-info is loaded to reach its Package, whose annotations checkPackage reads; other
        // classes are only recorded by name here.
        if ("package-info".equals(className)) {
            Class<?> pkgClass = ObjectUtil.getClass(loader, fullName);
            if (pkgClass != null) {
                Package pkg = pkgClass.getPackage();
                structure.setCanSearch(pkg);
            }
        } else {
            structure.add(packageName, fullName);
        }
    }

    /**
     * Scans only the top-level ".jar" files of the lib directory, searching each for every search
     * package, and closes each jar in the finally block even when reading fails.
     */
    private void searchLib(final ClassLoader loader, final PackageClassStructure structure) {
        if (Strings.isNullOrEmpty(this.libPath)) {
            return;
        }
        File dir = new File(this.libPath);
        if (!dir.exists() || !dir.isDirectory()) {
            return;
        }
        File[] dirfiles = dir.listFiles(new FileFilter() {
            @Override
            public boolean accept(File pathname) {
                return (!pathname.isDirectory()) && (pathname.getName().endsWith(".jar"));
            }
        });
        if (dirfiles == null) {
            return;
        }
        for (File file : dirfiles) {
            JarFile jar = null;
            try {
                jar = new JarFile(file);
                for (String packageName : this.searchPackageNames) {
                    String packageDirName = packageName.replace('.', '/');
                    findPackageByJar(loader, jar, packageName, packageDirName, structure);
                }
            } catch (IOException e) {
                log.error(e);
            } finally {
                IOKit.close(jar);
            }
        }
    }

    /**
     * Must be set before initialize; it decides whether classpath jars or lib jars are scanned.
     */
    public final void setLibPath(String libPath) {
        this.libPath = libPath;
    }

    public void invokeBackground(Runnable action) {
        AssertKit.unsupported();
    }

    public void delayInvokeBackground(Runnable action, long time, TimeUnit unit) {
        AssertKit.unsupported();
    }

    public void scheduleWithRate(Runnable action, long time, TimeUnit unit) {
        AssertKit.unsupported();
    }

    public final synchronized Iterable<IModuleInitialization> getModuleInits() {
        return this.moduleInits;
    }

    /**
     * The base class throws, so any caller needs a subclass that overrides both user methods.
     */
    public IUserInfo getUserInfo() {
        throw new UnsupportedOperationException();
    }

    public void setUserInfo(IUserInfo userInfo) {
        throw new UnsupportedOperationException();
    }

    public final AppMode getMode() {
        return this.mode;
    }

    /**
     * Null and an unchanged mode are ignored, so onModeChanged runs only on a real change and a
     * repeat initialize with the same mode keeps the current log.
     */
    protected final void setMode(AppMode mode) {
        if (mode == null) {
            return;
        }
        if (mode == this.mode) {
            return;
        }
        this.mode = mode;
        onModeChanged(mode);
    }

    /**
     * Does nothing before the package scan; otherwise calls appEnd in start order, logging each
     * failure with a fresh logger so later modules still end.
     */
    public synchronized void destroy() {
        if (this.moduleInits == null) {
            return;
        }
        for (IModuleInitialization moduleInitialization : this.moduleInits) {
            try {
                moduleInitialization.appEnd();
            } catch (Exception e) {
                LogFactory.get(GlobalVariable.class)
                        .error(e, "销毁Creater初始化模块%s失败", moduleInitialization.toString());
            }
        }
    }

    protected synchronized void onDevelopMode() {
        // Switches the process-wide log factory to console output, then refetches this instance's
        // log so it comes from the new factory.
        LogFactory.setCurrentLogFactory(new ConsoleLogFactory());
        this.setLog(LogFactory.get(GlobalVariable.class));
    }

    protected synchronized void onTestMode() {
        // Clears the current factory and calls getCurrentLogFactory for its effect, discarding the
        // result, before refetching this instance's log; deploy mode does the same.
        LogFactory.setCurrentLogFactory((LogFactory) null);
        LogFactory.getCurrentLogFactory();
        this.setLog(LogFactory.get(GlobalVariable.class));
    }

    protected synchronized void onDeployMode() {
        LogFactory.setCurrentLogFactory((LogFactory) null);
        LogFactory.getCurrentLogFactory();
        this.setLog(LogFactory.get(GlobalVariable.class));
    }

    public final Log getLog() {
        return this.log;
    }

    protected void setLog(Log log) {
        this.log = log;
    }

    public void startTrace() {
        // Replaces any active trace with a new one; stopTrace swaps back to the no-op trace.
        this.trace = new DefaultTrace();
        this.trace.startTrace();
    }

    public void stopTrace() {
        this.trace.stopTrace();
        this.trace = NoTrace.NO_TRACE;
    }

    public ITrace getCurrentTrace() {
        return this.trace;
    }

    /**
     * A mode not matched here triggers no hook.
     */
    private void onModeChanged(AppMode mode) {
        if (mode == AppMode.Develop) {
            this.onDevelopMode();
        } else if (mode == AppMode.Test) {
            this.onTestMode();
        } else if (mode == AppMode.Deploy) {
            this.onDeployMode();
        }
    }

    /**
     * Remembers which search package and folder name produced a resource URL, so the jar scan can
     * filter entries by that folder.
     */
    private static class UrlInfo {
        private final String packageName;
        private final String packageDirName;
        private final URL url;

        public UrlInfo(String packageName, String packageDirName, URL url) {
            this.packageName = packageName;
            this.packageDirName = packageDirName;
            this.url = url;
        }
    }

    /**
     * 加入初始化对象
     *
     * @param type 类型
     * @param obj  对象
     */
    public void putInitObject(Class<?> type, Object obj) {
        // Type and object must both be non-null; a second put for the same type replaces the
        // first.
        AssertKit.notNull(type);
        AssertKit.notNull(obj);
        this.initObjectContainer.put(type, obj);
    }

    /**
     * 获取放入的初始化对象
     *
     * @param type 类型
     * @param <T>  类型
     * @return 对象
     */
    public <T> T getTypedInitObject(Class<T> type) {
        AssertKit.notNull(type);
        // Exact-class lookup; an absent type throws IllegalArgumentException rather than returning
        // null.
        Object o = this.initObjectContainer.get(type);
        T t = (T) o;
        if (t == null) {
            throw new IllegalArgumentException("类型:" + type + "尚未初始化");
        }
        return t;
    }
}
