/*
 * Accumulates conditions into one AND-joined SQL string and a parameter list, parenthesizing each
 * condition as it arrives. add takes either a builder, whose parameters are appended, or raw SQL
 * that adds no parameters.
 */
package com.valrerio.creater.data;

import com.valrerio.core.toolkit.AssertKit;
import com.google.common.base.Strings;

/**
 * 以AND连接的SQL条件及其参数
 *
 */
public final class ParamBuilderContainer implements IParamBuilder
{
	private final StringBuilder sql = new StringBuilder();
	private final DbParameterList params = new DbParameterList();
	
	@Override
	public final String getSql()
	{
		return sql.toString();
	}
	
	@Override
	public final DbParameterList getParameters()
	{
		return params;
	}
	
	public final boolean isEmpty()
	{
		return sql.length() == 0;
	}
	
	/**
	 * A null builder is ignored, but a builder with empty SQL or a null parameter list fails the
	 * assertion.
	 */
	public final void add(IParamBuilder builder)
	{
		if(builder == null)
		{
			return;
		}
		
		String sql = builder.getSql();
		AssertKit.notEmpty(sql, "传入参数builder生成的Sql为空，这是不允许的");
		addSql(sql);
		
		DbParameterList parameters = builder.getParameters();
		AssertKit.notNull(parameters, "传入参数builder调用GetParameters返回为空，这是不允许的");
		params.add(parameters);
	}
	
	private final void addSql(String sql)
	{
		if(this.sql.length() == 0)
		{
			this.sql.append("(").append(sql).append(")");
		}
		else
		{
			this.sql.append(" AND ").append("(").append(sql).append(")");
		}
	}
	
	public final void add(String sql)
	{
		if(Strings.isNullOrEmpty(sql))
		{
			return;
		}
		
		addSql(sql);
	}
	
	/**
	 * The new container gets the same SQL text and this container's parameters added to its own
	 * list, so later add calls on either container leave the other unchanged.
	 */
	public final ParamBuilderContainer copy()
	{
		ParamBuilderContainer result = new ParamBuilderContainer();
		result.sql.append(sql.toString());
		result.params.add(params);
		return result;
	}
}
