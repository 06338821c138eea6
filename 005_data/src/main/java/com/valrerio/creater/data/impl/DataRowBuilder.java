/*
 * Plain holder passing a table, a row ID and a record number together through public fields.
 */
package com.valrerio.creater.data.impl;

import com.valrerio.creater.data.DataTable;

public class DataRowBuilder {
  
  	public int record;
  	public int rowID;
  	public DataTable table;
  	  
    public DataRowBuilder(DataTable table, int rowID, int record) {  
    	this.record = record;
    	this.rowID = rowID;
    	this.table = table;
    }   

}
