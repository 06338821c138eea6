/*
 * Holds a named collection of tables and converts it to and from XML and JSON. XML goes through
 * XmlDataTreeWriter and XmlDataLoader over a DOM Document built by XmlUtil. JSON is one object
 * keyed by table name, each value an array of row objects keyed by column name; reading it can add
 * columns and tables on the fly. Row change state drives hasChanges, getChanges, acceptChanges and
 * rejectChanges. clone copies the set's properties and clones each table, and copy and getChanges
 * then copy rows into that clone. The table collection is created lazily on first use.
 */
package com.valrerio.creater.data;

import com.valrerio.core.data.DbNull;
import com.valrerio.core.io.PackagedIOException;
import com.valrerio.core.toolkit.AssertKit;
import com.valrerio.creater.data.impl.XmlDataLoader;
import com.valrerio.creater.data.impl.XmlDataTreeWriter;
import com.valrerio.creater.data.impl.XmlReadMode;
import com.valrerio.creater.data.impl.XmlWriteMode;
import com.valrerio.creater.metadata.DbDataType;
import com.google.common.io.BaseEncoding;
import com.google.common.io.ByteStreams;

import java.io.IOException;
import java.io.InputStream;
import java.util.EnumSet;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;
import org.w3c.dom.Document;

/**
 * DataSet与表示Oracle中的表空间或者Mysql中的数据库意义近似,是多个表的集合,
 * 共同组成了层次结构
 * 与.NET中的DataSet不同的是,没有任何数据源的驱动支持,重新实现了其与Xml和
 * Json的转换.
 */
public class DataSet implements Cloneable {

    /**
     * Encoding name that toXml() passes to XmlUtil.document2String when the caller gives none.
     */
    private static final String ENCODING = "gb2312";

    private static final String KEY_XMLSCHEMA = "XmlSchema";
    private static final String KEY_XMLDIFFGRAM = "XmlDiffGram";

    private static DataTable[] zeroTables = new DataTable[0];

    /**
     * The dataSetName property.
     */
    private String dataSetName;
    /**
     * Kept non-null by setNamespace; changing it to "" also clears the prefix.
     */
    String namespaceURI;
    private String _datasetPrefix;
    private boolean caseSensitive;
    private boolean enforceConstraints;
    boolean inReadXml;
    boolean inLoadDiffgram;
    boolean topLevelTable;    // table is top level or not
    /**
     * Set by beginInit and cleared by endInit, after the table and column collections have
     * finished initializing.
     */
    boolean initInProgress;
    /**
     * Created lazily by getTables(), so code should reach the collection through getTables rather
     * than this field, which may still be null.
     */
    private DataTableCollection tableCollection = null;

    boolean enableCascading;

    /**
     * clone holds this true only while it adds the cloned tables to the new set.
     */
    boolean isSchemaLoading;

    /**
     * Created lazily by getRowDiffId.
     */
    HashMap rowDiffId;

    /**
     * Defaults are the name "NewDataSet", an empty namespace and prefix, case-insensitive names,
     * constraints enforced and cascading enabled.
     */
    public DataSet() {
        dataSetName = "NewDataSet";
        _datasetPrefix = "";
        namespaceURI = "";
        caseSensitive = false;
        enforceConstraints = true;
        inReadXml = false;
        inLoadDiffgram = false;
        topLevelTable = false;
        initInProgress = false;
        enableCascading = true;
        isSchemaLoading = false;
        rowDiffId = null;
    }

    public DataSet(String dataSetName) {
        this();
        setDataSetName(dataSetName);
    }

    /**
     * Produces one JSON object per row, in row-collection order.
     */
    private static JSONArray writeTableRows(DataTable table) {
        JSONArray rows = new JSONArray();
        for (DataRow row : table.getRows()) {
            if (row.getRowState() == DataRowState.Deleted)
                continue; // 已删除的行没有当前值，与toXml一样不输出
            rows.put(writeRow(row));
        }
        return rows;
    }
    
    /**
     * Blob and Binary values must be byte[] and are Base64-encoded (bytes {1,2,3} become "AQID").
     * Every other type goes through column.convertObjectToXml, so JSON and XML share one text form
     * for ordinary values.
     */
    private static Object convertItem(final Object rowValue,DbDataType type,DataColumn column){
        switch(type){
            case Blob:
            case Binary:
                final byte []data=(byte[]) rowValue;
                return BaseEncoding.base64().encode(data);
            default:
                return column.convertObjectToXml(rowValue);
        }
    }

    /**
     * Writes one property per column, keyed by column name. A DbNull cell is left out entirely
     * rather than written as JSON null, so on reading the key is simply absent and the cell keeps
     * whatever newRow gave it.
     */
    private static JSONObject writeRow(DataRow row) {
        JSONObject rowData = new JSONObject();
        for (DataColumn column : row.getTable().getColumns()) {
            Object rowValue = row.getItem(column);
            // DBNull不准备输出到json中
            if (rowValue == DbNull.value)
                continue;
            rowData.put(column.getColumnName(), convertItem(rowValue, column.getDataType(), column));
        }
        return rowData;
    }

    /**
     * Every array element must be a JSON object, or AssertKit fails with a 1-based row number.
     * Each element becomes a fresh newRow() that is filled and then appended.
     */
    private static void readTableRows(JSONArray jsonRows, DataTable dataTable) {
        for (int i = 0; i < jsonRows.length(); i++) {
            Object rowTemp = jsonRows.get(i);
            AssertKit
                    .isTrue(rowTemp instanceof JSONObject,
                            "表[" + dataTable.getTableName() + "]的第[" + (i + 1)
                                    + "]行的行数据格式必须为对象");
            JSONObject jsonRow = (JSONObject) rowTemp;
            DataRow row = dataTable.newRow();
            readRowData(jsonRow, row, dataTable.getColumns());
            dataTable.getRows().add(row);
        }
    }

    /**
     * Columns are matched by JSON key. A key the table lacks creates a column typed from the class
     * of that first value; for example {"age":5} arrives as an Integer and yields an Int column.
     * JSON null is stored as DbNull, and when it is the first value of a new column its class
     * falls to the String default.
     */
    private static void readRowData(JSONObject jsonRow, DataRow row,
            DataColumnCollection dataColumns) {
        for (Object columnTemp : jsonRow.keySet()) {
            String column = columnTemp.toString();
            Object value = jsonRow.get(column);
            
            if(value==JSONObject.NULL){
                value=DbNull.value;
            }
            // 判断DataColumns中是否存在，如果不存在，则创建
            if (dataColumns.getItem(column) == null) {
                DbDataType type = fetchToDbDataType(value.getClass());
                AssertKit.isTrue(type != null, "列[" + column + "]的数据是未知的数据类型");
                dataColumns.add(new DataColumn(column, type));                
            }
            DataColumn dataColumn = dataColumns.getItem(column);
            row.setItem(dataColumn, value);
        }
    }

    /**
     * Maps the value classes org.json produces to column types. Any other class, such as a nested
     * object or array, maps to String, so the method never returns null.
     */
    private static DbDataType fetchToDbDataType(Class<?> clazz) {
        if (clazz == String.class) {
            return DbDataType.String;
        } else if (clazz == Integer.class) {
            return DbDataType.Int;
        } else if (clazz == Boolean.class) {
            return DbDataType.Bit;
        } else if (clazz == Double.class || clazz == java.math.BigDecimal.class) { // org.json 把小数读成 BigDecimal
            return DbDataType.Double;
        } else if (clazz == Long.class) {
            return DbDataType.Long;
        }
        return DbDataType.String;
    }

    /**
     * Delegates to each table in index order.
     */
    public final void acceptChanges() {

        for (int i = 0; i < this.getTables().size(); i++) {
            this.getTables().getItem(i).acceptChanges();
        }
    }

    public final void beginInit() {

        initInProgress = true;
    }

    /**
     * Removes all rows in all Tables.
     */
    public final void clear() {

        for (int i = 0; i < this.getTables().size(); i++) {
            this.getTables().getItem(i).clear();
        }
    }

    /**
     * Builds a fresh set, copies its name, case sensitivity, namespace and prefix, then adds each
     * table through DataTable.clone(cloneDS) so it is bound to the new set. copy() and
     * getChanges() add rows themselves afterwards.
     */
    @Override
    public DataSet clone() {

        DataSet cloneDS = null;
        cloneDS = new DataSet();

        if (cloneDS.getTables().size() > 0) {
            cloneDS.reset();
        }

        // copy all Tables and their properties.
        cloneDS.setDataSetName(this.getDataSetName());
        cloneDS.setCaseSensitive(this.isCaseSensitive());
        cloneDS.setNamespace(this.getNamespace());
        // The prefix is copied after the namespace because setNamespace clears the prefix when it
        // changes the namespace to empty.
        cloneDS.setPrefix(this.getPrefix());
        cloneDS.isSchemaLoading = true;

        DataTableCollection tables = this.getTables();
        for (int i = 0; i < tables.size(); i++) {
            cloneDS.getTables().add(tables.getItem(i).clone(cloneDS));
        }

        cloneDS.isSchemaLoading = false;
        return cloneDS;
    }

    /**
     * Clones the structure, then copies every row of each table into the clone's table of the same
     * name. Table names must therefore resolve uniquely in the clone.
     */
    public final DataSet copy() {

        DataSet set = this.clone();
        for (DataTable table : this.getTables()) {
            com.valrerio.creater.data.DataTable table2 = set.getTables().getItem(table.getTableName());
            for (com.valrerio.creater.data.DataRow row : table.getRows()) {
                table.copyRow(table2, row);
            }
        }
        return set;
    }

    /**
     * The table collection is finished first, then each table's column collection, and only then
     * is initInProgress cleared.
     */
    public final void endInit() {

        this.getTables().finishInitCollection();

        for (int i = 0; i < this.getTables().size(); i++) {
            this.getTables().getItem(i).getColumns().finishInitCollection();
        }

        initInProgress = false;
    }

    /**
     * The size is 100 plus, per table, row count times a per-row estimate. That estimate is
     * 4*(table name length+4), plus 4*(column name length+4)+20 for each column. For table "T"
     * with column "ID" and 3 rows: 20+24+20=64 per row, 3*64=192, total 292.
     */
    final int estimatedXmlStringSize() {

        int num = 100;
        for (int i = 0; i < this.getTables().size(); i++) {
            int num3 = ((this.getTables().getItem(i).getTableName().length() + 4) << 2);
            DataTable table = this.getTables().getItem(i);
            for (int j = 0; j < table.getColumns().size(); j++) {
                num3 += ((table.getColumns().getItem(j).getColumnName().length() + 4) << 2);
                num3 += 20;
            }
            num += (table.getRows().size() * num3);
        }
        return num;
    }

    /**
     * Counts Modified, Deleted and Added rows as changes.
     */
    public final DataSet getChanges() {
        EnumSet<DataRowState> value = EnumSet.of(DataRowState.Modified, DataRowState.Deleted,
                DataRowState.Added);
        return getChanges(value);
    }

    /**
     * A subset of the <code>DataSet</code> that contains the change records for
     * all rows having the specified <code>DataRowState</code>.
     */
    public final DataSet getChanges(EnumSet<DataRowState> rowStates) {
        // Returns null, not an empty set, when no row matches. Otherwise it returns a structural
        // clone holding only the rows whose state is in rowStates, copied via copyRow.
        DataSet set = null;

        if (!hasChanges(rowStates)) {
            return null;
        }

        // clone structure
        set = this.clone();

        for (DataTable table : this.getTables()) {
            DataTable table2 = set.getTables().getItem(table.getTableName());
            for (DataRow row : table.getRows()) {
                if (shouldWriteRowAsUpdate(row, rowStates)) {
                    table.copyRow(table2, row);
                }
            }
        }
        return set;
    }

    public final String getDataSetName() {
        return this.dataSetName;
    }

    /**
     * Sets the name of this <code>DataSet</code> .
     */
    public final void setDataSetName(String dataSetName) {
        if (dataSetName != null && dataSetName.length() == 0) {
        }
        // The name must be non-null, since equals is called on it; it is assigned only when it
        // differs from the current name.
        if (!dataSetName.equals(this.dataSetName)) {
            DataTable table = this.getTables().getItem(dataSetName);
            if (table != null && !table.fNestedInDataset) {
            }
            this.dataSetName = dataSetName;
        }
    }

    public final String getNamespace() {

        return namespaceURI;
    }

    /**
     * 设置namespaceURI的同时，也修改datasetPrefix的值，当命名空间为空的时候，
     * datasetPrefix必须为空
     */
    public final void setNamespace(String value) {

        // A null namespace is treated as the empty string.
        if (value == null) {
            value = "";
        }
        if (!value.equals(namespaceURI)) {
            this.namespaceURI = value;
            // 如果命名空间为空，那么数据集前缀也是空的
            if (value.equals("")) {
                _datasetPrefix = "";
            }
        }
    }

    public final String getPrefix() {
        return _datasetPrefix;
    }

    public final void setPrefix(String value) {

        // A null prefix is treated as the empty string; it is not checked against the namespace
        // here.
        if (value == null) {
            value = "";
        }
        if (!value.equals(_datasetPrefix)) {
            _datasetPrefix = value;
        }
    }

    public final DataTableCollection getTables() {
        if (tableCollection == null) {
            tableCollection = new DataTableCollection(this);
        }
        return tableCollection;
    }

    /**
     * Created lazily on first request, so callers never see null.
     */
    final HashMap getRowDiffId() {
        if (rowDiffId == null) {
            rowDiffId = new HashMap();
        }
        return rowDiffId;
    }

    public final boolean hasChanges() {
        return hasChanges(EnumSet.of(DataRowState.Modified, DataRowState.Deleted, DataRowState.Added));
    }
    
    /**
     * True as soon as any row in any table has a state in rowStates; an empty rowStates always
     * gives false.
     */
    public boolean hasChanges(EnumSet<DataRowState> rowStates) {
        boolean flag = false;

        for (int i = 0; i < this.getTables().size(); i++) {
            DataTable table = this.getTables().getItem(i);
            for (int j = 0; j < table.getRows().size(); j++) {
                DataRow row = table.getRows().getItem(j);
                if (rowStates.contains(row.getRowState())) {
                    flag = true;
                    break;
                }
            }
        }
        return flag;
    }

    public final boolean isCaseSensitive() {
        return caseSensitive;
    }

    public final void setCaseSensitive(boolean caseSensitive) {
        // The flag is stored only when it actually changes.
        if (this.caseSensitive != caseSensitive) {
            this.caseSensitive = caseSensitive;
            for (DataTable table : this.getTables()) {
                if (table.caseSensitiveAmbient) {

                }
            }
        }

    }

    /**
     * True when no table has rows, including when there are no tables.
     */
    private boolean isEmpty() {

        for (DataTable table : this.getTables()) {
            if (table.getRows().size() > 0) {
                return false;
            }
        }
        return true;
    }

    /**
     * Delegates to each table in index order.
     */
    public void rejectChanges() {

        for (int i = 0; i < this.getTables().size(); i++) {
            this.getTables().getItem(i).rejectChanges();
        }
    }

    /**
     * Resets the object back to its original state--the default state when
     * first instantiated.
     */
    public void reset() {

        clear();
        this.getTables().clear();
    }

    private void resetTables() {

        this.getTables().clear();
    }

    /**
     * A plain membership test of the row's current state.
     */
    boolean shouldWriteRowAsUpdate(DataRow row, EnumSet<DataRowState> rowStates) {
        DataRowState rowState = row.getRowState();

        if (rowStates.contains(rowState)) {
            return true;
        }
        return false;
    }

    public final String toXml() {
        return toXml(ENCODING);
    }

    /**
     * The tree is written without schema (false), then serialized using the given encoding name.
     */
    public final String toXml(String encoding) {
        // 创建Document
        Document document = XmlUtil.getDocument();
        // 写到document中
        new XmlDataTreeWriter(this).save(document, false);
        // 将document转换为指定XML字符串
        String xmlString = XmlUtil.document2String(document, encoding);
        return xmlString;
    }

    /**
     * A null document or DIFF_GRAM mode writes nothing; the schema is included only for
     * WRITE_SCHEMA.
     */
    public void writeXml(Document doc, XmlWriteMode mode) {

        if (doc != null && mode != XmlWriteMode.DIFF_GRAM) {
            new XmlDataTreeWriter(this).save(doc, mode == XmlWriteMode.WRITE_SCHEMA);
        }
    }

    /**
     * Parses the string into a DOM and loads it into this set, always reporting Auto whatever the
     * content held.
     */
    public XmlReadMode readXml(String xmlContent) {
        Document document = XmlUtil.string2Document(xmlContent);
        XmlDataLoader loader = new XmlDataLoader(this);
        loader.LoadData(document);

        return XmlReadMode.Auto;
    }
    
    /**
     * Same as the string overload, but the DOM is built from the stream by XmlUtil.getDocument.
     */
    public XmlReadMode readXml(InputStream stream) {
        Document document = XmlUtil.getDocument(stream);
        XmlDataLoader loader = new XmlDataLoader(this);
        loader.LoadData(document);
        
        return XmlReadMode.Auto;
    }

    /**
     * Yields, for example, {"T":[{"ID":1}]}; deleted rows and DbNull cells are omitted.
     */
    public final String toJson() {
        JSONObject res = new JSONObject();
        for (DataTable table : this.getTables()) {
            res.put(table.getTableName(), writeTableRows(table));
        }
        return res.toString();
    }

    /**
     * An existing table of the same name gets the rows appended; an unknown name gets a new
     * DataTable, filled before it is added. An empty array adds a new table with no columns and
     * leaves an existing one untouched.
     */
    public final void readJson(String json) {
        AssertKit.notEmpty(json);
        JSONObject object = new JSONObject(json);
        DataTable dataTable = null;
        for (Object tabletemp : object.keySet()) {
            String table = tabletemp.toString();
            Object rowsTemp = object.get(table);
            AssertKit
                    .isTrue(rowsTemp instanceof JSONArray, "表[" + table + "]的行数据格式必须为数组");
            JSONArray rows = (JSONArray) rowsTemp;
            dataTable = this.getTables().getItem(table);
            if(dataTable==null){
                dataTable=new DataTable(table);
            }
            if (rows.length() > 0)
                readTableRows(rows, dataTable);
            if (dataTable.getDataSet() != this) // 已有的表不再重复加入
                this.getTables().add(dataTable);
        }
    }
    
    
    /**
     * Reads the stream to its end and decodes it as UTF-8. The stream is not closed here, and an
     * IOException is rethrown wrapped in PackagedIOException.
     */
    public final void readJson(final InputStream stream){
        try {
            final byte []data=ByteStreams.toByteArray(stream);
            String inputData=new String(data, "UTF-8");
            this.readJson(inputData);
        } catch (IOException e) {
            throw new PackagedIOException(e);
        }
    }
}
