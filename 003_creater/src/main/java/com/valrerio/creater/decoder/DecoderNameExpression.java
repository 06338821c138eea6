package com.valrerio.creater.decoder;

import com.valrerio.creater.data.DataRow;
import com.valrerio.creater.data.JuelContext;
import com.valrerio.creater.data.JuelExpression;

/**
 * 代码转换名称转换表达式.
 */
class DecoderNameExpression
{
    private String expression;
    /**
     * 初始化 一个 DecoderNameExpression 类的新实例.
     *
     * @param expression 表达式
     */
    public DecoderNameExpression(String expression)
    {
        this.expression = expression;
    }

    /**
     * 获得解码数据.
     *
     * @param row 数据行
     * @return String 解码数据
     */
    public String execute(DataRow row)
    {
    	
        // Evaluates the expression against this one row, which is wrapped as the only context. The
        // expression is evaluated again on every call.
        return JuelExpression.execute(expression, new JuelContext[]{new JuelDataRow(row)});
    }
}
