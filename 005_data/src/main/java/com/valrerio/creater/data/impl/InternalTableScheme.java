/*
 * Builds the schema of one table from a query's column metadata. Key columns come either from a
 * comma-separated string or from the database's primary-key metadata. Both routes end in
 * initialize, which sorts the key names and registers every column as an InternalFieldConfigItem
 * under its nick name. SQLExceptions are wrapped in DbSchemaException, and the constructors
 * without a strategy use COMMON_NICK_NAME.
 */
package com.valrerio.creater.data.impl;

import com.valrerio.core.sys.NamespaceType;
import com.valrerio.core.sys.RegNameList;
import com.valrerio.core.sys.annotation.ObjectElement;
import com.valrerio.core.sys.annotation.SimpleAttribute;
import com.valrerio.core.sys.impl.IterableWrapper;
import com.valrerio.creater.data.IFieldNickNameStrategy;
import com.valrerio.creater.data.internal.DbSchemaException;
import com.valrerio.creater.metadata.IFieldInfo;
import com.valrerio.creater.metadata.ITableScheme;
import com.google.common.base.Splitter;

import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 定义了一个表的默认属性
 */
public class InternalTableScheme implements ITableScheme {
    @SimpleAttribute
    private String tableName;
    @ObjectElement(isMultiple = true, namespaceType = NamespaceType.DataNew, localName = "Field", objectType = InternalFieldConfigItem.class, collectionType = RegNameList.class)
    private RegNameList<InternalFieldConfigItem> fieldInfos;

    public InternalTableScheme(String tableName, String keyFields, ResultSetMetaData metaData) {
        this(tableName, keyFields, metaData, IFieldNickNameStrategy.COMMON_NICK_NAME);
    }

    public InternalTableScheme(String tableName, DatabaseMetaData dbMetaData, ResultSetMetaData metaData) {
        this(tableName, dbMetaData, metaData, IFieldNickNameStrategy.COMMON_NICK_NAME);
    }

    public InternalTableScheme(String tableName, String keyFields, ResultSetMetaData metaData, IFieldNickNameStrategy nickNameStrategy) {
        // Entries are trimmed and blank ones dropped, so " id, ,code" yields [id, code].
        Splitter splitter = Splitter.on(',').trimResults().omitEmptyStrings();
        List<String> list = splitter.splitToList(keyFields);
        this.initialize(metaData, tableName, list, nickNameStrategy);
    }

    public InternalTableScheme(String tableName, DatabaseMetaData dbMetaData, ResultSetMetaData metaData, IFieldNickNameStrategy nickNameStrategy) {
        List<String> list = new ArrayList<>();
        ResultSet resultSet = null;

        try {
            // Null catalog and schema mean neither narrows the lookup. Each returned row names one
            // key column in COLUMN_NAME.
            resultSet = dbMetaData.getPrimaryKeys(null, null, tableName);

            try {
                while (resultSet.next()) {
                    list.add(resultSet.getString("COLUMN_NAME"));
                }
            } finally {
                // Closing in finally releases the result set even when reading a row throws.
                resultSet.close();
            }

        } catch (SQLException e) {
            throw new DbSchemaException(e);
        }

        this.initialize(metaData, tableName, list, nickNameStrategy);
    }

    public IFieldInfo getItem(String name) {
        return this.fieldInfos.getItem(name);
    }

    public Iterable<IFieldInfo> getFields() {
        return new IterableWrapper(this.fieldInfos);
    }

    public String getTableName() {
        return this.tableName;
    }

    public String getTableAlias() {
        return null;
    }

    private void initialize(ResultSetMetaData metaData, String tableName, List<String> keyFields, IFieldNickNameStrategy nickNameStrategy) {
        this.tableName = tableName;
        String[] keyFieldArray = new String[keyFields.size()];
        keyFields.toArray(keyFieldArray);
        // Sorting is required because the field items binary-search the array whenever there is
        // more than one key.
        Arrays.sort(keyFieldArray);
        this.fieldInfos = new RegNameList();

        try {
            int count = metaData.getColumnCount();
            // JDBC column indexes are 1-based, hence the loop runs from 1 to count inclusive.
            for (int i = 1; i <= count; ++i) {
                InternalFieldConfigItem fieldItem = new InternalFieldConfigItem(metaData, i, keyFieldArray, nickNameStrategy);
                this.fieldInfos.add(fieldItem);
            }
        } catch (SQLException e) {
            throw new DbSchemaException(e);
        }
    }
}
