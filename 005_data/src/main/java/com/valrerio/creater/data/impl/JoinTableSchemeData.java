package com.valrerio.creater.data.impl;

import com.valrerio.core.lang.Function;
import com.valrerio.core.toolkit.AssertKit;
import com.valrerio.core.toolkit.StringKit;
import com.valrerio.creater.data.DbContext;
import com.valrerio.creater.metadata.FieldItem;
import com.valrerio.creater.metadata.FieldKind;
import com.valrerio.creater.metadata.IFieldInfo;
import com.valrerio.creater.metadata.IFieldInfoEx;
import com.valrerio.creater.metadata.ITableScheme;
import com.valrerio.creater.metadata.MetaDataUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.StreamSupport;

import org.apache.commons.lang3.StringUtils;

/**
 * Builds select lists for joining a main table, tagged [mainTable], with a right table, tagged
 * [rightTable], and collects the left schema's key fields.
 */
public final class JoinTableSchemeData {
    private static final char[] NO_ESC_CHARS = new char[]{'+', '"', '\''};
    private String selectFields;
    private String leftSelectFields;
    private String rightSelectFields;
    private ITableScheme leftSchema;
    private ITableScheme rightSchema;
    private Map<String, IFieldInfo> keyFieldInfos = new LinkedHashMap();
    private IFieldInfo[] keyFieldArray;

    /**
     * The outer select list is left fields, right fields, then the optional value and name fields,
     * joined by commas. Left fields go first because that step collects the key fields and asserts
     * there is at least one.
     */
    public JoinTableSchemeData(DbContext context, ITableScheme leftSchema, Function<IFieldInfo, IFieldInfo> leftFieldHandler, ITableScheme rightSchema, Function<IFieldInfo, IFieldInfo> rightFieldHandler, IFieldInfo valueField, IFieldInfo nameField) {
        StringBuilder selectSql = new StringBuilder();
        this.leftSchema = leftSchema;
        this.rightSchema = rightSchema;

        this.processLeftFields(context, selectSql, leftSchema, leftFieldHandler);
        this.processRightFields(context, selectSql, rightSchema, rightFieldHandler);
        if (valueField != null) {
            selectSql.append(",").append(getSimpleSelectField(context, valueField, Collections.emptyMap()));
        }

        if (nameField != null) {
            selectSql.append(",").append(getSimpleSelectField(context, nameField, Collections.emptyMap()));
        }

        this.selectFields = selectSql.toString();
    }

    /**
     * Returns "tag.field", or "tag.field nick" when the nick name differs. In that case the field
     * name (escaped when a context is given) is mapped to the nick name in changOriginName.
     * Example: field CODE with nick code gives "[mainTable].CODE code".
     */
    public static String getJoinSelectField(DbContext context, String tableTag, IFieldInfo item, Map<String, String> changOriginName) {
        String fieldName = item.getFieldName();
        String nickName = item.getNickName();

        if (context != null) {
            fieldName = context.escapeName(fieldName);
            nickName = context.escapeName(nickName);
        }

        if (StringKit.isEmpty(nickName) || StringKit.equals(fieldName, nickName))
            return String.format("%s.%s", tableTag, fieldName);

        changOriginName.put(fieldName, nickName);
        return String.format("%s.%s %s", tableTag, fieldName, nickName);
    }

    /**
     * If changOriginName holds an alias for the field, the alias replaces both field and nick
     * name, so the column is selected by the alias alone.
     */
    public static String getSimpleSelectField(DbContext context, IFieldInfo item, Map<String, String> changOriginName) {
        if (item.isReadAble()) {
            String fieldName = item.getFieldName();
            String nickName = item.getNickName();
            if (StringKit.isNotEmpty(changOriginName.get(fieldName))) {
                fieldName = changOriginName.get(fieldName);
                nickName = fieldName;
            }
            if (StringKit.equals(fieldName, nickName))
                return context != null ? context.escapeName(item.getNickName()) : item.getNickName();
            if (context != null) {
                // Names containing +, " or ' are left unescaped.
                fieldName = StringUtils.indexOfAny(fieldName, NO_ESC_CHARS) != -1 ? fieldName : context.escapeName(fieldName);
                nickName = context.escapeName(nickName);
            }

            return String.format("%s %s", fieldName, nickName);
        }

        // An unreadable field still takes a column, filled with a SQL null under its nick name.
        return String.format("null %s", item.getNickName());
    }

    /**
     * The left handler copies each field with its field name as nick name, so left fields are
     * never renamed.
     */
    public static JoinTableSchemeData create(DbContext context, ITableScheme leftSchema,
                                             ITableScheme rightSchema, Function<IFieldInfo, IFieldInfo> rightFieldHandler,
                                             IFieldInfo valueField,
                                             IFieldInfo nameField) {
        return new JoinTableSchemeData(context, leftSchema,
                (item) -> new FieldItem(item.getFieldName(), item.getFieldName(), item.getDataType()),
                rightSchema, rightFieldHandler, valueField, nameField);
    }

    public static JoinTableSchemeData create(DbContext context,
                                             ITableScheme leftSchema,
                                             Function<IFieldInfo, IFieldInfo> leftFieldHandler,
                                             ITableScheme rightSchema,
                                             Function<IFieldInfo, IFieldInfo> rightFieldHandler,
                                             IFieldInfo valueField,
                                             IFieldInfo nameField) {
        return new JoinTableSchemeData(context, leftSchema, leftFieldHandler, rightSchema, rightFieldHandler, valueField, nameField);
    }

    public final String getSelectFields() {
        return this.selectFields;
    }

    public String getLeftSelectFields() {
        return leftSelectFields;
    }

    public String getRightSelectFields() {
        return rightSelectFields;
    }

    public final Map<String, IFieldInfo> getKeyFieldInfos() {
        return this.keyFieldInfos;
    }

    public final IFieldInfo[] getKeyFieldArray() {
        // A copy is returned so callers cannot reorder the stored keys.
        return Arrays.copyOf(this.keyFieldArray, this.keyFieldArray.length);
    }

    private void processRightFields(final DbContext context, StringBuilder selectSql, ITableScheme rightSchema, Function<IFieldInfo, IFieldInfo> rightFieldHandler) {
        rightSelectFields = this.processJoinFields(context, selectSql, rightSchema, "[rightTable]", rightFieldHandler);
    }

    private void processLeftFields(final DbContext context, StringBuilder selectSql, ITableScheme tableScheme, Function<IFieldInfo, IFieldInfo> leftFieldHandler) {
        // Keys are stored by nick name in schema order. A repeated nick name keeps the last field.
        for (IFieldInfo item : tableScheme.getFields()) {
            if (item.isKey()) {
                MetaDataUtil.assertReadAbleField("主键字段", item);
                this.keyFieldInfos.put(item.getNickName(), item);
            }
        }

        AssertKit.isTrue(this.keyFieldInfos.size() > 0, "数据表%s中没有找到主键的字段，请确认主键字段是否遗漏或者写错", tableScheme.getTableName());
        this.keyFieldArray = new IFieldInfo[this.keyFieldInfos.size()];
        this.keyFieldInfos.values().toArray(this.keyFieldArray);
        leftSelectFields = this.processJoinFields(context, selectSql, tableScheme, "[mainTable]", leftFieldHandler);
    }

    /**
     * IFieldInfoEx fields are kept only when their kind is Data, and a handler returning null
     * drops a field. Returns the inner, table-tagged list and appends the outer list to selectSql.
     */
    private String processJoinFields(final DbContext context, StringBuilder selectSql, ITableScheme schema, String tagName, Function<IFieldInfo, IFieldInfo> handler) {
        List<IFieldInfo> fieldInfos = StreamSupport.stream(schema.getFields().spliterator(), false).filter(input -> {
            if (input instanceof IFieldInfoEx) {
                IFieldInfoEx fieldInfoEx = (IFieldInfoEx) input;
                return fieldInfoEx.getKind() == FieldKind.Data;
            }
            return true;
        }).collect(Collectors.toList());
        List<IFieldInfo> handleField = new ArrayList<>(fieldInfos.size());
        List<IFieldInfo> originField = new ArrayList<>(fieldInfos.size());
        for (IFieldInfo fieldInfo : fieldInfos) {
            IFieldInfo call = handler.call(fieldInfo);
            if (call != null) {
                handleField.add(call);
                // A field the handler renamed is referred to in the outer list by its new nick
                // name.
                if (!call.getNickName().equals(fieldInfo.getFieldName())) {
                    originField.add(new FieldItem(call.getNickName(), call.getNickName(), call.getDataType()));
                } else originField.add(fieldInfo);
            }
        }
        // The comma goes only between segments, never at the start.
        if (selectSql.length() > 0) selectSql.append(",");
        Map<String, String> changedField = new HashMap<>();
        // This must run before the next line: collecting it fills changedField, which the outer
        // list reads.
        String res = handleField.stream().map(input -> getJoinSelectField(context, tagName, input, changedField)).collect(Collectors.joining(","));
        selectSql.append(originField.stream().map(input -> getSimpleSelectField(context, input, changedField)).collect(Collectors.joining(",")));
        return res;
    }

    /**
     * Both sides are looked up by nick name and emitted as escaped field names, e.g.
     * "[mainTable].ID = [rightTable].PID".
     */
    public String buildJoinOnSql(DbContext context, String leftNickName, String rightNickName, String comparator) {
        return String.format("[mainTable].%s %s [rightTable].%s",
                context.escapeName(leftSchema.getItem(leftNickName).getFieldName()),
                comparator,
                context.escapeName(rightSchema.getItem(rightNickName).getFieldName()));
    }
}
