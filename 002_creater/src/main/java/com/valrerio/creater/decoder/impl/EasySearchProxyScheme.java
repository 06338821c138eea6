/*
 * Read-only view over another table schema that exposes the display object's id and name fields
 * under the fixed nicknames @Value and @Name. Lookups of those two nicknames are answered here,
 * and every other lookup goes to the wrapped schema. The cache dependency is chosen once, at
 * construction: the wrapped schema's own dependency if it can create one, otherwise an
 * always-valid one.
 */
package com.valrerio.creater.decoder.impl;

import com.valrerio.core.cache.ICacheDependency;
import com.valrerio.core.cache.ICacheDependencyCreator;
import com.valrerio.core.cache.impl.AlwaysCacheDependency;
import com.valrerio.creater.data.internal.DataSourceExceptionBuilder;
import com.valrerio.creater.metadata.DecoderType;
import com.valrerio.creater.metadata.FieldItem;
import com.valrerio.creater.metadata.IDisplayObject;
import com.valrerio.creater.metadata.IFieldInfo;
import com.valrerio.creater.metadata.ITableScheme;
import com.valrerio.creater.metadata.KeyFieldItem;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * @description 基础EasySearch代理表结构
 */
public class EasySearchProxyScheme implements ITableScheme, ICacheDependencyCreator {
    private final ITableScheme scheme;
    private final IDisplayObject displayObject;
    private final KeyFieldItem keyField;
    private final FieldItem nameField;
    /**
     * Set by the constructor and returned unchanged by createCacheDependency.
     */
    private ICacheDependency cacheDependency;

    public EasySearchProxyScheme(String regName, ITableScheme scheme, IDisplayObject displayObject) {
        if (scheme instanceof ICacheDependencyCreator) {
            cacheDependency = ((ICacheDependencyCreator) scheme).createCacheDependency();
        } else {
            cacheDependency = AlwaysCacheDependency.Dependency;
        }
        this.scheme = scheme;
        this.displayObject = displayObject;
        IFieldInfo info = displayObject.getId();
        // A missing id or name field is reported through DataSourceExceptionBuilder as a schema
        // that cannot be used for EasySearch decoding.
        if (info == null) {
            DataSourceExceptionBuilder.throwDecoderNotSupportDecodeException(DecoderType.EasySearch, regName, scheme);
        }
        keyField = new KeyFieldItem(info.getFieldName(), "@Value", info.getDataType());
        info = displayObject.getName();
        if (info == null) {
            DataSourceExceptionBuilder.throwDecoderNotSupportDecodeException(DecoderType.EasySearch, regName, scheme);
        }
        nameField = new FieldItem(info.getFieldName(), "@Name", info.getDataType());
    }

    @Override
    public final String getTableName() {
        return scheme.getTableName();
    }

    @Override
    public String getTableAlias() {
        return scheme.getTableAlias();
    }

    //获取按别名去重的字段，值和名称字段替换为@Value和@Name，其余Key字段不保留
    @Override
    public final Iterable<IFieldInfo> getFields() {
        // The list is rebuilt on every call. addedFields tracks the nicknames already emitted so
        // each nickname appears once.
        List<IFieldInfo> res = new ArrayList<>();
        Set<String> addedFields = new HashSet<>();
        for (IFieldInfo item : scheme.getFields()) {
            String nickName = item.getNickName();
            // Example: with id nickname CODE, the list gets @Value followed by a copy of the CODE
            // field, so the id stays reachable under both nicknames. If the id field is itself
            // called @Value, only keyField is added.
            if (nickName.equals(displayObject.getId().getNickName())) {
                res.add(keyField);
                addedFields.add(keyField.getNickName());
                if (nickName.equals(keyField.getNickName()) || addedFields.contains(nickName)) {
                    continue;
                }
                res.add(new FieldItem(item));
                addedFields.add(item.getNickName());
            } else if (nickName.equals(displayObject.getName().getNickName())) {
                // The name field is handled the same way, except that the original item is added
                // as is rather than copied.
                res.add(nameField);
                addedFields.add(nameField.getNickName());
                if (nickName.equals(nameField.getNickName()) || addedFields.contains(nickName)) {
                    continue;
                }
                res.add(item);
                addedFields.add(item.getNickName());
            } else if ("@Value".equals(nickName) || "@Name".equals(nickName)) {
                // Fields already called @Value or @Name in the wrapped schema are dropped so they
                // do not duplicate the display fields.
                continue;
            } else if (!addedFields.contains(nickName) && !item.isKey()) {
                // The remaining fields are kept once each, and key fields other than the id are
                // left out.
                res.add(item);
                addedFields.add(nickName);
            }
        }
        return res;
    }

    @Override
    public final IFieldInfo getItem(String nickName) {
        if (nickName.equals("@Value")) {
            return keyField;
        }
        if (nickName.equals("@Name")) {
            return nameField;
        }
        // Any other nickname is resolved by the wrapped schema, including key fields that
        // getFields leaves out.
        return scheme.getItem(nickName);
    }

    public final KeyFieldItem getKeyField() {
        return keyField;
    }

    @Override
    public ICacheDependency createCacheDependency() {
        return cacheDependency;
    }
}
