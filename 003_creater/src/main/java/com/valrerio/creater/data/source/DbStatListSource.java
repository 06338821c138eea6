/*
 * Adds statistic tables to a paged list query once the base list has been filled. After the base
 * fill, and only when the total row count is positive, it builds a whole-result table "_Total" if
 * the calc mode says this page should compute it. Then, if subtotals are enabled, it computes a
 * "_SubTotal" table in memory from the rows of the fill table. Non-count statistics for "_Total"
 * come from one aggregate SQL SELECT over the main table, run with the list's condition. Count
 * statistics reuse the total count already known from the fill instead of querying.
 */
package com.valrerio.creater.data.source;

import com.valrerio.core.sys.DataNewException;
import com.valrerio.core.sys.ObjectUtil;
import com.valrerio.creater.data.DataRow;
import com.valrerio.creater.data.DataSetObjectUtil;
import com.valrerio.creater.data.DataTable;
import com.valrerio.creater.data.FilledListEventArgs;
import com.valrerio.creater.data.SqlSelector;
import com.valrerio.creater.data.source.config.IStatListDbConfig;
import com.valrerio.creater.data.source.config.StatFieldConfigItem;
import com.valrerio.creater.sys.IInputData;
import com.google.common.base.Predicate;
import com.google.common.collect.Iterables;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;

/** 
* @ClassName: DbStatListSource 
* @Description: 列表页面程序统计数据配置实现
*  
*/
public class DbStatListSource extends DbListSource{
	//region 统计相关属性及其处理过程
	private StatCalcMode calcMode;
	public final StatCalcMode getCalcMode(){
		return calcMode;
	}
	
	private boolean useSubTotal;
	public final boolean isUseSubTotal(){
		return useSubTotal;
	}
	
	private ArrayList<StatFieldConfigItem> statField;
	public final ArrayList<StatFieldConfigItem> getStatFields(){
		return statField;
	}
	//endregion
	
	
	protected DbStatListSource(){
		
	}
	
	/**
	 * Reads the calc mode, the subtotal flag and the statistic field list from the config's stat
	 * section, after the base list source is set up.
	 */
	public DbStatListSource(IStatListDbConfig config){
		super(config);
		calcMode = config.getStat().getCalcMode();
		useSubTotal = config.getStat().isUseSubTotal();
		statField = config.getStat().getStatFields();
	}
	
	//region 统计相关方法
	@Override
	public void filledListTables(FilledListEventArgs e){
		// The base fill runs first so the fill table and the total count in e are ready. For an
		// empty result nothing is computed, so neither "_Total" nor "_SubTotal" is added.
		super.filledListTables(e);
		if(e.getCount()>0){
			boolean calTotalData = isCalTotalData(e);
			if(calTotalData) this.calTotalData(e);
			if(isUseSubTotal()) calSubTotalData(e);
		}
	}
	
	/**
	 * 判断是否需要重新处理统计数据
	*
	* @Description:
	* @param e
	* @return
	 */
	private boolean isCalTotalData(FilledListEventArgs e){
		// Decides per request: PerPage always computes, First only on page number 0, and Last only
		// when this page reaches the final row. Example for Last with page size 20 and count 45:
		// page 2 gives 20*3=60>=45, so true; page 1 gives 40<45, so false. Any other mode returns
		// false.
		if(getCalcMode() == StatCalcMode.PerPage){	//每次都计算
			return true;
		}
		if(getCalcMode() == StatCalcMode.First && e.getPageNumber() == 0){	//只计算一遍，且当前为首页
			return true;
		}
		if(getCalcMode() == StatCalcMode.Last && e.getPageSize()*(e.getPageNumber()+1) >= e.getCount()){	//只计算一遍，且当前为末页
			return true;
		}
		return false;
	}
	
	/**
	 * 获取子统计量
	* @Title: calSubTotalData 
	* @Description: void
	* @param e
	 */
	private void calSubTotalData(FilledListEventArgs e){
		// Subtotals cover only the rows held in the fill table, not the whole result. Each field
		// yields one string entry keyed by its nick name, and the map becomes the "_SubTotal"
		// table.
		DataTable mainTableData = getDataSet().getTables().getItem(getFillTableName());
		HashMap<String,String> resMap = new HashMap<>();
		for(StatFieldConfigItem field:getStatFields()){
			StatMethod method = field.getMethod();
			String nickName = field.getNickName();
			BigDecimal num = calSubTotalNum(mainTableData, nickName, method);
			resMap.put(nickName, num.toString());
		}
		getDataSet().getTables().add(DataSetObjectUtil.createTable(resMap, "_SubTotal"));
	}
	
	/**
	 * 计算子统计量
	* @Title: calSubTotalNum 
	* @param nickName
	* @param method
	* @return
	 */
	private BigDecimal calSubTotalNum(DataTable  mainTableData,String nickName,StatMethod method){
		// Null cells are skipped, so Max, Min, Sum and Avg see only non-null values, and
		// valueCount counts those. Cnt returns early with the row count, nulls included, which is
		// why the Cnt case in the switch is never reached.
		BigDecimal res = null;
		int valueCount = 0;
		if(method == StatMethod.Cnt)
		{
			return new BigDecimal(mainTableData.getRows().size());
		}
		//遍历计算
		for(int i = 0;i<mainTableData.getRows().size();i++){
			DataRow rowData = mainTableData.getRows().getItem(i);
			BigDecimal value = (BigDecimal)ObjectUtil.value(rowData.getItem(nickName), BigDecimal.class);
			//空值不参与计算
			if(value == null) continue;
			valueCount++;
			//如果是第一个结果则直接覆盖
			if(res == null){ 				
				res = value; continue;
			}
			switch (method) {
			case Max:
				//更大则替换
				if(res.compareTo(value)<0){
					res = value; 
				}
				break;
			case Min:
				//更小则替换
				if(res.compareTo(value)>0){
					res = value;
				}
				break;
			case Avg:
				//这里求和计算平均数，末尾再除以非空值个数
				res = res.add(value);
				break;
			case Sum:
				res =res.add(value);
				break;
			case Cnt:
				throw new DataNewException("不可能执行到这里", this);
			}
		}
		// Avg divides the running sum by the non-null count, to 8 decimal places with half-up
		// rounding: values 1, 2 and null give 3/2 = 1.50000000. With no non-null value res stays
		// null, and any non-Cnt method yields zero.
		if(method == StatMethod.Avg && res != null){
			res = res.divide(BigDecimal.valueOf(valueCount), 8, BigDecimal.ROUND_HALF_UP);
		}
		if(res == null){
			res = BigDecimal.ZERO;
		}
		return res;
	}
	
	/**
	 * 计算整表统计量
	*
	* @Description:
	* @param e 
	* @return DataTable
	 */
	private DataTable calTotalData(FilledListEventArgs e){
		//只有当存在非Count的字段配置时才需要执行Total语句
		Predicate<StatFieldConfigItem> inlinePredicate = new Predicate<StatFieldConfigItem>(){
			@Override
			public boolean apply(StatFieldConfigItem input) {
				if(input.getMethod() == StatMethod.Cnt)
					return true;
				return false;
			}
		};
		if(Iterables.all(getStatFields(), inlinePredicate)){
			getDataSet().getTables().add(new DataTable("_Total"));
		}else{
			SqlSelector selector = new SqlSelector(getContext(),getDataSet()); 
			selector.select("_Total", getStatSql(), e.getCondition());
		}
		DataTable table = getDataSet().getTables().getItem("_Total");
		// Count columns are added afterwards from e's total count, whichever branch produced the
		// table.
		appendCountPart(table,e.getCount());
		return table;
	}
	
    /**
     * 数组填充计数默认项
     * @param table
     * @param count
     */
    private void appendCountPart(DataTable table, int count) {
    	// Each Cnt field becomes a column holding the total count passed in (for example 45) on
    	// every row. If the table has no rows, as in the count-only case, one row is created to
    	// hold the values.
    	for(int i=0;i<getStatFields().size();i++){
    		StatFieldConfigItem field = getStatFields().get(i);
    		if(field.getMethod() == StatMethod.Cnt){
    			table.getColumns().add(field.getNickName());
    			if(table.getRows().size()>0){
    				for(DataRow row:table.getRows()){
    					row.setItem(field.getNickName(), count);
    				}
    			}else{
    				DataRow row = table.newRow();
    				row.setItem(field.getNickName(), count);
    				table.getRows().add(row);
    			}
    		}
    	}
    }

	/**
	 * Builds "SELECT <Method>(<escaped column>) <nickName>,... FROM <table>" from the non-count
	 * fields, using the enum name as the SQL function. A comma is written at the start of the
	 * field that follows an aggregate, and none is written after a Cnt field. So [Sum a, Cnt b,
	 * Max c] yields "Sum(a) a,Max(c) c". When the list ends on Cnt, subAfter removes the dangling
	 * comma.
	 */
	private String getStatSql(){
		String temp = "%s(%s) %s";
		StringBuffer sql = new StringBuffer("SELECT ");
		boolean appendBefore = false,subAfter = false;
		for(int i =0;i<getStatFields().size();i++){
			StatFieldConfigItem field = getStatFields().get(i);
			String nickName = field.getNickName();
			String fieldName = getContext().escapeName(getMainResolver().getFieldInfo(nickName).getFieldName());
			if(appendBefore) sql.append(",");
			switch (field.getMethod()) {
			case Cnt:
				appendBefore = false;subAfter = true;
				break;
			default:
				sql.append(String.format(temp,field.getMethod().toString(),fieldName,nickName));
				appendBefore = true;subAfter= false;
				break;
			}
		}
		if(subAfter) sql = sql.deleteCharAt(sql.length()-1);
		sql.append(" FROM ").append(getTableName(getContext()));
		return sql.toString();
	}
	//endregion
	
	/**
	 * 重写准备Condition数据方法，为查询条件行填充默认值
	*
	* @Description:
	* @param table 
	* @param input 输入
	 */
	@Override
	protected void prepareConditionData(DataTable table, IInputData input){
		// Ensures a "_QueryData" table with at least one row, creating and registering the table
		// when none was passed. The main resolver then writes query default values into that
		// table's first row.
		if (table == null) {
            table = new DataTable("_QueryData");
            getDataSet().getTables().add(table);
        }
		DataRow row ;
        if (table.getRows().size() > 0) {
            row = table.getRows().getItem(0);
        } else {
            row = table.newRow();
            table.getRows().add(row);
        }
        getMainResolver().setQueryDefaultValue(row);
	}

}
