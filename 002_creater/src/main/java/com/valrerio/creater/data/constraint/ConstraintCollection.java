/*
 * Groups the constraints for one table of a host data set into three lists: first-check
 * constraints, the remaining field constraints and row constraints. Every add sets the table name
 * and data set on the constraint. Constraints such as DateAfterConstraint and ConditionConstraint
 * read these to locate the current row. checkDbFirst and checkDbLater run the first two lists into
 * the caller's error collection, and checkRows runs the row list.
 */
package com.valrerio.creater.data.constraint;

import com.valrerio.core.toolkit.AssertKit;
import com.valrerio.creater.data.DataSet;
import com.valrerio.creater.data.DbContext;
import com.valrerio.creater.data.internal.WebPostException;
import com.valrerio.creater.sys.IInputData;

/**
 * 单个集合的约束<br>
 * 
 */
public class ConstraintCollection {

    private final InternalConstraintList firstConstraints;
    private final InternalConstraintList constraints;
    private final InternalConstraintList rowConstraints;
    private String tableName;
    private DataSet hostDataSet;

    /**
     * 创建约束集合类的新实例
     * 
     * @param tableName 表名
     * @param hostDataSet 宿主数据集
     */
    public ConstraintCollection(String tableName, DataSet hostDataSet) {
        // Both arguments are required, since each added constraint takes them on.
        AssertKit.notEmpty(tableName);
        AssertKit.notNull(hostDataSet);
        this.tableName = tableName;
        this.hostDataSet = hostDataSet;
        firstConstraints = new InternalConstraintList();
        this.constraints = new InternalConstraintList();
        this.rowConstraints = new InternalConstraintList();
    }

    /**
     * 获取表名
     * 
     * @return 表名
     */
    public final String getTableName() {
        return this.tableName;
    }

    /**
     * 获取宿主数据集，也就是来源数据来自哪个数据集
     */
    public final DataSet getHostDataSet() {
        return hostDataSet;
    }

    /**
     * 添加约束项
     * 
     * @param constraint 约束项
     */
    public void add(BaseConstraint constraint) {
        constraint.setTableName(tableName);
        constraint.setHostDataSet(hostDataSet);
        // 约束表示的第一次检查的项
        if (constraint.isFirstCheck()) {
            firstConstraints.add(constraint);
        }
        else {
            this.constraints.add(constraint);
        }
    }

    /**
     * 添加关联到行的约束集合
     * 
     * @param constraint 行约束
     */
    public void addRow(RowConstraint constraint) {
        constraint.setTableName(tableName);
        constraint.setHostDataSet(hostDataSet);
        this.rowConstraints.add(constraint);
    }

    /**
     * 检查初次检查的约束
     * 
     * @param context 上下文数据库对象
     * @param inputData 输入方数据源
     * @param errorObjects 错误集合
     */
    public void checkDbFirst(DbContext context, IInputData inputData,
        FieldErrorInfoCollection errorObjects) {
        firstConstraints.checkPostDataSet(context, inputData, tableName, errorObjects);
    }

    /**
     * 检查除 {@link #checkDbFirst(DbContext, IInputData, FieldErrorInfoCollection)}
     * 之后的约束
     * 
     * @param context 上下文数据库对象
     * @param inputData 输入方数据源
     * @param errorObjects 错误集合
     */
    public void checkDbLater(DbContext context, IInputData inputData,
        FieldErrorInfoCollection errorObjects) {
        constraints.checkPostDataSet(context, inputData, tableName, errorObjects);
    }

    /**
     * 检查关联行约束
     */
    public void checkRows(DbContext context, IInputData inputData) throws WebPostException {
        // Row constraints report into a FieldErrorInfoCollection created for this call rather than
        // one supplied by the caller.
        rowConstraints.checkPostDataSet(context, inputData, tableName, new FieldErrorInfoCollection());
    }

    /**
     * 清空所有的约束项
     */
    public void clear() {
        this.firstConstraints.clear();
        this.constraints.clear();
    }
}
