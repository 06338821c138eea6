/*
 * Collects class names per package name and separately records which packages have a Package
 * object and which are flagged for searching. Entries are created lazily by getPackageData, so
 * add, setCanSearch and setNeedSearch can be called in any order for the same package. addClass
 * later loads the recorded names of the flagged packages only, and getPackages returns those
 * packages that were given a Package object.
 */
package com.valrerio.core.sys.impl;

import com.valrerio.core.sys.ObjectUtil;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

/**
 * 包类的结构，所有需要进行包处理的插件 通过它来获取包内对应的类
 */
public final class PackageClassStructure {

    /**
     * 每一个包对象的值
     */
    private static class PackageData {

        //配置的包
        private Package pkg;
        //是否需要搜索
        private boolean needSearch;
        //类的名称
        private Set<String> classNames = new LinkedHashSet<String>();

        public PackageData() {}
    }
    //所有监听的包的值
    private HashMap<String, PackageData> datas = new HashMap<String, PackageData>();

    /**
     * 添加一个类名，必须通过全名称来添加，同一个类名只会被记录一次
     *
     * @param packageName 一个类的包名
     * @param className   一个类的全名称
     */
    public final void add(String packageName, String className) {
        // Class names go into a LinkedHashSet, so a repeated name is stored once and names keep
        // their first-insertion order within a package.
        PackageData pd = getPackageData(packageName);
        pd.classNames.add(className);
    }

    /**
     * 根据包名获取包的描述
     *
     * @param packageName 包名
     * @return 包的描述
     */
    private PackageData getPackageData(String packageName) {
        // An unknown package name gets an empty entry that is stored before it is returned, so
        // every public method also works for a package never seen before.
        PackageData pd = datas.get(packageName);
        if (pd == null) {
            pd = new PackageData();
            datas.put(packageName, pd);
        }
        return pd;
    }

    /**
     * 给出一个Package对象，设置当前包名对应的包可进行扫描获取类，
     *
     * @param pkg 要获取类列表的Package对象
     */
    public final void setCanSearch(Package pkg) {
        // The entry is keyed by pkg.getName(), so this Package joins any class names already added
        // under the same string.
        PackageData pd = getPackageData(pkg.getName());
        pd.pkg = pkg;
    }

    /**
     * 设置包名对应的包需要进行类搜索
     *
     * @param packageName 包名
     */
    public final void setNeedSearch(String packageName) {
        PackageData pd = getPackageData(packageName);
        pd.needSearch = true;
    }

    /**
     * 将需要搜索的包中记录的类通过类加载器加载后加入到类集合中
     *
     * @param classes     包中的类
     * @param classLoader 类加载器
     */
    public final void addClass(Set<Class<?>> classes, ClassLoader classLoader) {
        Class<?> type;
        // Iterates a HashMap, so packages are visited in no fixed order; class order is kept only
        // within each package.
        for (PackageData pd : datas.values()) {
            if (!pd.needSearch) {
                continue;
            }
            for (String s : pd.classNames) {
                type = ObjectUtil.getClass(classLoader, s);
                // Names for which ObjectUtil.getClass returns null are skipped, and the target Set
                // ignores classes it already holds.
                if (type != null) {
                    classes.add(type);
                }
            }
        }
    }

    /**
     * 获取已经配置的包对象
     *
     * @return 返回配置的包对象
     */
    public final List<Package> getPackages() {
        // A new list is built on every call; packages only named through add or setNeedSearch are
        // left out.
        List<Package> result = new LinkedList<Package>();
        for (PackageData pd : datas.values()) {
            if (pd.pkg != null) {
                result.add(pd.pkg);
            }
        }
        return result;
    }
}
