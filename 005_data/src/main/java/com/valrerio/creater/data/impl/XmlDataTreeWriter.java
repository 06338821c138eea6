package com.valrerio.creater.data.impl;

import com.valrerio.core.data.DbNull;
import com.valrerio.creater.data.DataColumn;
import com.valrerio.creater.data.DataRow;
import com.valrerio.creater.data.DataRowState;
import com.valrerio.creater.data.DataSet;
import com.valrerio.creater.data.DataTable;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/*
 * Writes the rows of a DataSet into a DOM document
 * */
public class XmlDataTreeWriter {

	private DataSet _ds;
	private DataTable _dt;
	private Document document;

	/*
	 * The constructor is responsible by making a reference for the DataSet
	 * object
	 */
	public XmlDataTreeWriter(DataSet ds) {
		this._ds = ds;
	}

	/*
	 * The constructor keeps references to the DataSet and a DataTable
	 */
	public XmlDataTreeWriter(DataSet ds, DataTable dt) {
		this._ds = ds;
		this._dt = dt;
	}

	/*
	 * Writes every non-deleted row under a root element named after the
	 * DataSet
	 */
	public void save(Document xmlDocument, boolean writeSchema) {
		// The document must not already have a root element; under DOM rules, appending a second
		// root fails.
		document = xmlDocument;
		String documentRootName = null;
		// A null or empty DataSet name falls back to "NewDataSet", since an element needs a
		// non-empty name.
		if (null != this._ds.getDataSetName() && this._ds.getDataSetName().length() != 0) {
			documentRootName = this._ds.getDataSetName();
		} else {
			documentRootName = "NewDataSet";
		}
		Element root = document.createElement(documentRootName);
		document.appendChild(root);

		// Rows of all tables go flat under the root, one element per row named after its table.
		// XmlDataLoader reads this shape back.
		for (DataTable table : this._ds.getTables()) {
			for (DataRow row : table.getRows()) {
				if (row.getRowState() != DataRowState.Deleted) {
					String encodedTableName = table.getTableName();
					XmlDataRowWriter(row, encodedTableName, root);
				}
			}
		}
	}

	/*
	 * This private method helps the public save() method
	 * 
	 * @param row The DataRow which has to be inserted in the XmlDocument
	 */
	private void XmlDataRowWriter(DataRow row, String encodedTableName, Element root) {
		Object rowValue = DbNull.value;
		Element tableElement = document.createElement(encodedTableName);
		root.appendChild(tableElement);
		for (DataColumn column : row.getTable().getColumns()) {
			rowValue = row.getItem(column);
			// DbNull columns are left out rather than written empty. The loader then fills them
			// only from rows that have them.
			if (rowValue == DbNull.value) {
				continue;
			} else {
				Element columnElement = document.createElement(column.getColumnName());
				columnElement.setTextContent(column.convertObjectToXml(rowValue));
				tableElement.appendChild(columnElement);

			}
		}

	}
}
