/*
 * Fills a DataSet from a DOM document. The root element names the data set. Each child element of
 * the root becomes one row of the table named after that element, and each grandchild element
 * supplies one column value. Tables and String-typed columns are created the first time they
 * appear, and columns that show up only in later rows are added when those rows arrive.
 * Non-element nodes are skipped at both levels.
 */
package com.valrerio.creater.data.impl;

import com.valrerio.core.data.DbNull;
import com.valrerio.creater.data.DataColumn;
import com.valrerio.creater.data.DataRow;
import com.valrerio.creater.data.DataSet;
import com.valrerio.creater.data.DataTable;
import com.valrerio.creater.metadata.DbDataType;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/*
 * Loads the data of an XML document passed to LoadData into the DataSet
 * given to the constructor
 */
public class XmlDataLoader {

	/**
	 * Filled in place; LoadData does not clear it, so rows are appended to any existing table with
	 * the same name.
	 */
	private DataSet fDataSet;

	public XmlDataLoader(DataSet dataSet) {
		this.fDataSet = dataSet;
	}

	public void LoadData(Document document) {
		Element root = document.getDocumentElement();
		this.fDataSet.setDataSetName(root.getNodeName());
		Node tableNode = root.getFirstChild();

		while (tableNode != null) {
			if (tableNode.getNodeType() == Node.ELEMENT_NODE) {
				LoadDataTable(tableNode);
			}
			tableNode = tableNode.getNextSibling();
		}
	}

	private void LoadDataTable(Node tableNode) {

		String tableName = tableNode.getNodeName();
		DataTable table = null;
		boolean firstRow = false;
		if (fDataSet.getTables().contains(tableName)) {
			table = fDataSet.getTables().getItem(tableName);
			generateDataColumns(tableNode, table); // 前面的行略去了空值列，补上本行才有的列
			table.getRows().add(loadDataRow(tableNode, table));
		} else {
			// A new table is registered before its columns and first row are built; both branches
			// then run the same column and row steps.
			table = new DataTable(tableName);
			fDataSet.getTables().add(table);
			firstRow = true;
			generateDataColumns(tableNode, table);
			table.getRows().add(loadDataRow(tableNode, table));
		}
	}

	private void generateDataColumns(Node tableNode, DataTable table) {
		Node columnNode = tableNode.getFirstChild();

		while (columnNode != null) {
			// Every column is typed String whatever its content, and a name already present is
			// skipped, so a repeated element name yields a single column.
			if (columnNode.getNodeType() == Node.ELEMENT_NODE && !table.getColumns().contains(columnNode.getNodeName())) {
				DataColumn column = new DataColumn();
				column.setColumnName(columnNode.getNodeName());
				column.setDataType(DbDataType.String);
				table.getColumns().add(column);
			}
			columnNode = columnNode.getNextSibling();
		}
	}

	private DataRow loadDataRow(Node tableNode, DataTable table) {
		DataRow row = table.createDefaultRow();
		Node columnNode = tableNode.getFirstChild();
		while (columnNode != null) {
			if (columnNode.getNodeType() == Node.ELEMENT_NODE) {
				// An empty element, or one whose first child has no node value, such as a nested
				// element, stores DbNull. Otherwise only the first child's text is used, so
				// <name>a<!--c-->b</name> yields "a". Columns missing from this element keep the
				// defaults from createDefaultRow.
				if (null == columnNode.getFirstChild() || null == columnNode.getFirstChild().getNodeValue()) {
					row.setItem(columnNode.getNodeName(), DbNull.value);
				} else {
					row.setItem(columnNode.getNodeName(), columnNode.getFirstChild().getNodeValue());
				}

			}
			columnNode = columnNode.getNextSibling();
		}
		return row;
	}

}
