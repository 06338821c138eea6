/*
 * Converts month values between "yyyy-MM" text and the pattern held in its MonthFormat, forward on
 * handling and back on reverse handling. Only fields typed Int, Long, Decimal, String or Text are
 * converted; other types pass through. It runs in the before-constraint list.
 */
package com.valrerio.creater.data.handler;

import com.valrerio.core.data.DbNull;
import com.valrerio.core.sys.DataNewException;
import com.valrerio.core.toolkit.DateKit;
import com.valrerio.core.toolkit.StringKit;
import com.valrerio.creater.data.handler.impl.MonthFormat;
import com.valrerio.creater.metadata.IFieldInfo;
import com.valrerio.creater.sys.IInputData;

public class MonthFormatHandler extends BaseDataHandler {

    public MonthFormatHandler(IFieldInfo field, MonthFormat format){
        super(field);
        this.format = format;
        setActiveAfterConstraint(false);
    }
    private MonthFormat format;

    public MonthFormat getFormat() {
        return format;
    }

    public void setFormat(MonthFormat format) {
        this.format = format;
    }

    /**
     * 对字段数据进行二次处理，返回处理后的数据。处理需要保证数据的各种情况都能兼容，即null，DBNULL等等
     */
    @Override
    public Object handleDataValue(IInputData inputData, Object value) {
        if(getField() == null){
            throw new DataNewException("无法对未知字段进行二次数据处理",null);
        }
        // Null, DbNull and blank text are returned as they are, so empty cells never reach the
        // date parser.
        if(value == null || value == DbNull.value || StringKit.isBlank(value.toString()))
            return value;

        switch(getField().getDataType()){
            case Int:
            case Long:
            case Decimal:
            case String:
            case Text:{
                // The value's text must parse as "yyyy-MM", and the date is then formatted with
                // the MonthFormat content. The format must be non-null here, or getContent throws
                // NullPointerException.
                value = DateKit.format(DateKit.parse(value.toString(),"yyyy-MM"),getFormat().getContent());
            }break;
            default:break;
        }
        return value;
    }

    /**
     * 反向数据处理
     */
    @Override
    public Object reverseHandleDataValue(IInputData inputData, Object value) {
        if(getField() == null){
            throw new DataNewException("无法对未知字段进行二次数据处理",null);
        }
        if(value == null || value == DbNull.value || StringKit.isBlank(value.toString()))
            return value;

        switch(getField().getDataType()){
            case Int:
            case Long:
            case Decimal:
            case String:
            case Text:{
                // Mirror of the forward step: the text is parsed with the MonthFormat content and
                // written back as "yyyy-MM".
                value = DateKit.format(DateKit.parse(value.toString(),getFormat().getContent()),"yyyy-MM");
            }break;
            default:break;
        }
        return value;
    }

}
