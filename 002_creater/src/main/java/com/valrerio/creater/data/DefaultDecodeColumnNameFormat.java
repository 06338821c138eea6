/*
 * Builds the suffixed column names that hold decoded values for a nickname column. It also makes
 * sure those columns exist in a DataTable and returns them bundled in a DecodeColumns. Each name
 * is the nickname plus a fixed suffix: for example, "Dept" gives "Dept_Name", "Dept_SubName",
 * "Dept_Error" and "Dept_Addition_Name". The two add methods look a column up by name before
 * adding it, so a second call for the same nickname reuses the columns already in the table.
 */
package com.valrerio.creater.data;

public class DefaultDecodeColumnNameFormat implements IDecodeColumnNameFormat {
    @Override
    public String formatNameColumn(String nickName) {
        return nickName + "_Name";
    }

    @Override
    public String formatSubNameColumn(String nickName) {
        return nickName + "_SubName";
    }

    @Override
    public String formatErrorMsgColumn(String nickName) {
        return nickName + "_Error";
    }

    @Override
    public String formatAdditionNameColumn(String nickName) {
        return nickName + "_Addition_Name";
    }

    @Override
    public DecodeColumns addFormatColumns(DataTable table, String nickName) {
        DecodeColumns decodeColumns = new DecodeColumns(nickName);
        DataColumnCollection columns = table.getColumns();
        String colName = IDecodeColumnNameFormat.DEFAULT.formatNameColumn(nickName);
        // The contains check keeps a second call from adding the column twice. In both cases
        // getItem then returns the single column with that name.
        if (!columns.contains(colName)) {
            columns.add(colName);
        }
        decodeColumns.setNameColumn(columns.getItem(colName));

        colName = IDecodeColumnNameFormat.DEFAULT.formatSubNameColumn(nickName);
        if (!columns.contains(colName)) {
            columns.add(colName);
        }
        decodeColumns.setSubNameColumn(columns.getItem(colName));

        colName = IDecodeColumnNameFormat.DEFAULT.formatErrorMsgColumn(nickName);
        if (!columns.contains(colName)) {
            columns.add(colName);
        }
        decodeColumns.setErrorMsgColumn(columns.getItem(colName));
        return decodeColumns;
    }

    @Override
    public DecodeColumns addAdditionFormatColumns(DataTable table, String nickName, String additionName) {
        DecodeColumns decodeColumns = new DecodeColumns(nickName);
        DataColumnCollection columns = table.getColumns();
        String subNameColumn = IDecodeColumnNameFormat.DEFAULT.formatSubNameColumn(nickName);
        if (!columns.contains(subNameColumn)) {
            columns.add(subNameColumn);
        }
        String errorMsgColumn = IDecodeColumnNameFormat.DEFAULT.formatErrorMsgColumn(nickName);
        if (!columns.contains(errorMsgColumn)) {
            columns.add(errorMsgColumn);
        }

        String additionNameColumn = IDecodeColumnNameFormat.DEFAULT.formatAdditionNameColumn(nickName);
        if (!columns.contains(additionNameColumn)) {
            columns.add(additionNameColumn);
        }
        // The additionName is kept as the value name; only the nickname decides which columns are
        // used.
        decodeColumns.setValueName(additionName);
        decodeColumns.setNameColumn(columns.getItem(additionNameColumn));
        decodeColumns.setSubNameColumn(columns.getItem(subNameColumn));
        decodeColumns.setErrorMsgColumn(columns.getItem(errorMsgColumn));
        return decodeColumns;
    }
}
