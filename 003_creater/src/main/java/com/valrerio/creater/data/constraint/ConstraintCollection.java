/*
 * Holds one table's constraints in two lists, chosen at add time by each constraint's isFirstCheck
 * flag. Every added constraint is stamped with this collection's table name and host data set.
 * checkDbFirst runs the first-check list and checkDbLater runs the rest. Both pass the table name
 * and a shared FieldErrorInfoCollection to that list's checkPostDataSet. The caller sets the order
 * by which method it calls first.
 */
package com.valrerio.creater.data.constraint;

import com.valrerio.core.sys.DataNewDebug;
import com.valrerio.creater.data.DataSet;
import com.valrerio.creater.data.DbContext;
import com.valrerio.creater.sys.IInputData;

/**
 * 表内约束的集合
 *
 */
public class ConstraintCollection {
	private final InternalConstraintList firstConstraints;
	private final InternalConstraintList constraints;
	private String tableName;
	private DataSet hostDataSet;

	/**
	 * 创建约束集合
	 * 
	 * @param tableName
	 *            该约束集合的所在表的名称
	 * @param hostDataSet
	 *            该约束集合的所在的数据集
	 */
	public ConstraintCollection(String tableName, DataSet hostDataSet) {
		DataNewDebug.assertArgumentNullOrEmpty(tableName, "tableName", null);
		DataNewDebug.assertArgumentNull(hostDataSet, "hostDataSet", null);

		this.tableName = tableName;
		this.hostDataSet = hostDataSet;

		this.firstConstraints = new InternalConstraintList();
		this.constraints = new InternalConstraintList();
	}

	/**
	 * 获取表名
	 * 
	 * @return 表名
	 */
	public final String getTableName() {
		return this.tableName;
	}

	public final DataSet getHostDataSet() {
		return this.hostDataSet;
	}

	/**
	 * 向集合中添加约束
	 * 
	 * @param constraint
	 *            要添加的约束
	 */
	public void add(BaseConstraint constraint) {
		// Overwrites any table name or data set the constraint already had, so the constraint now
		// depends on this collection's values.
		constraint.setTableName(this.tableName);
		constraint.setHostDataSet(this.hostDataSet);

		// The flag is read only here, so calling setFirstCheck after add does not move the
		// constraint between lists. DateConstraint and DoubleConstraint set the flag in their
		// constructors.
		if (constraint.isFirstCheck()) {
			this.firstConstraints.add(constraint);
		} else {
			this.constraints.add(constraint);
		}
	}

	/**
	 * 先校验集合中需要优先执行的约束
	 *
	 * @param context
	 *            上传的数据上下文
	 * @param inputData
	 *            上传数据处理的帮助类
	 * @param errorObjects
	 *            收集校验错误信息
	 */
	public void checkDbFirst(DbContext context, IInputData inputData, FieldErrorInfoCollection errorObjects) {
		this.firstConstraints.checkPostDataSet(context, inputData, this.tableName, errorObjects);
	}

	/**
	 * 后校验集合中普通优先级的约束，即不需要优先执行的约束
	 *
	 * @param context
	 *            上传的数据上下文
	 * @param inputData
	 *            上传数据处理的帮助类
	 * @param errorObjects
	 *            收集校验错误信息
	 */
	public void checkDbLater(DbContext context, IInputData inputData, FieldErrorInfoCollection errorObjects) {
		this.constraints.checkPostDataSet(context, inputData, this.tableName, errorObjects);
	}

	/**
	 * Empties both lists; the table name and host data set stay.
	 */
	public void clear() {
		this.firstConstraints.clear();
		this.constraints.clear();
	}
}
