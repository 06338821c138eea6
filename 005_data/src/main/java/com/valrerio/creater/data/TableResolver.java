/*
 * Turns the table selector into a write-back adapter that copies rows posted in a DataSet into the
 * host table and then saves the changes to the database. The insert, update and delete paths first
 * call setCommands, which builds the insert, update and delete SQL from the field list. They then
 * copy each posted row into a host row and fire the updating and updated listeners through a
 * single shared UpdatingEventArgs. The update path follows updateMode: one row,
 * delete-then-insert, or merge. updateDatabase rejects read-only resolvers and hands this resolver
 * to UpdateUtil. internalUpdateDatabase sorts the host rows by row state, batches them through the
 * prepared commands and accepts the changes.
 */
package com.valrerio.creater.data;

import com.valrerio.core.data.DbNull;
import com.valrerio.core.lang.Console;
import com.valrerio.core.log.Log;
import com.valrerio.core.log.LogFactory;
import com.valrerio.core.sys.BaseApplication;
import com.valrerio.core.sys.DataNewException;
import com.valrerio.core.toolkit.AssertKit;
import com.valrerio.core.toolkit.CollectionKit;
import com.valrerio.core.toolkit.ObjectKit;
import com.valrerio.core.toolkit.StringKit;
import com.valrerio.creater.data.impl.CommittingRowsEventMulticaster;
import com.valrerio.creater.data.impl.FieldInfoEventMulticaster;
import com.valrerio.creater.data.impl.SqlBuilder;
import com.valrerio.creater.data.impl.UpdatedRowEventMulticaster;
import com.valrerio.creater.data.impl.UpdatingRowEventMulticaster;
import com.valrerio.creater.metadata.DbDataType;
import com.valrerio.creater.metadata.FieldKind;
import com.valrerio.creater.metadata.IFieldInfo;
import com.valrerio.creater.metadata.IFieldInfoEx;
import com.valrerio.creater.metadata.ITableScheme;
import com.google.common.base.Function;
import com.google.common.base.Strings;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

/**
 * 用于事务处理的数据适配器
 */
public class TableResolver extends TableSelector {

    private static final Log log = LogFactory.get(TableResolver.class);
    /**
     * One instance is reused for every row event, because setProperties overwrites it before each
     * call, so a listener that keeps a reference will see it change on the next row.
     */
    private final UpdatingEventArgs updatingArgs = new UpdatingEventArgs();
    private DbCommand insertCommand;
    private DbCommand updateCommand;
    private DbCommand deleteCommand;
    private FieldInfoListener fieldInfoListener = null;
    /**
     * Holds the set last passed to setCommands, with Select removed; readMetaData passes it back
     * to setCommands so the SQL is rebuilt after the metadata changes.
     */
    private EnumSet<AdapterCommand> commands;
    /**
     * Chooses the copy path that update(DataSet) takes: OneRow, DelIns or Merge.
     */
    private UpdateMode updateMode = UpdateMode.OneRow;
    private UpdatedRowListener updatedRowListener = null;
    private UpdatingRowListener updatingRowListener = null;
    private CommittingRowsListener committingRowsListener = null;
    /**
     * When true, updateRow writes createUniId() into the single key field of every row raised with
     * Insert status; setAutoUpdateKey allows true only when there is exactly one key.
     */
    private boolean autoUpdateKey;//默认不开启自动获取主键ID功能
    /**
     * When true, updateRow calls updateTrackField for each row, which stamps the
     * CreateDate/UpdateDate and CreateId/UpdateId columns.
     */
    private boolean autoTrackField;
    /**
     * Blocks setCommands for Insert, Update and Delete, and blocks updateDatabase.
     */
    private boolean readonly;
    /**
     * compareTo compares two resolvers by this value in ascending order; the default is 100.
     */
    private int updatePriority = 100;

    /**
     * Every constructor only delegates to TableSelector, so no commands exist until setCommands,
     * or insert, update, delete or query-based write paths call it.
     */
    public TableResolver(ITableScheme scheme, IDbDataSource source) {
        super(scheme, source);
    }

    public TableResolver(String tableName, IDbDataSource source) {
        super(tableName, source);
    }

    public TableResolver(String tableName, String keyFields, IDbDataSource source) {
        super(tableName, keyFields, source);
    }

    public TableResolver(String tableName, String keyFields, String fields, IDbDataSource source) {
        super(tableName, keyFields, fields, source);
    }

    public TableResolver(String tableName, IDbDataSource source, IFieldNickNameStrategy nickNameStrategy) {
        super(tableName, source, nickNameStrategy);
    }

    public TableResolver(String tableName, String keyFields, IDbDataSource source, IFieldNickNameStrategy nickNameStrategy) {
        super(tableName, keyFields, source, nickNameStrategy);
    }

    public TableResolver(String tableName, String keyFields, String fields, IDbDataSource source, IFieldNickNameStrategy nickNameStrategy) {
        super(tableName, keyFields, fields, source, nickNameStrategy);
    }

    /**
     * Only prepared commands are non-null, so unprepared kinds are skipped when statements are
     * closed.
     */
    private void closeCommand(DbCommand command) throws SQLException {
        if (command != null) {
            command.closeStatement();
        }
    }

    /**
     * Adds the state-filtered rows to the command's batch and then tells committing listeners
     * about the origin rows, passing kind as both kinds of the event. A null command raises
     * DataNewException naming the kind.
     */
    private void updateRow(DbCommand command, ArrayList<DataRow> rows, ArrayList<DataRow> originRows, UpdateKind kind) throws SQLException {
        if (command == null) {
            throw new DataNewException(String.format("%s的command为空，请确认有没有通过setCommands初始化", kind), this);
        }
        // An empty or null list adds nothing to the batch, so the command is not given an empty
        // batch.
        if (CollectionKit.isNotEmpty(rows)) {
            command.addBatch(getContext(), rows);
        }
        if (CollectionKit.isNotEmpty(originRows)) {
            onCommittingRows(new CommittingEventArgs(originRows, kind, kind));
        }
    }

    /**
     * Builds the insert text into the command that setCommand returns, and SqlBuilder fills that
     * command's parameter list to match the SQL.
     */
    private void prepareInsertCommand() {
        List<FieldInfoEventArgs> list = getUpdateFieldInfo(UpdateKind.Insert);
        insertCommand = setCommand(insertCommand);
        insertCommand.setCommandText(SqlBuilder.createInsertSql(this, list, insertCommand.getParameters()));
        // Only key fields that are also auto-increment get their generated value written back. For
        // example, keys [Id (auto-inc), Code] attach a processor for Id alone. With no such key,
        // no processor is attached.
        if (getKeyFieldArray() != null) {
            List<IFieldInfo> autoIncField = new ArrayList<>();
            for (IFieldInfo info : getKeyFieldArray()) {
                if (info.isAutoInc() && info.isKey()) {
                    autoIncField.add(info);
                }
            }
            if (!autoIncField.isEmpty()) {
                insertCommand.setStmtProcessor(new AutoIncrementProcessor(getTableAlias(), autoIncField));
            }
        }
    }

    /**
     * Same steps as the insert preparation, using Update positions and update SQL, with no
     * processor attached.
     */
    private void prepareUpdateCommand() {
        List<FieldInfoEventArgs> list = getUpdateFieldInfo(UpdateKind.Update);
        updateCommand = setCommand(updateCommand);
        updateCommand.setCommandText(SqlBuilder.createUpdateSql(this, list, updateCommand.getParameters()));
    }

    /**
     * Same steps again for delete SQL; which positions SqlBuilder uses for delete is decided
     * there.
     */
    private void prepareDeleteCommand() {
        List<FieldInfoEventArgs> list = getUpdateFieldInfo(UpdateKind.Delete);
        deleteCommand = setCommand(deleteCommand);
        deleteCommand.setCommandText(SqlBuilder.createDeleteSql(this, list, deleteCommand.getParameters()));
    }

    /**
     * Maps each field to the SQL clauses it appears in. A writable plain field gets {Update}. A
     * writable key gets {Update, Where}. A writable auto-inc key gets {None, Where}. A
     * non-writable key gets {Where}. A non-writable non-key field is dropped. Extended fields of
     * any kind other than Data are also dropped.
     */
    private List<FieldInfoEventArgs> getUpdateFieldInfo(UpdateKind status) {
        List<FieldInfoEventArgs> result = new ArrayList<>();
        for (IFieldInfo fieldInfo : getFieldList()) {
            if (fieldInfo instanceof IFieldInfoEx && ((IFieldInfoEx) fieldInfo).getKind() != FieldKind.Data) {
                continue;
            }
            EnumSet<SqlPosition> position;
            if (fieldInfo.isAutoInc()) {
                //自增字段不进行更新
                position = EnumSet.of(SqlPosition.None);
            } else {
                position = EnumSet.of(SqlPosition.Update);
            }
            if (!fieldInfo.isWriteAble()) {
                if (!isKey(fieldInfo.getNickName())) {
                    //不可写并且不是主键的字段，不拼入
                    continue;
                }
                position = EnumSet.of(SqlPosition.Where);
            } else if (isKey(fieldInfo.getNickName())) {
                position.add(SqlPosition.Where);
            }
            FieldInfoEventArgs args = new FieldInfoEventArgs(fieldInfo, status, position);
            result.add(args);
            // Listeners get the same args object that is returned and handed to SqlBuilder.
            onSetFieldInfo(args);
        }
        return result;
    }

    /**
     * Runs the in-memory hooks for one row in a fixed order. First, if enabled, a key is generated
     * for inserts. Then the tracking columns are stamped, then updating listeners run, then
     * updated listeners. Nothing is written to the database here.
     */
    private void updateRow(UpdatingEventArgs e) {
        if (autoUpdateKey && e.getStatus() == UpdateKind.Insert) {
            // getKeyField is used as a single key, which holds because setAutoUpdateKey only
            // accepts true with one key.
            e.getRow().setItem(getKeyField(), createUniId());
        }
        if (autoTrackField) {
            updateTrackField(e.getStatus(), e.getRow());
        }
        onUpdatingRow(e);
        onUpdatedRow(e);
    }

    /**
     * Identity by default; a subclass can return a different or adjusted target table before
     * posted rows are copied into it.
     */
    protected DataTable prepareUpdateTable(DataTable dstTable) {
        return dstTable;
    }

    /**
     * Copies posted rows for insert. With isInsert true, a posted row at index i overwrites the
     * existing host row at i, and posted rows past the host's row count become new rows. For
     * example, a host with 1 row and a post with 3 rows: post row 0 fills host row 0, and rows 1
     * and 2 are created and appended.
     */
    private List<DataRow> copyInsertTable(DataTable postTable, boolean isInsert, UpdateKind invokeMethod) {
        setCommands(EnumSet.of(AdapterCommand.Insert));
        DataTable dstTable = getHostTable();
        if (dstTable == null) {
            // With no loaded host table, an empty table with the table's structure is used so new
            // rows have the right columns.
            dstTable = selectTableStructure();
        }
        dstTable = prepareUpdateTable(dstTable);
        int i = 0;
        List<DataRow> res = new ArrayList<>();
        for (DataRow srcRow : postTable.getRows()) {
            boolean isInsertRow = false;
            DataRow dstRow;
            if (isInsert && dstTable.getRows().size() > i) {
                dstRow = dstTable.getRows().getItem(i);
            } else {
                dstRow = dstTable.newRow();
                isInsertRow = true;
            }
            copyRow(srcRow, dstRow, i++);
            updatingArgs.setProperties(dstRow, UpdateKind.Insert, invokeMethod, srcRow, null);
            updateRow(updatingArgs);
            // New rows are appended only after the hooks ran, so the hooks see a row not yet in
            // the row collection.
            if (isInsertRow) {
                dstTable.getRows().add(dstRow);
            }
            res.add(dstRow);
        }
        return res;
    }

    /**
     * OneRow mode: the host table must hold exactly one row, the one loaded by key, and the post
     * must hold exactly one row, which is copied onto it in place. The host check runs before
     * prepareUpdateTable, so that hook cannot supply a missing row.
     */
    private List<DataRow> copyUpdateTable(DataTable postTable) {
        setCommands(EnumSet.of(AdapterCommand.Update));
        DataTable table = getHostTable();
        List<DataRow> res = new ArrayList<>();
        AssertKit.isTrue(table != null && table.getRows().size() == 1, "表[%s]中对应主键的数据异常,请确认当前主键数据是否存在或者重复", getTableAlias());
        table = prepareUpdateTable(table);
        DataRowCollection srcRows = postTable.getRows();
        AssertKit.isTrue(srcRows.size() == 1, "表[%s]中提交的数据异常,提交的数据有且仅能有一条，请确认", getTableAlias());
        DataRow row = table.getRows().getItem(0);
        copyRow(srcRows.getItem(0), row, 0);
        updatingArgs.setProperties(row, UpdateKind.Update, UpdateKind.Update, srcRows.getItem(0), null);
        updateRow(updatingArgs);
        res.add(row);
        return res;
    }

    /**
     * DelIns mode: every host row is marked deleted with invoke kind Update, then each posted row
     * is inserted as a new row. After the second setCommands call, commands holds only Insert. The
     * delete command prepared here stays in its field, and internalUpdateDatabase uses it, because
     * that method checks the command fields rather than the set.
     */
    private List<DataRow> copyDelInsTable(DataTable postTable, DataSet postDataSet) {
        setCommands(EnumSet.of(AdapterCommand.Delete));
        DataTable table = getHostTable();
        if (table == null) {
            table = selectTableStructure();
        }
        table = prepareUpdateTable(table);
        for (DataRow row : table.getRows()) {
            deleteRow(row, UpdateKind.Update, postDataSet);
        }
        if (postTable != null) {
            return copyDelInsTable(postTable, UpdateKind.Update);
        }
        return Collections.emptyList();
    }

    /**
     * Every posted row becomes a new row here; no host row is reused. This differs from
     * copyInsertTable, which reuses host rows by index.
     */
    private List<DataRow> copyDelInsTable(DataTable postTable, UpdateKind invokeMethod) {
        List<DataRow> res = new ArrayList<>();
        setCommands(EnumSet.of(AdapterCommand.Insert));
        DataTable dstTable = getHostTable();
        dstTable = prepareUpdateTable(dstTable);
        int i = 0;
        for (DataRow srcRow : postTable.getRows()) {
            DataRow dstRow = dstTable.newRow();
            copyRow(srcRow, dstRow, i++);
            updatingArgs.setProperties(dstRow, UpdateKind.Insert, invokeMethod, srcRow, null);
            updateRow(updatingArgs);
            dstTable.getRows().add(dstRow);
            res.add(dstRow);
        }
        return res;
    }

    /**
     * Merge mode prepares all commands. Posted rows are matched to host rows by primary key. A
     * matched row is copied as an Update, an unmatched one becomes a new Insert row, and every
     * earlier host row missing from the post is deleted. For example, host keys {1,2} and posted
     * keys {2,3}: 2 is updated, 3 is inserted, and 1 is deleted or fake-deleted.
     */
    private List<DataRow> copyMergeTable(DataTable postTable, DataSet postDataSet) {
        List<DataRow> res = new ArrayList<>();
        setCommands(EnumSet.allOf(AdapterCommand.class));
        DataTable dstTable = getHostTable();
        if (dstTable == null) {
            dstTable = selectTableStructure();
        }
        dstTable = prepareUpdateTable(dstTable);
        // A null post means nothing should remain, so every host row is removed, by fake delete
        // when configured.
        if (postTable == null) {
            for (DataRow row : dstTable.getRows()) {
                if (isFakeDelete()) {
                    fakeDeleteRow(row);
                    internalFakeDeleteRow(row);
                } else {
                    deleteRow(row, UpdateKind.Update, postDataSet);
                }
            }
            return res;
        }

        // Both tables get primary keys set so findRow can match rows by key value in either
        // direction.
        this.setPrimaryKeys(postTable);
        this.setPrimaryKeys(dstTable);

        int i = 0;
        for (DataRow row : postTable.getRows()) {
            UpdateKind status = UpdateKind.Update;
            DataRow dstRow = findRow(dstTable, row);
            boolean isInsert = dstRow == null;
            if (dstRow == null) {
                dstRow = dstTable.newRow();
                status = UpdateKind.Insert;
            }
            copyRow(row, dstRow, i++);
            // The status varies per row (Update or Insert), but the invoke kind is Update for all,
            // so listeners can tell a merge insert from a plain insert.
            updatingArgs.setProperties(dstRow, status, UpdateKind.Update, row, null);
            updateRow(updatingArgs);
            if (isInsert) dstTable.getRows().add(dstRow);
            res.add(dstRow);
        }
        for (DataRow row : dstTable.getRows()) {
            // Rows just added from the post are skipped; only rows that were in the host
            // beforehand can be deletion candidates.
            if (row.getRowState() == DataRowState.Added) continue;

            DataRow srcRow = findRow(postTable, row);
            if (srcRow == null) {
                if (isFakeDelete()) {
                    // A fake delete sets the marker field and then raises an Update-status event,
                    // so the row is saved by the update command instead of being removed.
                    fakeDeleteRow(row);
                    internalFakeDeleteRow(row);
                } else {
                    deleteRow(row, UpdateKind.Update, postDataSet);
                }
            }
        }
        return res;
    }

    /**
     * The event fires before row.delete(), so listeners still see the row's values and its state
     * from before the deletion.
     */
    private void deleteRow(DataRow row, UpdateKind invokeMethod, DataSet postDataSet) {
        updatingArgs.setProperties(row, UpdateKind.Delete, invokeMethod, null, postDataSet);
        updateRow(updatingArgs);
        row.delete();
    }

    private void internalFakeDeleteRow(DataRow row) {
        // Update status with invoke kind Delete; with autoTrackField on, this stamps UpdateDate on
        // the fake-deleted row.
        updatingArgs.setProperties(row, UpdateKind.Update, UpdateKind.Delete, null, null);
        updateRow(updatingArgs);
    }

    /**
     * 将假删除字段设置为假删除值，子类可覆盖此方法
     *
     * @param row DataRow
     */
    protected void fakeDeleteRow(DataRow row) {
        row.setItem(getFakeDelete().getFieldName(), getFakeDelete().getValue());
    }

    /**
     * Each on* hook asserts its argument is non-null and forwards it to the listener field, if
     * set. The field holds whatever the matching multicaster's add or remove returned.
     */
    protected void onSetFieldInfo(FieldInfoEventArgs e) {
        AssertKit.notNull(e);
        if (fieldInfoListener != null) {
            fieldInfoListener.setFieldInfo(e);
        }
    }

    protected void onUpdatingRow(UpdatingEventArgs e) {
        AssertKit.notNull(e);
        if (updatingRowListener != null) {
            updatingRowListener.updatingRow(e);
        }
    }

    protected void onCommittingRows(CommittingEventArgs e) {
        AssertKit.notNull(e);
        if (committingRowsListener != null) {
            committingRowsListener.committingRows(e);
        }
    }

    protected void onUpdatedRow(UpdatingEventArgs e) {
        AssertKit.notNull(e);
        if (updatedRowListener != null) {
            updatedRowListener.updatedRow(e);
        }
    }

    /**
     * Empty by default, so a column that fails to copy is skipped and copyRow goes on with the
     * next column; an override can rethrow to stop the copy.
     */
    protected void handleFormatException(Exception e, DbDataType dataType, String fieldName, int position) {
    }

    /**
     * Copies only columns whose names exist in both tables. For example, source {Id, Name, Extra}
     * and destination {Id, Name, Memo}: Id and Name are copied, Memo is untouched, and Extra is
     * ignored. endEdit sits in finally so the row leaves edit mode even if a copy throws.
     */
    protected final void copyRow(DataRow srcRow, DataRow dstRow, int rowPosition) {
        AssertKit.notNull(srcRow);
        AssertKit.notNull(dstRow);
        DataColumnCollection dstCols = dstRow.getTable().getColumns();
        DataColumnCollection srcCols = srcRow.getTable().getColumns();
        dstRow.beginEdit();
        try {
            for (DataColumn dstCol : dstCols) {
                if (srcCols.indexOf(dstCol.getColumnName()) != -1) {
                    try {
                        Object srcValue = srcRow.getItem(dstCol.getColumnName());
                        //空字符串按DbNull处理
                        if (Strings.isNullOrEmpty(srcValue.toString())) {
                            dstRow.setItem(dstCol, DbNull.value);
                        } else {
                            dstRow.setItem(dstCol, srcValue);
                        }
                    } catch (Exception e) {
                        handleFormatException(e, dstCol.getDataType(), dstCol.getColumnName(), rowPosition);
                    }
                }
            }
        } finally {
            dstRow.endEdit();
        }
    }

    /**
     * After the metadata is reloaded, the stored command set is reapplied so insert, update and
     * delete SQL match the new field list; a null set is ignored.
     */
    @Override
    public void readMetaData(ITableScheme metaData) {
        super.readMetaData(metaData);
        setCommands(commands);
    }

    /**
     * Returns at once if no commands are set. It groups host rows by state, then batches inserts,
     * updates and deletes in that order. The context is opened only if it was closed and closed
     * only in that case, so a caller's open connection stays open.
     */
    protected void internalUpdateDatabase() {
        if (getCommands().isEmpty()) {
            return;
        }
        DataTable table = getHostTable();
        UpdateRows rows = createUpdateRows(table);
        try {
            boolean isOpen = getContext().isOpen();
            if (!isOpen) {
                getContext().open();
            }
            try {
                if (insertCommand != null && rows.insertRows != null) {
                    updateRow(insertCommand, rows.insertRows, rows.originInsertRows, UpdateKind.Insert);
                }
                if (updateCommand != null && rows.updateRows != null) {
                    updateRow(updateCommand, rows.updateRows, rows.originUpdateRows, UpdateKind.Update);
                }
                if (deleteCommand != null && rows.deleteRows != null) {
                    updateRow(deleteCommand, rows.deleteRows, rows.originDeleteRows, UpdateKind.Delete);
                }
                //提交修改记录
                table.acceptChanges();
            } finally {
                // Statements are closed in finally whether or not batching succeeded; a
                // SQLException from any step is rethrown as DataNewException.
                closeCommand(insertCommand);
                closeCommand(updateCommand);
                closeCommand(deleteCommand);
                if (!isOpen) {
                    getContext().close();
                }
            }
        } catch (SQLException ex) {
            throw new DataNewException(ex.getMessage(), ex, this);
        }
    }

    /**
     * Subclasses can override this to choose which rows go to each command; the default groups the
     * host table's rows by row state.
     */
    protected UpdateRows createUpdateRows(DataTable hostTable) {
        return new UpdateRows(hostTable);
    }

    protected void updatedDatabase() {
    }

    /**
     * Refuses to write when read-only, then passes UpdateUtil an array holding only this resolver.
     */
    public final void updateDatabase() {
        if (readonly) {
            throw new DataNewException("当前是只读状态，无法进行数据回写操作", this);
        }
        UpdateUtil.updateTableResolvers(getContext(), null, new TableResolver[]{this});
    }

    /**
     * 跟踪用户信息（更新者，创建者），该用户信息从当前user中获取
     */
    public void updateTrackField(UpdateKind status, DataRow row) {
        AssertKit.notNull(row);
        Object userId = DbNull.value;
        // Any failure getting the current user leaves userId as DbNull, and tracking still
        // proceeds with dates only if the id's text turns out empty.
        try {
            userId = BaseApplication.getBase().getBaseVariable().getUserInfo().getUserId();
        } catch (Exception ignore) {
        }
        Date now = new Date();
        switch (status) {
            case Insert:
                row.setItem("CreateDate", now);
                row.setItem("UpdateDate", now);
                // The id columns are written only when userId is non-null and its text is
                // non-empty, so a missing user never blanks an existing id.
                if (userId != null && StringKit.isNotEmpty(userId.toString())) {
                    row.setItem("CreateId", userId);
                    row.setItem("UpdateId", userId);
                }
                break;
            case Update:
                row.setItem("UpdateDate", now);
                if (userId != null && StringKit.isNotEmpty(userId.toString())) {
                    row.setItem("UpdateId", userId);
                }
                break;
            default:
                break;
        }
    }

    private void assertReadOnly() {
        if (readonly) {
            throw new DataNewException("当前是只读状态，无法设置Insert/Update/Delete的Command", this);
        }
    }

    /**
     * A null set is ignored. For each requested kind, the matching command is prepared; the
     * inherited select preparation is called for Select. Select is then removed from the caller's
     * own set, and that set is stored by reference. For example, {Select, Update} prepares both
     * and stores {Update}. Commands prepared by earlier calls keep their fields.
     */
    public final void setCommands(EnumSet<AdapterCommand> commands) {
        if (commands == null) {
            return;
        }
        if (commands.contains(AdapterCommand.Select)) {
            prepareSelectCommand();
        }
        if (commands.contains(AdapterCommand.Insert)) {
            assertReadOnly();
            prepareInsertCommand();
        }
        if (commands.contains(AdapterCommand.Update)) {
            assertReadOnly();
            prepareUpdateCommand();
        }
        if (commands.contains(AdapterCommand.Delete)) {
            assertReadOnly();
            prepareDeleteCommand();
        }
        commands.remove(AdapterCommand.Select);
        this.commands = commands;
    }

    /**
     * Returns a read-only view, or an empty set when setCommands has not yet stored one.
     */
    public final Set<AdapterCommand> getCommands() {
        return commands == null ? Collections.emptySet() : Collections.unmodifiableSet(commands);
    }

    /**
     * Each add or remove replaces the listener field with what the matching multicaster returns;
     * these methods are synchronized on this resolver.
     */
    public synchronized void addFieldInfoListener(FieldInfoListener l) {
        fieldInfoListener = FieldInfoEventMulticaster.add(fieldInfoListener, l);
    }

    public synchronized void removeFieldInfoListener(FieldInfoListener l) {
        fieldInfoListener = FieldInfoEventMulticaster.remove(fieldInfoListener, l);
    }

    public synchronized void addUpdatingRowListener(UpdatingRowListener l) {
        updatingRowListener = UpdatingRowEventMulticaster.add(updatingRowListener, l);
    }

    public synchronized void removeUpdatingRowListener(UpdatingRowListener l) {
        updatingRowListener = UpdatingRowEventMulticaster.remove(updatingRowListener, l);
    }

    public void addCommittingRowsListener(CommittingRowsListener l) {
        committingRowsListener = CommittingRowsEventMulticaster.add(committingRowsListener, l);
    }

    public void removeCommittingRowsListener(CommittingRowsListener l) {
        committingRowsListener = CommittingRowsEventMulticaster.remove(committingRowsListener, l);
    }

    public synchronized void addUpdatedRowListener(UpdatedRowListener l) {
        updatedRowListener = UpdatedRowEventMulticaster.add(updatedRowListener, l);
    }

    public synchronized void removeUpdatedRowListener(UpdatedRowListener l) {
        updatedRowListener = UpdatedRowEventMulticaster.remove(updatedRowListener, l);
    }

    public final int getUpdatePriority() {
        return updatePriority;
    }

    /**
     * 设置表的更新优先级
     * 默认所有表的优先级都是100
     *
     * @param updatePriority 优先级
     */
    public final void setUpdatePriority(int updatePriority) {
        this.updatePriority = updatePriority;
    }

    /**
     * Two resolvers compare by update priority in ascending order; for example, 50 against 100
     * gives a negative result. When the other object is not a resolver, the cast gives null and
     * TableSelector's ordering is used.
     */
    @Override
    public int compareTo(TableSelector o) {
        TableResolver cast = ObjectKit.cast(o, TableResolver.class);
        if (cast != null) {
            return Integer.compare(getUpdatePriority(), cast.getUpdatePriority());
        }
        return super.compareTo(o);
    }

    /**
     * One key gives KeyData built from that key's name and value text. Several keys give a map
     * from name to value text, in HashMap order. Send fields are then appended from the same row.
     * Every key must have a value, because toString is called on each.
     */
    public KeyData createKeyData(DataRow row) {
        KeyData keyData;
        if (getKeyCount() == 1) {
            IFieldInfo key = getKeyFieldArray()[0];
            keyData = new KeyData(key.getNickName(), row.getItem(key.getNickName()).toString());
        } else {
            IFieldInfo[] keys = getKeyFieldArray();
            HashMap<String, String> map = new HashMap<>();
            for (IFieldInfo info : keys) {
                map.put(info.getNickName(), row.getItem(info.getNickName()).toString());
            }
            keyData = new KeyData(map.entrySet());
        }
        if (getSendFieldArray() != null) {
            for (IFieldInfo fieldInfo : getSendFieldArray()) {
                keyData.appendSendValue(fieldInfo, row);
            }
        }
        return keyData;
    }

    /**
     * Uses the first host row and fails the assertion when the host table has no rows.
     */
    public KeyData createKeyData() {
        DataTable table = getHostTable();
        AssertKit.isTrue(table.getRows().size() > 0, "当前表中的记录不能为0");
        return createKeyData(table.getRows().getItem(0));
    }

    //------------------------------------------------- prints -------------------------------------------------

    /**
     * 打印命令的SQL文本
     */
    public final void printCommand() {
        if (insertCommand != null) {
            Console.log(insertCommand.getCommandText());
        }
        if (updateCommand != null) {
            Console.log(updateCommand.getCommandText());
        }
        if (deleteCommand != null) {
            Console.log(deleteCommand.getCommandText());
        }
    }

    //------------------------------------------------- insert/update/delete ------------------------------------------------

    public final UpdateMode getUpdateMode() {
        return updateMode;
    }

    public final void setUpdateMode(UpdateMode updateMode) {
        this.updateMode = updateMode;
    }

    /**
     * Takes the posted table whose name equals this table's alias. If none exists, it returns an
     * empty list and prepares no command. isInsert is true, so existing host rows are reused by
     * index.
     */
    public final List<DataRow> insert(DataSet postDataSet) {
        AssertKit.notNull(postDataSet);
        DataTable postTable = postDataSet.getTables().getItem(getTableAlias());
        if (postTable == null) return Collections.emptyList();
        return copyInsertTable(postTable, true, UpdateKind.Insert);
    }

    public final List<DataRow> update(DataSet postDataSet) {
        AssertKit.notNull(postDataSet);
        DataTable postTable = postDataSet.getTables().getItem(getTableAlias());
        if (postTable == null) return Collections.emptyList();
        // The mode decides the copy path. DelIns refuses fake delete, since it has to physically
        // delete and re-insert rows.
        switch (updateMode) {
            case OneRow:
                return copyUpdateTable(postTable);
            case DelIns:
                if (isFakeDelete()) throw new UnsupportedOperationException("先删除后新增的模式下，不支持假删除操作");
                return copyDelInsTable(postTable, postDataSet);
            case Merge:
                return copyMergeTable(postTable, postDataSet);
            default:
                return Collections.emptyList();
        }
    }

    /**
     * With no host table, it does nothing. Rows are visited from last to first, so if a call
     * removes a row from the collection, the rows still to visit keep their indexes. Fake delete
     * prepares the Update command, and real delete prepares Delete.
     */
    public final void delete() {
        DataTable table = getHostTable();
        if (table == null) return;
        DataRowCollection rows = table.getRows();
        if (isFakeDelete()) {
            setCommands(EnumSet.of(AdapterCommand.Update));
            for (int i = rows.size() - 1; i >= 0; i--) {
                DataRow row = rows.getItem(i);
                fakeDeleteRow(row);
                internalFakeDeleteRow(row);
            }
        } else {
            setCommands(EnumSet.of(AdapterCommand.Delete));
            for (int i = rows.size() - 1; i >= 0; i--) {
                DataRow row = rows.getItem(i);
                deleteRow(row, UpdateKind.Delete, null);
            }
        }
    }

    /**
     * Runs SQL directly, with no row events. For a fake delete with builder SQL "Status = ?", the
     * text is "UPDATE <table> SET <field> = ? WHERE Status = ?". The marker value is added first
     * so parameters follow placeholder order, and empty builder SQL drops the WHERE clause.
     */
    public final void sqlDelete(IParamBuilder builder) {
        AssertKit.notNull(builder);
        if (isFakeDelete()) {
            IFieldInfo field = getFieldInfo(getFakeDelete().getFieldName());
            String sql = String.format("UPDATE %s SET %s = ?%s",
                    getTableName(),
                    field.getFieldName(),
                    Strings.isNullOrEmpty(builder.getSql()) ? "" : " WHERE " + builder.getSql());
            DbParameterList paramList = new DbParameterList();
            paramList.add(field, getFakeDelete().getValue());
            paramList.add(builder.getParameters());
            DbUtil.executeNonQuery(sql, getContext(), paramList);
        } else {
            // Uses the physical table name rather than the alias; the builder's condition and
            // parameters go to DbUtil together with the statement.
            String sql = "DELETE FROM " + getTableName();
            DbUtil.executeNonQuery(sql, getContext(), builder);
        }
    }

    //------------------------------------------------- select ------------------------------------------------

    public final void prepareDataSet(DataSet dataSet) {
    }

    /**
     * 以默认值填充主表的默认记录
     */
    public void fillDefaultHost() {
        DataTable table = getDefaultHostTable();
        if (table.getColumns().size() > 0 && table.getRows().size() > 0) return;
        for (IFieldInfo next : getFieldList()) table.getColumns().add(next.getNickName(), next.getDataType());
        DataRow row = table.newRow();
        setDefaultValue(row);
        table.getRows().add(row);
    }

    /**
     * 以给定行的数据填充主表的默认记录
     *
     * @param dataRow DataRow
     */
    public void fillDefaultHost(DataRow dataRow) {
        DataTable table = getDefaultHostTable();
        if (table.getColumns().size() > 0 && table.getRows().size() > 0) return;
        for (IFieldInfo next : getFieldList()) table.getColumns().add(next.getNickName(), next.getDataType());
        DataRow row = table.newRow();
        for (IFieldInfo next : getFieldList()) {
            try {
                row.setItem(next.getNickName(), dataRow.getItem(next.getNickName()));
            } catch (Exception ignore) {
            }
        }
        table.getRows().add(row);
    }

    /**
     * Finds the default-host table in the host DataSet, creating and registering it on the first
     * call so later calls return the same table.
     */
    DataTable getDefaultHostTable() {
        String defaultTableName = getTableAlias() + "_@DefaultHost";
        DataTable item = getHostDataSet().getTables().getItem(defaultTableName);
        if (item == null) {
            item = new DataTable(defaultTableName);
            getHostDataSet().getTables().add(item);
        }
        return item;
    }

    /**
     * 为主表设置默认数据，默认实现为空，如果子类中需要设置默认数据，推荐的方式是覆盖此方法。
     *
     * @param row 当前主表数据行
     */
    public void setDefaultValue(DataRow row) {
    }

    public void setQueryDefaultValue(DataRow row) {
    }

    /**
     * 以查询参数中的值设置主表数据。
     *
     * @param queryString 一个传递参数
     */
    public void setDefaultValue(Function<String, String> queryString) {
        DataTable table = getHostTable();

        if (table == null) return;

        for (DataRow row : table.getRows()) {
            for (DataColumn col : table.getColumns()) {
                //如果URL参数中设定了值，使用URL参数中的
                String value = queryString.apply(col.getColumnName());
                if (!Strings.isNullOrEmpty(value)) DataSetUtil.setSafeValue(row, col, value);
            }
        }
    }

    /**
     * 处理URL参数存在的情况，在默认行创建后调用
     *
     * @param table       当前表的默认主表
     * @param queryString query参数
     */
    public void acceptQueryString(DataTable table, Function<String, String> queryString) {
        // Fields that are not IFieldInfoEx cast to null and are skipped inside
        // setQueryStringValue.
        if (table == null || table.getRows().size() == 0) return;

        for (IFieldInfo fieldInfo : getFieldList()) {
            IFieldInfoEx fieldInfoEx = ObjectKit.cast(fieldInfo, IFieldInfoEx.class);
            setQueryStringValue(table, queryString, fieldInfoEx);
        }
    }

    /**
     * Applies only when the table has a column for the field's nickname and the query value is
     * non-empty; that one value is then written to every row of the table.
     */
    protected void setQueryStringValue(DataTable table, Function<String, String> queryString, IFieldInfoEx fieldInfoEx) {
        if (fieldInfoEx == null || table.getColumns().getItem(fieldInfoEx.getNickName()) == null) return;
        String value = queryString.apply(fieldInfoEx.getNickName());
        if (StringKit.isEmpty(value)) return;
        for (DataRow row : table.getRows()) {
            DataSetUtil.setSafeValue(row, table.getColumns().getItem(fieldInfoEx.getNickName()), value);
        }
    }

    /**
     * Reads each key value from the function by key nickname and requires it to be non-empty. One
     * key selects by that string, and several keys select by an array in key order.
     */
    public final DataRow query(Function<String, String> queryString) {
        AssertKit.notNull(queryString);
        int keyCount = getKeyCount();
        IFieldInfo[] keys = getKeyFieldArray();
        if (keyCount == 1) {
            String key = queryString.apply(keys[0].getNickName());
            AssertKit.notEmpty(key, "主键[%s]的值不能为空", keys[0].getNickName());
            return selectRowWithKeys(key);
        } else {
            Object[] keyValues = new Object[keyCount];
            for (int i = 0; i < keyCount; i++) {
                keyValues[i] = queryString.apply(keys[i].getNickName());
                AssertKit.notEmpty((String) keyValues[i], "主键[%s]的值不能为空", keys[i].getNickName());
            }
            return selectRowWithKeys(keyValues);
        }
    }

    /**
     * With no posted table, only the table structure is selected. Otherwise, each posted row
     * triggers one select by its key values. If an "OLD_" column exists for the first key, such as
     * OLD_Id, every key is read from its OLD_ column instead of the plain one.
     */
    public final void query(DataSet postDataSet) {
        AssertKit.notNull(postDataSet, "postDataSet");
        DataTable table = postDataSet.getTables().getItem(getTableAlias());
        if (table == null) {
            selectTableStructure();
        } else {
            int keyCount = getKeyCount();
            IFieldInfo[] keys = getKeyFieldArray();
            AssertKit.isTrue(keyCount > 0, "没有给表%s配置主键，请检查", getTableAlias());
            boolean hasOldColumn = table.getColumns().contains("OLD_" + keys[0].getNickName());
            for (DataRow srcRow : table.getRows()) {
                if (keyCount == 1) {
                    if (hasOldColumn) {
                        selectWithKeys(srcRow.getItem("OLD_" + keys[0].getNickName()));
                    } else {
                        selectWithKeys(srcRow.getItem(keys[0].getNickName()));
                    }

                } else {
                    Object[] fieldValues = new Object[keyCount];
                    for (int i = 0; i < keyCount; i++) {
                        if (hasOldColumn) {
                            fieldValues[i] = srcRow.getItem("OLD_" + keys[i].getNickName());
                        } else {
                            fieldValues[i] = srcRow.getItem(keys[i].getNickName());
                        }
                    }

                    selectWithKeys(fieldValues);
                }
            }
        }
    }

    @Override
    public String toString() {
        return getTableAlias();
    }

    public final boolean isAutoUpdateKey() {
        return autoUpdateKey;
    }

    /**
     * True is allowed only with exactly one key; with two keys, the assertion fails and its
     * message reports the count of 2. False is always accepted.
     */
    public final void setAutoUpdateKey(boolean autoUpdateKey) {
        if (autoUpdateKey) {
            AssertKit.isTrue(getKeyCount() == 1, "[" + getTableAlias() + "]中只有在单主键时，AutoUpdateKey属性才可以设置为true,当前有[" + getKeyCount() + "]个主键字段");
        }
        this.autoUpdateKey = autoUpdateKey;
    }

    /**
     * True only for a single key that is auto-increment; composite keys report false even if one
     * part auto-increments.
     */
    public final boolean isAutoIncrementKey() {
        return getKeyCount() == 1 && getKeyFieldArray()[0].isAutoInc();
    }

    public final boolean isAutoTrackField() {
        return autoTrackField;
    }

    public final void setAutoTrackField(boolean autoTrackField) {
        this.autoTrackField = autoTrackField;
    }

    /**
     * Prepares the given kind only when this resolver lacks that command and the other resolver
     * has it.
     */
    private void setInternalCommand(DbCommand self, DbCommand other, AdapterCommand adapter) {
        if (self == null && other != null) setCommands(EnumSet.of(adapter));
    }

    /**
     * Ensures this resolver has at least the write commands other has. For example, if this has
     * update and other has insert and delete, insert and then delete are prepared. commands ends
     * as {Delete}, while all three command fields are set.
     */
    public final void mergeCommand(TableResolver other) {
        if (other == null) return;
        setInternalCommand(insertCommand, other.insertCommand, AdapterCommand.Insert);
        setInternalCommand(updateCommand, other.updateCommand, AdapterCommand.Update);
        setInternalCommand(deleteCommand, other.deleteCommand, AdapterCommand.Delete);
    }

    protected final boolean isReadonly() {
        return readonly;
    }

    protected final void setReadonly(boolean readonly) {
        this.readonly = readonly;
    }

    /**
     * Groups host rows by state into the lists internalUpdateDatabase batches. A list stays null
     * when no row has that state, and the caller checks for null. For example, states Added,
     * Modified, Added, Unchanged give 2 insert rows, 1 update row and no delete list. Each origin
     * list holds the same rows as its batch list here.
     */
    public static class UpdateRows {
        public ArrayList<DataRow> originInsertRows = null;
        public ArrayList<DataRow> originUpdateRows = null;
        public ArrayList<DataRow> originDeleteRows = null;
        public ArrayList<DataRow> insertRows = null;
        public ArrayList<DataRow> updateRows = null;
        public ArrayList<DataRow> deleteRows = null;

        UpdateRows(DataTable table) {
            for (DataRow dataRow : table.getRows()) {
                switch (dataRow.getRowState()) {
                    case Added:
                        if (insertRows == null) insertRows = new ArrayList<>();
                        insertRows.add(dataRow);
                        if (originInsertRows == null) originInsertRows = new ArrayList<>();
                        originInsertRows.add(dataRow);
                        break;
                    case Modified:
                        if (updateRows == null) updateRows = new ArrayList<>();
                        updateRows.add(dataRow);
                        if (originUpdateRows == null) originUpdateRows = new ArrayList<>();
                        originUpdateRows.add(dataRow);
                        break;
                    case Deleted:
                        if (deleteRows == null) deleteRows = new ArrayList<>();
                        deleteRows.add(dataRow);
                        if (originDeleteRows == null) originDeleteRows = new ArrayList<>();
                        originDeleteRows.add(dataRow);
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Attached to the insert command when a key auto-increments. It prepares statements that
     * return generated keys and writes those keys back into the inserted rows by their nickname.
     */
    private static final class AutoIncrementProcessor implements DbCommand.IPreparedStatementProcessor {

        private List<IFieldInfo> autoIncField;
        private String tableName;

        private AutoIncrementProcessor(String tableName, List<IFieldInfo> autoIncField) {
            AssertKit.notEmpty(tableName, "表名不能为空");
            AssertKit.isTrue(autoIncField != null && !autoIncField.isEmpty(), "要获取自增长信息，那么自增长的字段不能为空");
            this.tableName = tableName;
            this.autoIncField = autoIncField;
        }

        @Override
        public PreparedStatement prepare(DbContext context, IJdbcConnectionHandler connectionHandler, String sql) throws SQLException {
            return connectionHandler.createPrepareStatementWithAutoGeneratedKeys(sql);
        }

        /**
         * The i-th generated key goes to the i-th row, and every auto-inc field of that row gets
         * the same value. For example, 3 rows and keys [10, 11]: rows 0 and 1 get 10 and 11, and
         * row 2 is left unchanged. Any failure is logged and rethrown as DataNewException.
         */
        @Override
        public void processBatch(DbContext context, ArrayList<DataRow> rows, PreparedStatement stmt) {
            try {
                IJdbcConnectionHandler jdbcConnectionHandler = context.getJdbcConnectionHandler();
                List<Object> autoGeneratedKey = jdbcConnectionHandler.getAutoGeneratedKey(stmt);
                if (CollectionKit.isEmpty(autoGeneratedKey)) {
                    log.error(String.format("检测到异常，表[%s]中包含%d个主键自增长字段，但是实际未获取到自增长信息", tableName, autoIncField.size()));
                }
                for (int i = 0; i < rows.size(); i++) {
                    if (i < autoGeneratedKey.size()) {
                        for (IFieldInfo info : autoIncField) {
                            rows.get(i).setItem(info.getNickName(), autoGeneratedKey.get(i));
                        }
                    }
                }
            } catch (Exception e) {
                String msg = String.format("获取表[%s]的自增长ID时出错，请确认设置是否正确:%s", tableName, e.getMessage());
                log.error(e, msg);
                throw new DataNewException(msg, this);
            }
        }

        @Override
        public void processSingle(DbContext context, DataRow row, PreparedStatement stmt) {
            IJdbcConnectionHandler jdbcConnectionHandler = context.getJdbcConnectionHandler();
            List<Object> autoGeneratedKey = jdbcConnectionHandler.getAutoGeneratedKey(stmt);
            if (CollectionKit.isEmpty(autoGeneratedKey)) {
                log.error(String.format("检测到异常，表[%s]中包含%d个主键自增长字段，但是实际未获取到自增长信息", tableName, autoIncField.size()));
            }
            try {
                for (IFieldInfo info : autoIncField) {
                    row.setItem(info.getNickName(), autoGeneratedKey.get(0));
                }
            } catch (Exception e) {
                String msg = String.format("获取表[%s]的自增长ID时出错，请确认设置是否正确", tableName);
                log.error(e, msg);
                throw new DataNewException(msg, this);
            }
        }

        @Override
        public void processNonQuery(DbContext context, PreparedStatement stmt) {
        }
    }
}
