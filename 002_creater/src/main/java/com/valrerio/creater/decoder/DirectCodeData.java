/*
 * Builds a code table from an in-memory list of RowConfigItem entries rather than from a query.
 * Each entry with a non-empty value becomes a CodeItem. Decoding an unknown value yields a
 * NoCodeItem that echoes the value instead of null. The plug-in attribute carries only the
 * register name, and there is no cache dependency.
 */
package com.valrerio.creater.decoder;

import com.valrerio.core.cache.ICacheDependency;
import com.valrerio.core.cache.annotation.NoCacheDependency;
import com.valrerio.core.sys.BasePlugInAttribute;
import com.valrerio.core.toolkit.AssertKit;
import com.valrerio.core.toolkit.StringKit;
import com.valrerio.creater.decoder.impl.RowConfigItem;

import java.util.Iterator;
import java.util.List;

/**
 * 这是一个直接使用编码集合构造的编码对象。
 *
 */
public class DirectCodeData extends DataCodeTable implements IDecoder, IDecoderSearch {

    private DirectPlugInAttribute directPlugInAttribute;

    protected DirectCodeData(String regName) {
        // A null register name fails here, before the attribute is built.
        AssertKit.notNull(regName);

        this.directPlugInAttribute = new DirectPlugInAttribute(regName);
    }

    /**
     * 这是一个直接使用编码集合构造的编码对象。
     *
     * @param regName 加载本类的名称。
     * @param dataItems 编码项目
     */
    public DirectCodeData(String regName, List<RowConfigItem> dataItems) {
        this(regName);
        AssertKit.notNull(dataItems);
        for (RowConfigItem dataItem : dataItems) {
            // Entries with an empty value are skipped. A null name is passed through
            // StringKit.toString before the CodeItem is built.
            if (StringKit.isEmpty(dataItem.getValue())) {
                continue;
            }
            this.add(new CodeItem(dataItem.getValue(), StringKit.toString(dataItem.getName())));
        }
    }

    @Override
    protected IDecoderItem decodeInternal(String value, Object... codeType) {

        // When the base lookup misses, this returns NoCodeItem(value, value), so callers always
        // get a non-null item. For example, an unknown "X9" gives value "X9" and name "X9".
        IDecoderItem result = super.decodeInternal(value, codeType);
        if (result == null) {
            return new NoCodeItem(value,value);
        } else {
            return result;
        }
    }

    @Override
    public BasePlugInAttribute getAttribute() {
        return this.directPlugInAttribute;
    }

    /**
     * 获取依赖项
     *
     * @return
     */
    @Override
    public ICacheDependency createCacheDependency() {
        // This table never invalidates through a dependency.
        return NoCacheDependency.Dependency;
    }

    /**
     * 获取迭代项目
     * @return
     */
    @Override
    public Iterator<CodeItem> iterator() {
        // Iteration walks the same items as getEnumerator.
        return this.getEnumerator();
    }

    /**
     * A minimal attribute that only reports the register name given to the constructor. Its
     * factory name is null.
     */
    private class DirectPlugInAttribute extends BasePlugInAttribute {

        private String regName;

        public DirectPlugInAttribute(String regName) {
            this.regName = regName;
        }

        public String getFactoryName() {
            return null;
        }

        public String getRegName() {
            return this.regName;
        }
    }

}
