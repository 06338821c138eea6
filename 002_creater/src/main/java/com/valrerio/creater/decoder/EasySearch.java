/*
 * Abstract base for searchable decoders that resemble a combo grid. Subclasses supply decode,
 * search by field and searchByName. search(String, refs) classifies the typed text into a name,
 * pinyin or value search and dispatches. The interface search(field, keyword, topCount, args)
 * memoizes results per field and keyword, and temporarily swaps topCount while the subclass runs.
 * checkName uses decode and searchByName to validate a name/code pair. fill does nothing, and the
 * attribute is read lazily from the class annotation.
 */
package com.valrerio.creater.decoder;

import com.valrerio.core.sys.BasePlugInAttribute;
import com.valrerio.core.sys.impl.AnnotationUtil;
import com.valrerio.core.toolkit.ArrayKit;
import com.valrerio.core.toolkit.AssertKit;
import com.valrerio.creater.data.DecodeDataCache;
import com.valrerio.creater.data.IDecodeCache;
import com.valrerio.creater.decoder.impl.EasySearchAttribute;
import com.valrerio.creater.metadata.IFieldInfo;
import com.google.common.base.Strings;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * EasySearch接口，处理简单类似于EasyUI中ComboGrid对象的搜索。
*/
public abstract class EasySearch implements IDecoder, IDecoderSearch {

    public static final int DEFAULT_TOP_COUNT = 15;

    /**
     * Per-instance memo maps for the cached search, keyed by field plus keyword. Hits go in
     * reversedData and misses in invalidData. They are plain HashMap/HashSet, and no entry is ever
     * removed in this class.
     */
    protected Map<String, IDecoderItem[]> reversedData = new HashMap<>();
    protected Set<String> invalidData = new HashSet<>();
    protected DecodeDataCache decodeDataCache;
    private EasySearchAttribute attribute;


    /**
     * 当超过一定数量时，会截断，防止太多数据显示到页面。
    */
    private int topCount = DEFAULT_TOP_COUNT;

    /**
     * 值字段
    */
    private IFieldInfo valueField;

    /**
     * 名称字段
    */
    private IFieldInfo nameField;

    /**
     * 次名称字段，会与名称字段同时显示
    */
    private IFieldInfo subNameField;

    /**
     * 拼音字段
    */
    private IFieldInfo pinyinField;


    /**
     * 生成本对象用
     *
     */
    protected EasySearch() {

    }

    /**
     * Null or empty text gives DefaultValue. Any char above 255 gives Name. Text made only of
     * ASCII letters gives Pinyin, and anything else gives Value. The loop stops at the first
     * deciding char: "张三" → Name, "zs" → Pinyin, "001" → Value, and "1张" → Value because '1'
     * breaks the loop before '张' is seen.
     */
    private static SearchField internalParseSearchValue(String value) {
        if (Strings.isNullOrEmpty(value)) {
            return SearchField.DefaultValue;
        }

        boolean isChinese = false;
        boolean isPy = true;
        for (int j = 0; j < value.length(); j++) {
            char ch = value.charAt(j);
            if (ch > 255) {
                isChinese = true;
                break;
            }

            boolean charFlag = (ch >= 'a' && ch <= 'z') || (ch >= 'A' && ch <= 'Z');
            if (!charFlag) {
                isPy = false;
                break;
            }
        }

        if (isChinese) {
            return SearchField.Name;
        }

        if (isPy) {
            return SearchField.Pinyin;
        }

        return SearchField.Value;
    }

    /**
     * Null or empty becomes "", so checkName can compare names without a null check.
     */
    private static String safeTrim(String value) {
        if (Strings.isNullOrEmpty(value)) {
            return "";
        }
        return value.trim();
    }

    /**
     * 获取缓存装饰器
     *
     * @return
     */
    public IDecodeCache getDecodeCache() {
        return decodeCache;
    }

    /**
     * 设置缓存装饰器
     */
    public void setDecodeCache(IDecodeCache decodeCache) {
        this.decodeCache = decodeCache;
    }

    /**
     * When this is null, getCache returns NoDecodeCacheImpl.INSTANCE.
     */
    private IDecodeCache decodeCache;

    public DecodeDataCache getDecodeDataCache() {
        return this.decodeDataCache;
    }

    public void setDecodeDataCache(DecodeDataCache decodeDataCache) {
        this.decodeDataCache = decodeDataCache;
    }

    /**
     * 将一个值解码到一个解码项目中
     *
     * @param codeValue 编码值
     * @param codeType  代码类型
     * @return 解码项目
     */
    @Override
    public abstract IDecoderItem decode(String codeValue, Object... codeType);

    /**
     * <para>
     * 获取简单搜索集合，一般用于解码项目不直接存在于数据库中的，满足不了IDecoderSearch接口的需求。
     * 或者是实现起来非常困难的。
     * </para>
     *
     * @param searchField 搜索字段
     * @param searchValue 查找的值
     * @param refFields   某些字段值，用于约束条件数据集合
     * @return 简单搜索的集合
     */
    public abstract Iterable<IDecoderItem> search(SearchField searchField, String searchValue, List<EasySearchRefField> refFields);

    /**
     * 根据关键字获取解码项目
     *
     * @param searchValue 搜索关键字
     * @param codeType    代码类型
     * @return 简单搜索集合
     */
    public abstract IDecoderItem[] searchByName(String searchValue, Object... codeType);

    /**
     * 预加载，一般用于将固定沉淀到内存中数据，直接加载。
     *
     * @param codeType 这里说明是哪一个解码器。
     */
    @Override
    public final void fill(Object... codeType) {
    }

    /**
     * 获取取数集合的记录条数。
     */
    public long getTotalCount() {
        return -1;
    }

    /**
     * 获取本接口的特征属性。
     *
     * @return
     */
    public EasySearchAttribute getAttribute() {
        // The annotation is looked up once and then kept. A null lookup result is looked up again
        // on each call. The cast assumes the annotation is an EasySearchAttribute.
        if (this.attribute == null) {
            this.attribute = (EasySearchAttribute) AnnotationUtil.getAttribute(this.getClass(), BasePlugInAttribute.class);
        }
        return this.attribute;
    }

    /**
     * 获取登记名称
     *
     * @return
     */
    public String getRegName() {
        EasySearchAttribute attr = getAttribute();
        // Fails when the class has no plug-in attribute. Subclasses that override getRegName avoid
        // this lookup.
        AssertKit.notNull(attr,"EasySearch对象没有附着对应的Attribute");
        return attr.getRegName(this.getClass());
    }

    // region 搜索方法

    /**
     * 当超过一定数量时，会截断，防止太多数据显示到页面。
     *
     * @return
     */
    public final int getTopCount() {
        return this.topCount;
    }

    /**
     * The cached search also sets this field temporarily, and restores it afterwards.
     */
    public final void setTopCount(int value) {
        this.topCount = value;
    }

    /**
     * 值字段
     *
     * @return
     */
    public final IFieldInfo getValueField() {
        return this.valueField;
    }

    protected final void setValueField(IFieldInfo value) {
        this.valueField = value;
    }

    /**
     * 名称字段
     *
     * @return
     */
    public final IFieldInfo getNameField() {
        return this.nameField;
    }

    protected final void setNameField(IFieldInfo value) {
        this.nameField = value;
    }

    /**
     * 拼音字段
     *
     * @return
     */
    public final IFieldInfo getPinyinField() {
        return this.pinyinField;
    }

    protected final void setPinyinField(IFieldInfo value) {
        this.pinyinField = value;
    }

    /**
     * 次名称字段，会与名称字段同时显示
     *
     * @return
     */
    public final IFieldInfo getSubNameField() {
        return this.subNameField;
    }

    protected final void setSubNameField(IFieldInfo value) {
        this.subNameField = value;
    }

    /**
     * 根据文本，解析到特定的字段搜索
     *
     * @param searchValue 搜索字段对应的值
     * @return 一般所有的EasySearch，都认为只有四种搜索方式。
     */
    protected SearchField parseSearchText(String searchValue) {
        // Overridable hook; by default it uses the char-based classification above.
        return internalParseSearchValue(searchValue);
    }

    /**
     * @param searchValue 搜索文本
     * @param refFields   某些字段值，用于约束条件数据集合
     * @return 简单搜索结果。
     */
    public final Iterable<IDecoderItem> search(String searchValue, List<EasySearchRefField> refFields) {
        // Only the text decides the field; refFields is passed on unchanged.
        SearchField field = this.parseSearchText(searchValue);
        return this.search(field, searchValue, refFields);
    }
    // endregion

    // region 辅助检查的功能

    /**
     * 获取系统内名称核查错误
     *
     * @param name     名称
     * @param code     编码
     * @param codeType 代码类型
     * @return 名称核查错误信息
     */
    public final EasySearchErrorInfo checkName(String name, String code, Object... codeType) {
        EasySearchErrorInfo info = new EasySearchErrorInfo();
        // With a code, the code wins: it is decoded and the trimmed names must match, otherwise
        // NotExist with an empty value. Without a code, the name is searched: no hits → NotExist,
        // exactly one hit → None with that item's value, two or more → VariousTwo.
        if (!Strings.isNullOrEmpty(code)) {
            IDecoderItem result = this.decode(code, codeType);
            if (result == null || !safeTrim(result.getName()).equals(safeTrim(name))) {
                info.value = "";
                info.errorType = EasySearchErrorType.NotExist;
            } else {
                info.value = code;
                info.errorType = EasySearchErrorType.None;
            }
        } else {
            if (Strings.isNullOrEmpty(code)) {
                IDecoderItem[] items = this.searchByName(name, codeType);
                if (items == null || items.length == 0) {
                    info.value = "";
                    info.errorType = EasySearchErrorType.NotExist;
                } else {
                    switch (items.length) {
                        case 1:
                            info.value = items[0].getValue();
                            info.errorType = EasySearchErrorType.None;
                            break;
                        default:
                            info.value = "";
                            info.errorType = EasySearchErrorType.VariousTwo;
                            break;
                    }
                }
            } else {
                info.value = "";
                info.errorType = EasySearchErrorType.NotExist;
            }
        }

        return info;
    }
    // endregion

    @Override
    public IDecoderItem[] search(SearchField field, String keyword, int topCount, Object... arguments) {
        // The key is the field's string form joined to the keyword, and a null keyword becomes
        // "null". Neither topCount nor arguments is part of the key, so a later call with another
        // topCount gets the array stored by the first call.
        String key = field + keyword;
        if (invalidData.contains(key)) {
            // Misses are remembered too, so a repeated miss returns at once without calling the
            // subclass.
            return new IDecoderItem[0];
        }
        IDecoderItem[] res;
        if (reversedData.containsKey(key)) {
            res = reversedData.get(key);
            return res;
        }
        int oriTopCount = this.topCount;
        Iterable<IDecoderItem> iterable;
        try {
            // The subclass's search reads this.topCount, so the requested limit is installed here.
            // The finally block restores the old value even if search throws. refFields is always
            // null on this path.
            this.topCount = topCount;
            iterable = search(field, keyword, null);
        } finally {
            this.topCount = oriTopCount;
        }
        // A null iterable is treated as no results and therefore recorded as a miss.
        res = iterable == null ? new IDecoderItem[0] : ArrayKit.toArray(iterable, IDecoderItem.class);
        if (ArrayKit.isEmpty(res)) {
            invalidData.add(key);
        } else {
            reversedData.put(key, res);
        }
        return res;
    }

    @Override
    public IDecodeCache getCache() {
        // Callers get a no-op cache instead of null when none was set.
        return this.decodeCache != null ? this.decodeCache : NoDecodeCacheImpl.INSTANCE;
    }

    /**
     * EasySearch错误信息
    */
    public static class EasySearchErrorInfo {

        /**
         * 错误的代码编码
        */
        private EasySearchErrorType errorType;

        /**
         * 正确的代码代码
        */
        private String value;

        /**
         * 获取错误类型
         *
         * @return 错误类型
         */
        public final EasySearchErrorType getErrorType() {
            return errorType;
        }

        /**
         * 获取正确的代码代码
         *
         * @return 正确的代码代码
         */
        public final String getValue() {
            return value;
        }
    }
}
