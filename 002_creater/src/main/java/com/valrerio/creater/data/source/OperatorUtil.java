/*
 * Builds operator lists for a data source and filters them through an optional rights object. Each
 * operator is made from its config plus the main resolver's key fields and, per send field, a pair
 * of expression templates that read the field from the row, raw and URL-encoded.
 * createDetailOperators adds one table of permitted operators judged against the host row.
 * createRowOperators adds a RowOperator table and writes each row's allowed ids into an
 * _OPERATOR_RIGHT column as a pipe-delimited string. Without a rights object, every operator is
 * allowed.
 */
package com.valrerio.creater.data.source;

import com.valrerio.core.toolkit.ArrayKit;
import com.valrerio.core.toolkit.AssertKit;
import com.valrerio.core.toolkit.IterKit;
import com.valrerio.creater.data.DataColumn;
import com.valrerio.creater.data.DataRow;
import com.valrerio.creater.data.DataRowFieldValueProvider;
import com.valrerio.creater.data.DataSet;
import com.valrerio.creater.data.DataSetObjectUtil;
import com.valrerio.creater.data.DataTable;
import com.valrerio.creater.data.IDbDataSource;
import com.valrerio.creater.data.TableResolver;
import com.valrerio.creater.metadata.IFieldInfo;
import com.valrerio.creater.right.IOperateRight;
import com.valrerio.creater.right.IOperatorsConfig;
import com.valrerio.creater.right.OperateRightEventArgs;
import com.valrerio.creater.right.Operator;
import com.valrerio.creater.right.OperatorConfig;
import com.valrerio.creater.right.OperatorPosition;
import com.valrerio.creater.sys.IInputData;
import com.google.common.base.Joiner;
import com.google.common.base.Strings;
import com.google.common.collect.Iterables;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.StreamSupport;

public class OperatorUtil {
    /**
     * 获取需要发送的的表字段
     */
    public static Map<String, FieldValue> getSendFieldMapExpression(TableResolver tableResolver) {
        IFieldInfo[] sendFieldArray = tableResolver.getSendFieldArray();
        return getSendFieldMapExpression(sendFieldArray);
    }

    /**
     * 获取需要发送的的表字段
     */
    public static Map<String, FieldValue> getSendFieldMapExpression(IFieldInfo[] sendFieldArray) {
        // Returns null, not an empty map, when there are no send fields; that null is passed on to
        // each Operator.
        if (ArrayKit.isEmpty(sendFieldArray)) {
            return null;
        } else {
            Map<String, FieldValue> res = new HashMap<>();
            for (IFieldInfo fieldInfo : sendFieldArray) {
                // Keyed by nick name; for a field named code the values are
                // ${row.getValue('code')} and ${urlencode(row.getValue('code').toString())}. A
                // repeated nick name keeps the last entry.
                res.put(fieldInfo.getNickName(),
                        new FieldValue(String.format("${row.getValue('%s')}", fieldInfo.getNickName()),
                                String.format("${urlencode(row.getValue('%s').toString())}", fieldInfo.getNickName())));
            }
            return res;
        }
    }

    /**
     * 在指定表格里创建操作项
     */
    public static void createDetailOperators(final IInputData input, IOperatorsConfig operators, final IDbDataSource source, final TableResolver mainResolver, final String operatorTableName) {
        AssertKit.notNull(input);

        Map<String, FieldValue> sendFieldMapExpression = getSendFieldMapExpression(mainResolver);
        Iterable<Operator> listOpertors = null;
        DataSet dataSet = source.getDataSet();
        // A null rights object means no filtering: every configured operator is built.
        IOperateRight operateRight = (IOperateRight) operators.getRight().createObject();
        if (operateRight == null) {
            Iterable<OperatorConfig> allOpertors = operators.getOperators();
            if (allOpertors != null) {
                listOpertors = StreamSupport.stream(allOpertors.spliterator(), false).map(config ->
                        new Operator(config, source, input, mainResolver.getKeyFieldArray(), sendFieldMapExpression)).collect(Collectors.toList());
            }
        } else {
            Iterable<OperatorConfig> allOperators = operators.getOperators();
            // Rights are judged against the host table's first row, so that table must hold at
            // least one row.
            Iterable<String> rights = operateRight.getOperator(new OperateRightEventArgs(input, new DataRowFieldValueProvider(mainResolver.getHostTable().getRows().getItem(0), dataSet), allOperators));

            if (rights != null && allOperators != null) {
                // Keeps operators whose id appears in the returned rights; a null rights result or
                // null operator list leaves the list null and adds no table.
                listOpertors = StreamSupport.stream(allOperators.spliterator(), false).filter(operatorConfig -> Iterables.contains(rights, operatorConfig.getId())).collect(Collectors.toList())
                        .stream().map(config -> new Operator(config, source, input, mainResolver.getKeyFieldArray(), sendFieldMapExpression)).collect(Collectors.toList());
            }
        }

        if (listOpertors != null) {
            // createTable may return null, in which case nothing is added.
            DataTable table = DataSetObjectUtil.createTable(listOpertors, operatorTableName);
            if (table != null) {
                dataSet.getTables().add(table);
            }
        }
    }

    /**
     * 创建行操作
     */
    public static void createRowOperators(final IInputData input, IOperateRight operateRight, Iterable<OperatorConfig> allOperators, final BaseDbSource source, final TableResolver mainResolver, String fillTableName) {
        // getRowOperators streams allOperators directly, so it must not be null.
        Iterable<Operator> rowOperators = getRowOperators(input, allOperators, source, mainResolver);

        // When no table can be built, the rights column is not written either.
        DataTable operTable = DataSetObjectUtil.createTable(rowOperators, "RowOperator");
        if (operTable == null) {
            return;
        }
        source.getDataSet().getTables().add(operTable);
        // Stays empty when a rights object exists, since each row then builds its own string.
        String rightStr = "";
        // 如果没有实现权限接口，则把所有行操作给加上
        if (operateRight == null) {
            Iterable<String> rowRights = StreamSupport.stream(rowOperators.spliterator(), false).map(Operator::getId).collect(Collectors.toList());
            // Ids are wrapped in leading and trailing pipes so each id can be matched as |id|; for
            // ids add and del the string is |add|del|.
            rightStr = String.format("|%s|", Joiner.on("|").join(rowRights));
        }

        // The fill table must already be in the data set.
        DataTable table = source.getDataSet().getTables().getItem(fillTableName);
        DataColumn operatorColumn = table.getColumns().add("_OPERATOR_RIGHT");

        for (DataRow row : table.getRows()) {
            // 如果没有实现权限接口，则给每一行都加上默认权限
            if (operateRight == null) {
                row.setItem(operatorColumn, rightStr);
            } else {
                // Rights come from this row's values, and every operator is offered, not only
                // row-position ones.
                OperateRightEventArgs args = new OperateRightEventArgs(input, new DataRowFieldValueProvider(row, source.getDataSet()), allOperators);
                Iterable<String> rights = operateRight.getOperator(args);
                if (rights != null) {
                    rightStr = Joiner.on("|").join(rights);
                    // An empty rights result leaves the cell unset.
                    if (!Strings.isNullOrEmpty(rightStr)) {
                        row.setItem(operatorColumn, "|" + rightStr + "|");
                    }
                }
            }
        }
    }

    /**
     * 获取所有行操作
     */
    public static Iterable<Operator> getRowOperators(final IInputData input, Iterable<OperatorConfig> allOperators, final BaseDbSource source, final TableResolver mainResolver) {
        Map<String, FieldValue> sendFieldMapExpression = getSendFieldMapExpression(mainResolver);
        return StreamSupport.stream(allOperators.spliterator(), false).filter(operatorConfig -> operatorConfig.getPosition() == OperatorPosition.Row).collect(Collectors.toList())
                .stream().map(config -> new Operator(config, source, input, mainResolver.getKeyFieldArray(), sendFieldMapExpression)).collect(Collectors.toList());
    }

    /**
     * 是否有权限
     */
    public static boolean hasRowPermission(final IInputData input, IOperateRight operateRight, String permissionId, DataSet dataSet, DataRow row) {
        if (operateRight == null) {
            return true;
        }

        List<OperatorConfig> operatorConfigs = new ArrayList<>();
        // Offers a single Row-position config whose id and name are both the permission id, so the
        // rights object judges only that id.
        operatorConfigs.add(new OperatorConfig(permissionId, permissionId, OperatorPosition.Row, "Test", null));
        OperateRightEventArgs args = new OperateRightEventArgs(input, new DataRowFieldValueProvider(row, dataSet), operatorConfigs);
        Iterable<String> rights = operateRight.getOperator(args);

        // True only when the returned rights contain the exact permission id.
        return IterKit.isNotEmpty(rights) && IterKit.find(rights.iterator(), permissionId::equals).isPresent();
    }
}
