/*
 * Builds, once per table scheme, the comma-separated select list and the ordered primary-key
 * fields used for queries. The constructor walks the scheme's fields in order and skips any
 * extended field whose kind is not Data. It records key fields by nickname and appends every
 * remaining field's select text, then fails if no key was found. Nothing changes after
 * construction. The key map is handed out as the stored instance, while the key array is handed
 * out as a copy.
 */
package com.valrerio.creater.data.impl;

import com.valrerio.core.toolkit.AssertKit;
import com.valrerio.creater.data.DbContext;
import com.valrerio.creater.metadata.FieldKind;
import com.valrerio.creater.metadata.IFieldInfo;
import com.valrerio.creater.metadata.IFieldInfoEx;
import com.valrerio.creater.metadata.ITableScheme;
import com.valrerio.creater.metadata.MetaDataUtil;

import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;

/**
 * 表方案的查询数据：查询字段列表和主键字段信息
 */
public final class TableSchemeData {
    /**
     * 查询字段列表(已转义，不以逗号开头和结尾)
     */
    private final String selectFields;

    /**
     * 主键字段信息，键为字段昵称
     */
    private final LinkedHashMap<String, IFieldInfo> keyFieldInfos = new LinkedHashMap<>();

    /**
     * 主键字段数组
     */
    private final IFieldInfo[] keyFieldArray;

    /**
     * 根据表方案创建查询数据
     *
     * @param context 数据库上下文，用于转义字段名
     * @param scheme  表方案
     */
    public TableSchemeData(DbContext context, ITableScheme scheme) {
        AssertKit.notNull(scheme);

        StringBuilder selectSql = new StringBuilder();
        for (IFieldInfo item : scheme.getFields()) {
            // Fields that do not implement IFieldInfoEx are always treated as data fields.
            if (item instanceof IFieldInfoEx && ((IFieldInfoEx) item).getKind() != FieldKind.Data) {
                continue;
            }
            if (item.isKey()) {
                // Each key field is checked for readability before it is registered.
                MetaDataUtil.assertReadAbleField("主键字段", item);
                // A second key with the same nickname replaces the first value but keeps its
                // position, so the key array then has one entry for both.
                keyFieldInfos.put(item.getNickName(), item);
            }
            // Commas go only between entries: three selected fields give exactly two commas and
            // none at either end.
            if (selectSql.length() > 0) {
                selectSql.append(",");
            }
            selectSql.append(getSelectField(context, item));
        }

        // The check waits until after the loop because a key may be at any position in the scheme.
        AssertKit.isTrue(keyFieldInfos.size() > 0, "数据表%s中没有找到主键的字段，请确认主键字段是否遗漏或者写错", scheme.getTableName());
        keyFieldArray = keyFieldInfos.values().toArray(new IFieldInfo[0]);
        selectFields = selectSql.toString();
    }

    /**
     * 创建表方案的查询数据
     *
     * @param context 数据库上下文
     * @param scheme  表方案
     * @return 查询数据
     */
    public static TableSchemeData create(DbContext context, ITableScheme scheme) {
        return new TableSchemeData(context, scheme);
    }

    /**
     * 获取一个字段的查询字段串，昵称和字段名不同时带上昵称别名，不可读的字段查询为null
     *
     * @param context 数据库上下文，为null时不转义
     * @param item    字段信息
     * @return 查询字段串，例如 `USER_NAME` `UserName`
     */
    public static String getSelectField(DbContext context, IFieldInfo item) {
        AssertKit.notNull(item);
        return JoinTableSchemeData.getSimpleSelectField(context, item, Collections.emptyMap());
    }

    /**
     * 获取查询字段列表(已转义，不以逗号开头和结尾)
     *
     * @return 查询字段列表
     */
    public String getSelectFields() {
        return selectFields;
    }

    /**
     * 获取主键字段信息，键为字段昵称，顺序同表方案中的字段顺序
     *
     * @return 主键字段信息
     */
    public LinkedHashMap<String, IFieldInfo> getKeyFieldInfos() {
        return keyFieldInfos;
    }

    /**
     * 获取主键字段数组
     *
     * @return 主键字段数组的副本
     */
    public IFieldInfo[] getKeyFieldArray() {
        // Callers get their own array, so changing it cannot change the stored one; the field
        // objects inside are shared.
        return Arrays.copyOf(keyFieldArray, keyFieldArray.length);
    }
}
