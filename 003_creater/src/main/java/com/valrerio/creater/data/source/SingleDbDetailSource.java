/*
 * Serves single-record detail and update pages. doAction accepts only Detail or Update: it runs
 * the overridden default update action and an empty hook for subclasses, then adds caller info and
 * returns the data set. On Detail pages that have configured operators and at least one host row,
 * it builds a "DetailOperator" table of the operations allowed for that record. Metadata resolvers
 * then decode values, and Update pages also get their code tables filled.
 */
package com.valrerio.creater.data.source;

import com.valrerio.core.sys.DataNewDebug;
import com.valrerio.creater.data.DataRowFieldValueProvider;
import com.valrerio.creater.data.DataSetObjectUtil;
import com.valrerio.creater.data.DataTable;
import com.valrerio.creater.data.MetaDataTableResolver;
import com.valrerio.creater.data.source.config.IDetailDbConfig;
import com.valrerio.creater.metadata.IPageStyle;
import com.valrerio.creater.metadata.MetaDataUtil;
import com.valrerio.creater.metadata.PageStyle;
import com.valrerio.creater.metadata.PageStyleClass;
import com.valrerio.creater.right.IOperateRight;
import com.valrerio.creater.right.IOperatorsConfig;
import com.valrerio.creater.right.OperateRightEventArgs;
import com.valrerio.creater.right.Operator;
import com.valrerio.creater.right.OperatorConfig;
import com.valrerio.creater.sys.IInputData;
import com.valrerio.creater.sys.OutputData;
import com.google.common.base.Function;
import com.google.common.base.Predicate;
import com.google.common.collect.Iterables;

/**
 * 单表详细信息数据源
 * 
 * @ClassName: SingleDbDetailSource
 */
public class SingleDbDetailSource extends BaseSingleDbDetailSource {

	public SingleDbDetailSource(IDetailDbConfig objectPoco) {
		super(objectPoco);
		// Operators are optional; when none are configured, no operator table is built.
		if(objectPoco.getDetailOperators() != null)
		{
			operators = (IOperatorsConfig)objectPoco.getDetailOperators().createObject();
		}
	}
	
	@Override
	protected boolean testPageStyleForMetaData(IPageStyle style) {
		// Accepts only the Detail and Update page styles, comparing them through
		// MetaDataUtil.equals against their PageStyleClass forms.
		if (MetaDataUtil.equals(style, PageStyleClass.fromPageStyle(PageStyle.Detail))
				|| MetaDataUtil.equals(style, PageStyleClass.fromPageStyle(PageStyle.Update))) {
			return true;
		}
		return false;
	}
	
	
	//region 权限点操作相关配置及方法封装
	
    private IOperatorsConfig operators;
    
    /**
     * 操作配置
     * @return
     */
    public final IOperatorsConfig getOperators() {
        return operators;
    }
    
    public final void setOperators(IOperatorsConfig operators){
    	this.operators = operators;
    }

    private void makeOperateRight(IInputData input) {
        Iterable<String> operatesArray = null;
        final SingleDbDetailSource source = this;
        // Without a rights object, every configured operator is offered. With one, the rights
        // object is given the page style and a value provider over the first host row, and it
        // returns the permitted operator ids; only configs whose id is among them are kept.
        // Example: configured ids edit, delete and print, with rights returning [edit, print],
        // leave two operators.
        IOperateRight right = (IOperateRight)getOperators().getRight().createObject();
        Iterable<Operator> listOpertors = null;
        if(right == null){
        	Iterable<OperatorConfig> allOpertors = getOperators().getOperators();
        	if(allOpertors != null)
        	{
            	// Guava's transform is lazy, so each Operator is created only when the table
            	// builder iterates. Each is built from this source, the input and the main key
            	// fields.
            	listOpertors = Iterables.transform(allOpertors, new Function<OperatorConfig,Operator>(){
            		@Override
					public Operator apply(OperatorConfig config){
            			return new Operator(config,source,input,getMainResolver().getKeyFieldArray());
            		}
            	});
        	}
        }else {
        	// Reads row 0 of the host table; defaultUpdateAction calls this method only after
        	// checking that the table has rows.
        	operatesArray = right.getOperator(new OperateRightEventArgs(input.getStyle(), new DataRowFieldValueProvider(getMainResolver().getHostTable().getRows().getItem(0), getDataSet())));
        	Iterable<OperatorConfig> allOpertors = getOperators().getOperators();
        	if(operatesArray != null && allOpertors != null)
        	{
        	    // 只保留权限允许的操作
        	    final Iterable<String> operates = operatesArray;
        	    listOpertors = Iterables.transform(Iterables.filter(allOpertors, new Predicate<OperatorConfig>(){
    						@Override
    						public boolean apply(OperatorConfig input){
    							if(Iterables.contains(operates, input.getId())){
    								return true;
    							}
    							return false;
    						}
    					}),new Function<OperatorConfig,Operator>(){
                    		@Override
    						public Operator apply(OperatorConfig config){
                    			return new Operator(config,source,input,getMainResolver().getKeyFieldArray());
                    		}
                    	});
        	}
        }
        // If the rights object returned null or no operators are configured, listOpertors stays
        // null and no table is added.
        if(listOpertors != null)
        {
            DataTable table = DataSetObjectUtil.createTable(listOpertors, "DetailOperator");
            if(table != null)
            {
            	getDataSet().getTables().add(table);
            }
        }
    }
    //endregion
    protected void doDetailListAction(IInputData input)
    {

    }
    @Override
    public final OutputData doAction(IInputData input) {
        PageStyle type = input.getStyle().getStyle();
        if (type == PageStyle.Detail || type == PageStyle.Update) {            	
            doDetailAction(input);
            // doDetailListAction is an empty hook here. It runs after the main detail action, so
            // overrides see the loaded data.
            doDetailListAction(input);
            input.getCallerInfo().addInfo(getDataSet());
        } else {
        	// Other styles are passed to DataNewDebug.throwToolkitException before the data set is
        	// returned.
        	DataNewDebug.throwToolkitException(String.format("当前支持页面类型为Detail，当前类型是%s", input.getStyle()), this);
        }
		return OutputData.create(getDataSet());


    }

    /**
     * 详细页面基本的动作
     */
    protected final void doDetailAction(IInputData input){
        
        defaultUpdateAction(input);
        
    }
    
    /**
     * the default action for update,detail,tree table action.
     */
	@Override
	protected final void defaultUpdateAction(IInputData input){
        // Base loading runs first, so the host table holds the record before operators are
        // computed from it and before decoding.
        super.defaultUpdateAction(input);
        if( operators != null && input.getStyle().getStyle() == PageStyle.Detail && 
        		getMainResolver().getHostTable().getRows().size() > 0){
            makeOperateRight(input);
        }
        MetaDataTableResolver resolver = null;
        if(getMainResolver() instanceof MetaDataTableResolver){
            resolver = (MetaDataTableResolver)getMainResolver();
        }

        if (resolver != null) {
            resolver.decode(input.getStyle());
            // Code tables are filled only for Update pages, after decoding.
            if(input.getStyle().getStyle() == PageStyle.Update){
                resolver.fillCodeTable(input.getStyle());
            }
        }
    }

}
