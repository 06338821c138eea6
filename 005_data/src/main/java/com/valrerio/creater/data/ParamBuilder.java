/*
 * Builds parameterized SQL filter fragments. Each fragment is returned as an IParamBuilder that
 * pairs a SQL string containing ? placeholders with a DbParameterList whose entries follow the
 * same order. Single-condition factories escape the field name through DbContext.escapeName,
 * format "name operator ?" and add one named, typed parameter, while the IS NULL forms and
 * createSql carry no parameters. The combinators wrap every non-null fragment in parentheses and
 * join them with AND or OR, appending each fragment's parameters in turn so placeholder order and
 * parameter order stay aligned. The range, emptiness and IN helpers are assembled from these same
 * pieces.
 */
package com.valrerio.creater.data;

import com.valrerio.core.toolkit.AssertKit;
import com.valrerio.core.toolkit.DateKit;
import com.valrerio.core.toolkit.IterKit;
import com.valrerio.core.toolkit.StringKit;
import com.valrerio.creater.data.impl.InternalParamBuilder;
import com.valrerio.creater.metadata.DbDataType;
import com.valrerio.creater.metadata.IFieldInfo;
import com.valrerio.creater.metadata.ITableScheme;
import com.valrerio.creater.metadata.MetaDataUtil;

import com.google.common.collect.Iterables;

import java.util.stream.Collectors;
import java.util.stream.StreamSupport;

/**
 * 生成带参数的SQL过滤条件的工具类
 */
public final class ParamBuilder {
	/**
	 * 永远查询不到数据的条件，适用于某些查询场景
	 */
	public static final IParamBuilder NoResult = createSql("1 = 0");
	
	/**
	 * 永远都有数据的条件，适用于某些查询场景
	 */
	public static final IParamBuilder AllResult = createSql("1 = 1");
	
	protected ParamBuilder() {}

	/**
     * 生成 字段名 操作符 ? 形式的SQL片段，例如 UserId = ?
     */
    protected static String createSingleSql(DbContext context, String fieldName, String oper)
    {
        // Only the field name is escaped; oper is inserted verbatim, so it must already be a valid
        // SQL operator such as "=" or ">=".
        return String.format("%s %s ?", context.escapeName(fieldName), oper);
    }
    
    /**
     * 生成 字段名 操作符 形式的无参数SQL片段，例如 UserId IS NULL
     */
    protected static String createSingleNoValueSql(DbContext context, String fieldName, String oper)
    {
        return String.format("%s %s", context.escapeName(fieldName), oper);
    }
    
    /**
     * 生成 函数表达式 操作符 ? 形式的SQL片段，函数表达式不做转义
     */
    protected static String createFunctionSql(DbContext context, String functionName, String oper)
    {
    	return String.format("%s %s ?", functionName, oper);
    }
    
    /**
     * 生成 函数表达式 操作符 形式的无参数SQL片段，函数表达式不做转义
     */
    protected static String createFunctionNoValueSql(DbContext context, String functionName, String oper)
    {
    	return String.format("%s %s", functionName, oper);
    }

    /**
     * The asserts reject a null context or value and an empty field, operator or parameter name
     * before anything is built, so a null comparison cannot be bound here; createNullSql produces
     * that condition without a parameter.
     */
    static IParamBuilder internalCreateSingleSql(DbContext context, String fieldName, DbDataType type, String oper, String paramName, Object fieldValue)
    {
        AssertKit.notNull(context);
        AssertKit.notEmpty(fieldName);
        AssertKit.notEmpty(oper);
        AssertKit.notEmpty(paramName);
        AssertKit.notNull(fieldValue);
        
        InternalParamBuilder builder = new InternalParamBuilder();
        builder.setSql(createSingleSql(context, fieldName, oper));
        // The single parameter is added under paramName with the given type, and its position
        // matches the lone ? in the SQL set just above.
        builder.parameters.add(paramName, type, fieldValue);

        return builder;
    }

    /**
     * Same checks as internalCreateSingleSql without paramName and value, since this fragment has
     * no placeholder and its parameter list stays empty.
     */
    static IParamBuilder internalCreateSingleNoValueSql(DbContext context, String fieldName, DbDataType type, String oper)
    {
        AssertKit.notNull(context);
        AssertKit.notEmpty(fieldName);
        AssertKit.notEmpty(oper);
        
        InternalParamBuilder builder = new InternalParamBuilder();
        builder.setSql(createSingleNoValueSql(context, fieldName, oper));
        return builder;
    }
    
    /**
     * Mirrors internalCreateSingleSql but formats through createFunctionSql, so the left-hand
     * expression is written exactly as passed.
     */
    static IParamBuilder internalCreateFunctionSql(DbContext context, String functionName, DbDataType type, String oper, String paramName, Object fieldValue)
    {
        AssertKit.notNull(context);
        AssertKit.notEmpty(functionName);
        AssertKit.notEmpty(oper);
        AssertKit.notEmpty(paramName);
        AssertKit.notNull(fieldValue);
        
        InternalParamBuilder builder = new InternalParamBuilder();
        builder.setSql(createFunctionSql(context, functionName, oper));
        builder.parameters.add(paramName, type, fieldValue);

        return builder;
    }

    static IParamBuilder internalCreateFunctionNoValueSql(DbContext context, String functionName, DbDataType type, String oper)
    {
        AssertKit.notNull(context);
        AssertKit.notEmpty(functionName);
        AssertKit.notEmpty(oper);
        
        InternalParamBuilder builder = new InternalParamBuilder();
        builder.setSql(createFunctionNoValueSql(context, functionName, oper));
        return builder;
    }

    /**
     * Wraps raw SQL with an empty parameter list; the text is neither escaped nor parsed, so any ?
     * it contains has no matching parameter.
     */
    public static IParamBuilder createSql(String sql)
    {
    	AssertKit.notEmpty(sql);
        InternalParamBuilder builder = new InternalParamBuilder();
        builder.setSql(sql);
        return builder;
    }

    /**
     * Joins fragments as "(a)<op>(b)..." and appends each item's parameters to the result in
     * iteration order. For example, "A = ?" and "B IS NULL" with " AND " give "(A = ?) AND (B IS
     * NULL)" carrying only A's parameter. Each item must yield non-empty SQL and a non-null
     * parameter list, or the assertion fails and reports the item's zero-based index.
     */
    private static IParamBuilder linkParamBuilder(Iterable<IParamBuilder> builders, String linkOperator)
    {
    	int index = 0;
        InternalParamBuilder result = new InternalParamBuilder();
        StringBuilder builder = new StringBuilder();
        
        for(IParamBuilder item : builders)
        {
        	String sql = item.getSql();
        	AssertKit.notEmpty(sql, String.format("builders参数第%s个IParamBuilder生成的Sql是空，这是不允许的", index));
        	
            if (index > 0)
            {
                builder.append(linkOperator);
            }           
            builder.append("(").append(sql).append(")");
            
            DbParameterList itemParams = item.getParameters();
            AssertKit.notNull(itemParams, String.format("builders参数第%s个IParamBuilder调用的Parameters返回是空，这是不允许的", index));
            result.getParameters().add(itemParams);
            
            index++;
        }
        
        // Zero items yields null rather than an empty builder, so every combinator can return
        // null.
        if(index == 0)
        {
        	return null;
        }
        else if(index == 1)
        {
        	// A single item is returned as the original builder, without parentheses, and the
        	// parameters collected into result are dropped; the builders iterable is walked a
        	// second time to fetch it.
        	return Iterables.getFirst(builders, null);
        }
        
        result.setSql(builder.toString());
        return result;
    }

    /**
     * filterSql is placed first as raw SQL, so ("Status = 1", b) gives "(Status = 1) AND (<b's
     * sql>)" with only b's parameters; null entries in builders are skipped.
     */
    public static IParamBuilder createParamBuilder(String filterSql, IParamBuilder... builders)
    {
    	AssertKit.notEmpty(filterSql);
    	
    	IParamBuilder builder = createSql(filterSql);
    	return createParamBuilder(Iterables.concat(IterKit.convert(builder), IterKit.convert(builders)));
    }
    
    public static IParamBuilder createParamBuilder(IParamBuilder... builders)
    {
    	return createParamBuilder(IterKit.convert(builders));
    }
    
    /**
     * Null entries are dropped before joining, which lets callers pass optional conditions
     * straight in; if every entry is null the result is null.
     */
    public static IParamBuilder createParamBuilder(Iterable<IParamBuilder> builders)
    {
    	AssertKit.notNull(builders);
    	
    	Iterable<IParamBuilder> itemBuilders = IterKit.skipNulls(builders);
    	return linkParamBuilder(itemBuilders, " AND ");
    }
    
    public static IParamBuilder createParamBuilderWithOr(String filterSql, IParamBuilder... builders)
    {
    	AssertKit.notEmpty(filterSql);
    	
    	IParamBuilder builder = createSql(filterSql);
    	return createParamBuilderWithOr(Iterables.concat(IterKit.convert(builder), IterKit.convert(builders)));
    }
    
    public static IParamBuilder createParamBuilderWithOr(IParamBuilder... builders)
    {
    	return createParamBuilderWithOr(IterKit.convert(builders));
    }
    
    /**
     * Same as the AND form but joined with " OR "; each operand is already parenthesized, so an
     * AND inside an operand keeps its grouping.
     */
    public static IParamBuilder createParamBuilderWithOr(Iterable<IParamBuilder> builders)
    {
    	AssertKit.notNull(builders);
    	
    	Iterable<IParamBuilder> itemBuilders = IterKit.skipNulls(builders);
    	return linkParamBuilder(itemBuilders, " OR ");
    }

    public static IParamBuilder createSingleSql(DbContext context, String fieldName, DbDataType type, String oper, Object fieldValue)
    {
        // The parameter is named after the field, so two conditions on the same field that are
        // combined produce two parameters with the same name.
        return createSingleSql(context, fieldName, type, oper, fieldName, fieldValue);
    }

    /**
     * field must be non-null, and its name and data type supply the column and the parameter type.
     */
    public static IParamBuilder createSingleSql(DbContext context, IFieldInfo field, String oper, Object fieldValue)
    {	
    	AssertKit.notNull(field);
    	return createSingleSql(context, field.getFieldName(), field.getDataType(), oper, fieldValue);
    }

    public static IParamBuilder createSingleSql(DbContext context, String fieldName, DbDataType type, String oper, String paramName, Object fieldValue)
    {
    	return internalCreateSingleSql(context, fieldName, type, oper, paramName, fieldValue);
    }

    public static IParamBuilder createSingleSql(DbContext context, IFieldInfo field, String oper, String paramName, Object fieldValue)
    {
    	AssertKit.notNull(field);
    	return createSingleSql(context, field.getFieldName(), field.getDataType(), oper, paramName, fieldValue);
    }
    
    public static IParamBuilder createFunctionSql(DbContext context, String fieldName, DbDataType type, String oper, String paramName, Object fieldValue)
    {
    	return internalCreateFunctionSql(context, fieldName, type, oper, paramName, fieldValue);
    }
    
    /**
     * The expression is written as passed and no parameter is added, regardless of the String type
     * handed down.
     */
    public static IParamBuilder createFunctionSqlNoValue(DbContext context, String fieldName, String oper)
    {
    	return internalCreateFunctionNoValueSql(context, fieldName, DbDataType.String, oper);
    }
    
    /**
     * Produces "table.field = table.field", escaping each table and field name separately, with no
     * parameters.
     */
    public static IParamBuilder createEqualSql(DbContext context, ITableScheme leftTable, String leftFieldName, ITableScheme rightTable, String rightFieldName) {
    	return createSql(String.format("%s.%s = %s.%s", 
    			context.escapeName(leftTable.getTableName()), context.escapeName(leftFieldName), 
    			context.escapeName(rightTable.getTableName()), context.escapeName(rightFieldName)));
    }
    
    public static IParamBuilder createEqualSql(DbContext context, String fieldName, DbDataType type, Object fieldValue)
    {
    	return createSingleSql(context, fieldName, type, "=", fieldValue);
    }
    
    public static IParamBuilder createEqualSql(DbContext context, IFieldInfo field, Object fieldValue)
    {
       	return createSingleSql(context, field, "=", fieldValue);
    }

    public static IParamBuilder createEqualSql(DbContext context, String fieldName, DbDataType type, String paramName, Object fieldValue)
    {
    	return createSingleSql(context, fieldName, type, "=", paramName, fieldValue);
    }

    public static IParamBuilder createEqualSql(DbContext context, IFieldInfo field, String paramName, Object fieldValue)
    {
    	return createSingleSql(context, field, "=", paramName, fieldValue);
    }

    public static IParamBuilder createNotEqualSql(DbContext context, String fieldName, DbDataType type, Object fieldValue)
    {
        return createSingleSql(context, fieldName, type, "<>", fieldValue);
    }

    public static IParamBuilder createNotEqualSql(DbContext context, IFieldInfo field, Object fieldValue)
    {
        return createSingleSql(context, field, "<>", fieldValue);
    }

    public static IParamBuilder createNotEqualSql(DbContext context, String fieldName, DbDataType type, String paramName, Object fieldValue)
    {
    	return createSingleSql(context, fieldName, type, "<>", paramName, fieldValue);
    }

    public static IParamBuilder createNotEqualSql(DbContext context, IFieldInfo field, String paramName, Object fieldValue)
    {
    	return createSingleSql(context, field, "<>", paramName, fieldValue);
    }

    /**
     * Any numeric field type is bound as DbDataType.Decimal for ordering comparisons, while other
     * types such as dates or strings keep their own type; the equality and inequality builders
     * always keep the declared type.
     */
    public static IParamBuilder createGreatThanSql(DbContext context, String fieldName, DbDataType type, Object fieldValue)
    {
    	return createSingleSql(context, fieldName, MetaDataUtil.isNumber(type) ? DbDataType.Decimal : type, ">", fieldValue);
    }

    public static IParamBuilder createGreatThanSql(DbContext context, IFieldInfo field, Object fieldValue)
    {
    	DbDataType dataType = field.getDataType();
    	return createSingleSql(context, field.getFieldName(), MetaDataUtil.isNumber(dataType) ? DbDataType.Decimal : dataType, ">", fieldValue);
    }

    public static IParamBuilder createGreatThanSql(DbContext context, String fieldName, DbDataType type, String paramName, Object fieldValue)
    {
    	return createSingleSql(context, fieldName, MetaDataUtil.isNumber(type) ? DbDataType.Decimal : type, ">", paramName, fieldValue);
    }

    public static IParamBuilder createGreatThanSql(DbContext context, IFieldInfo field, String paramName, Object fieldValue)
    {
    	DbDataType dataType = field.getDataType();
    	return createSingleSql(context, field.getFieldName(), MetaDataUtil.isNumber(dataType) ? DbDataType.Decimal : dataType, ">", paramName, fieldValue);
    }

    /**
     * Same numeric-to-Decimal rule as createGreatThanSql, using "<".
     */
    public static IParamBuilder createLessThanSql(DbContext context, String fieldName, DbDataType type, Object fieldValue)
    {
    	return createSingleSql(context, fieldName, MetaDataUtil.isNumber(type) ? DbDataType.Decimal : type, "<", fieldValue);
    }

    public static IParamBuilder createLessThanSql(DbContext context, IFieldInfo field, Object fieldValue)
    {
    	DbDataType dataType = field.getDataType();
    	return createSingleSql(context, field.getFieldName(), MetaDataUtil.isNumber(dataType) ? DbDataType.Decimal : dataType, "<", fieldValue);
    }

    public static IParamBuilder createLessThanSql(DbContext context, String fieldName, DbDataType type, String paramName, Object fieldValue)
    {
    	return createSingleSql(context, fieldName, MetaDataUtil.isNumber(type) ? DbDataType.Decimal : type, "<", paramName, fieldValue);
    }

    public static IParamBuilder createLessThanSql(DbContext context, IFieldInfo field, String paramName, Object fieldValue)
    {
    	DbDataType dataType = field.getDataType();
    	return createSingleSql(context, field.getFieldName(), MetaDataUtil.isNumber(dataType) ? DbDataType.Decimal : dataType, "<", paramName, fieldValue);
    }

    /**
     * Same numeric-to-Decimal rule, using ">=".
     */
    public static IParamBuilder createGreatEqualThanSql(DbContext context, String fieldName, DbDataType type, Object fieldValue)
    {
    	return createSingleSql(context, fieldName, MetaDataUtil.isNumber(type) ? DbDataType.Decimal : type, ">=", fieldValue);
    }

    public static IParamBuilder createGreatEqualThanSql(DbContext context, IFieldInfo field, Object fieldValue)
    {
    	DbDataType dataType = field.getDataType();
    	return createSingleSql(context, field.getFieldName(), MetaDataUtil.isNumber(dataType) ? DbDataType.Decimal : dataType, ">=", fieldValue);
    }

    public static IParamBuilder createGreatEqualThanSql(DbContext context, String fieldName, DbDataType type, String paramName, Object fieldValue)
    {
    	return createSingleSql(context, fieldName, MetaDataUtil.isNumber(type) ? DbDataType.Decimal : type, ">=", paramName, fieldValue);
    }

    public static IParamBuilder createGreatEqualThanSql(DbContext context, IFieldInfo field, String paramName, Object fieldValue)
    {
    	DbDataType dataType = field.getDataType();
    	return createSingleSql(context, field.getFieldName(), MetaDataUtil.isNumber(dataType) ? DbDataType.Decimal : dataType, ">=", paramName, fieldValue);
    }

    /**
     * Same numeric-to-Decimal rule, using "<=".
     */
    public static IParamBuilder createLessEqualThanSql(DbContext context, String fieldName, DbDataType type, Object fieldValue)
    {
    	return createSingleSql(context, fieldName, MetaDataUtil.isNumber(type) ? DbDataType.Decimal : type, "<=", fieldValue);
    }

    public static IParamBuilder createLessEqualThanSql(DbContext context, IFieldInfo field, Object fieldValue)
    {
    	DbDataType dataType = field.getDataType();
    	return createSingleSql(context, field.getFieldName(), MetaDataUtil.isNumber(dataType) ? DbDataType.Decimal : dataType, "<=", fieldValue);
    }

    public static IParamBuilder createLessEqualThanSql(DbContext context, String fieldName, DbDataType type, String paramName, Object fieldValue)
    {
    	return createSingleSql(context, fieldName, MetaDataUtil.isNumber(type) ? DbDataType.Decimal : type, "<=", paramName, fieldValue);
    }

    public static IParamBuilder createLessEqualThanSql(DbContext context, IFieldInfo field, String paramName, Object fieldValue)
    {
    	DbDataType dataType = field.getDataType();
    	return createSingleSql(context, field.getFieldName(), MetaDataUtil.isNumber(dataType) ? DbDataType.Decimal : dataType, "<=", paramName, fieldValue);
    }
    
    /**
     * Produces "<escaped field> IS NULL" with no parameters.
     */
    public static IParamBuilder createNullSql(DbContext context, IFieldInfo field)
    {
    	return internalCreateSingleNoValueSql(context, field.getFieldName(), field.getDataType(), "IS NULL");
    }
    
    public static IParamBuilder createNotNullSql(DbContext context, IFieldInfo field)
    {
    	return internalCreateSingleNoValueSql(context, field.getFieldName(), field.getDataType(), "IS NOT NULL");
    }
    
    /**
     * For string fields on a provider that supports empty checks, the result is "(f IS NULL) OR (f
     * = ?)" with the empty string bound under the field name. Every other case reduces to the IS
     * NULL condition alone.
     */
    public static IParamBuilder createEmptySql(DbContext context, IFieldInfo field)
    {
    	if(context.getSqlProvider().isSupportEmptyCheck() && MetaDataUtil.isString(field.getDataType())) 
    	{
    		return createParamBuilderWithOr(createNullSql(context, field), createSingleSql(context, field, "=", ""));
    	}
    	else
    	{
    		return createNullSql(context, field);
    	}
    }
    
    /**
     * Counterpart of createEmptySql: "(f IS NOT NULL) AND (f <> ?)" with "" bound, or just IS NOT
     * NULL when the provider or type does not qualify.
     */
    public static IParamBuilder createNotEmptySql(DbContext context, IFieldInfo field)
    {
    	if(context.getSqlProvider().isSupportEmptyCheck() && MetaDataUtil.isString(field.getDataType())) 
    	{
    		return createParamBuilder(createNotNullSql(context, field), createSingleSql(context, field, "<>", ""));
    	}
    	else
    	{
    		return createNotNullSql(context, field);
    	}
    }
    
    /**
     * Both bounds are optional and inclusive, and empty strings are skipped. One bound gives that
     * single condition unwrapped, and two empty bounds make createParamBuilder return null.
     * Date-type values are parsed with "yyyy-MM-dd" or "yyyy-MM-dd HH:mm:ss", while other types
     * bind the strings as given.
     */
    public static IParamBuilder createBetweenSql(DbContext context, IFieldInfo fieldInfo, String startValue, String endValue)
    {
    	IParamBuilder start = null, end = null;
    	
    	// MetaDataUtil.isDate decides which types count as dates; only DateTime switches to the
    	// pattern with a time part.
    	if(MetaDataUtil.isDate(fieldInfo.getDataType()))
		{
			String format = "yyyy-MM-dd";
			if(fieldInfo.getDataType() == DbDataType.DateTime)
			{
				format = "yyyy-MM-dd HH:mm:ss";
			}
			
			if(StringKit.isNotEmpty(startValue))
			{
				start = ParamBuilder.createGreatEqualThanSql(context, fieldInfo, DateKit.parse(startValue, format));
			}
			
			if(StringKit.isNotEmpty(endValue))
			{
				// A Date end bound becomes "< end + 1 day" rather than "<= end", so for an end day
				// D every value on D is included; DateTime uses the parsed instant with "<=".
				if(fieldInfo.getDataType() == DbDataType.Date)
				{
					end = ParamBuilder.createLessThanSql(context, fieldInfo, DateKit.offsetDay(DateKit.parse(endValue, format), 1));
				}
				else
				{
					end = ParamBuilder.createLessEqualThanSql(context, fieldInfo, DateKit.parse(endValue, format));
				}
			}
		}
		else
		{
			if(StringKit.isNotEmpty(startValue))
			{
				start = ParamBuilder.createGreatEqualThanSql(context, fieldInfo, startValue);
			}
			
			if(StringKit.isNotEmpty(endValue))
			{
				end = ParamBuilder.createLessEqualThanSql(context, fieldInfo, endValue);
			}
		}
    	
    	// Start and end are ANDed, e.g. "(f >= ?) AND (f <= ?)" with the start parameter first.
    	return ParamBuilder.createParamBuilder(start, end);
    }
    
    /**
     * Complement of createBetweenSql: the condition matches values below start OR above end. It
     * uses the same parsing and the same one-day shift for Date, so a Date end day D gives ">= D +
     * 1 day".
     */
    public static IParamBuilder createNotBetweenSql(DbContext context, IFieldInfo fieldInfo, String startValue, String endValue)
    {
    	IParamBuilder start = null, end = null;
    	
    	if(MetaDataUtil.isDate(fieldInfo.getDataType()))
		{
			String format = "yyyy-MM-dd";
			if(fieldInfo.getDataType() == DbDataType.DateTime)
			{
				format = "yyyy-MM-dd HH:mm:ss";
			}
			
			if(StringKit.isNotEmpty(startValue))
			{
				start = ParamBuilder.createLessThanSql(context, fieldInfo, DateKit.parse(startValue, format));
			}
			
			if(StringKit.isNotEmpty(endValue))
			{
				if(fieldInfo.getDataType() == DbDataType.Date)
				{
					end = ParamBuilder.createGreatEqualThanSql(context, fieldInfo, DateKit.offsetDay(DateKit.parse(endValue, format), 1));
				}
				else
				{
					end = ParamBuilder.createGreatThanSql(context, fieldInfo, DateKit.parse(endValue, format));
				}
			}
		}
		else
		{
			if(StringKit.isNotEmpty(startValue))
			{
				start = ParamBuilder.createLessThanSql(context, fieldInfo, startValue);
			}
			
			if(StringKit.isNotEmpty(endValue))
			{
				end = ParamBuilder.createGreatThanSql(context, fieldInfo, endValue);
			}
		}
    	
    	// OR rather than AND, because a value outside the range only has to pass one side; a
    	// missing bound leaves only the other side, and two missing bounds give null.
    	return ParamBuilder.createParamBuilderWithOr(start, end);
    }
    
    /**
     * 把IN语句的值生成SQL的IN子句，每个值以参数形式传入
     *
     * @param fieldName   IN语句中的字段
     * @param values      IN子句的值，现在只支持字符串、整形、浮点三种类型，其他类型不在支持范围，请自行处理子句查询
     * @return 包含IN子句的IParamBuilder，values为空时返回NoResult
     */
    public static IParamBuilder createInSql(DbContext context, IFieldInfo fieldName, Iterable<String> values) {    
    	// values is walked three times, by Iterables.size, by the parameter loop and by the
    	// placeholder stream, so it must be re-iterable and yield the same contents each time.
    	AssertKit.notNull(fieldName);
    	AssertKit.notNull(values);
    	
    	int size = Iterables.size(values);
    	// An empty list returns the shared NoResult ("1 = 0") instead of an "IN ()" clause.
    	if(size == 0)
    	{
    		return NoResult;
    	}
    	
        // Only the six listed types pass; any other type, including dates and Decimal, throws
        // UnsupportedOperationException.
        switch (fieldName.getDataType())
        {
            case String:
            case Byte:
            case Short:
            case Int:
            case Long:
            case Double:
            	break;
            default:
                throw new UnsupportedOperationException(String.format("生成IN SQL语句的字段只支持字符串、整形、浮点三种类型，现在字段%s类型是%s，不在支持范围", fieldName.getFieldName(), fieldName.getDataType()));
        }
        
        InternalParamBuilder builder = new InternalParamBuilder();
        int index = 0;
        for(String value : values)
        {
        	// Parameters are named with the field name plus a zero-based index, so field Age with
        	// three values gives Age0, Age1 and Age2, each bound as the string value with the
        	// field's type.
        	builder.getParameters().add(fieldName.getFieldName() + index, fieldName.getDataType(), value);
        	index++;
        }
        
        // One ? per value, comma-separated, so three values give "?,?,?".
        String insql = StreamSupport.stream(values.spliterator(), false)
        		.map(input -> "?")
        		.collect(Collectors.joining(","));
        
        String field;
        // A null context is allowed here and leaves the field name unescaped.
        if(context != null) {
        	field = context.escapeName(fieldName.getFieldName());
        }
        else {
        	field = fieldName.getFieldName();
        }
        String sql = String.format("%s IN (%s)", field, insql);

        builder.setSql(sql);
        return builder;        
    }
   
    /**
     * Unlike the Iterable overload, the array forms do no data type check and bind each element as
     * it is.
     */
    public static IParamBuilder createInSql(DbContext context, IFieldInfo fieldName, Object[] values)
    {
    	return internalCreateInSql(context, fieldName, values, false);
    }
    
    public static IParamBuilder createNotInSql(DbContext context, IFieldInfo fieldName, Object[] values)
    {
    	return internalCreateInSql(context, fieldName, values, true);
    }
    
    /**
     * Builds "field IN (?,?,...)", or the same with NOT before IN, with one parameter per element
     * named with the field name plus its index. An empty array returns NoResult for both IN and
     * NOT IN, and a null context leaves the name unescaped.
     */
    private static IParamBuilder internalCreateInSql(DbContext context, IFieldInfo fieldName, Object[] values, boolean not)
    {
    	AssertKit.notNull(fieldName);
    	AssertKit.notNull(values);
    	
    	int size = values.length;
    	if(size == 0)
    	{
    		return NoResult;
    	}
    	
    	String field;
        if(context != null) {
        	field = context.escapeName(fieldName.getFieldName());
        }
        else {
        	field = fieldName.getFieldName();
        }
        
        StringBuilder sql = new StringBuilder(field);
	    if(not) {
	    	sql.append(" NOT ");
	    }
	    sql.append(" IN (");
        
        InternalParamBuilder builder = new InternalParamBuilder();
        for(int i = 0;i < values.length;i++)
        {
        	Object value = values[i];
        	// The last placeholder has no trailing comma, so two values give "?,?".
        	if(i == values.length - 1) 
        	{
        		sql.append("?");
        	}
        	else
        	{
        		sql.append("?,");
        	}
        	
        	builder.getParameters().add(fieldName.getFieldName()+i, fieldName.getDataType(), value);
        }
        sql.append(")");
        builder.setSql(sql.toString());
        return builder;
    }
}
