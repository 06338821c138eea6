/*
 * Trims the text of String and Text fields according to the chosen TrimType before constraints
 * run; other field types are rejected.
 */
package com.valrerio.creater.data.handler;

import com.valrerio.core.data.DbNull;
import com.valrerio.core.sys.DataNewException;
import com.valrerio.core.toolkit.StringKit;
import com.valrerio.creater.metadata.DbDataType;
import com.valrerio.creater.metadata.IFieldInfo;
import com.valrerio.creater.sys.IInputData;

/**
 * 字符字段的数据去除空格等
 */
public class StringTrimHandler extends BaseDataHandler {

    public StringTrimHandler(IFieldInfo field, TrimType type){
        super(field);
        this.trimType = type;
        setActiveAfterConstraint(false);
    }

    private TrimType trimType;

    public final TrimType getTrimType() {
        // A null type is replaced lazily with LeftAndRight and keeps that value afterwards.
        if(trimType == null)
            trimType = TrimType.LeftAndRight;
        return trimType;
    }

    @Override
    public Object handleDataValue(IInputData inputData, Object value){
        // Checked on each call, not in the constructor, so a wrongly typed field fails only when a
        // value is handled.
        if(getField() == null || (getField().getDataType() != DbDataType.String && getField().getDataType() != DbDataType.Text)){
            throw new DataNewException("无法对字段["+(getField() == null?"未知":getField().getDisplayName())+"]类型为:"+(getField() == null?"未知":getField().getDataType())+"进行二次数据处理",null);
        }
        // Unlike MonthFormatHandler, blank strings are not skipped and still go through the trim.
        if(value == null || value == DbNull.value)
            return value;
        // Any non-null value is turned into text first, so every listed trim type returns the
        // StringKit result for that text.
        final String strValue = value.toString();
        switch(getTrimType()){
            case Left:{
                value = StringKit.trimStart(strValue);
            }break;
            case Right:{
                value = StringKit.trimEnd(strValue);
            }break;
            case Center:{
                value = StringKit.cleanCenter(strValue);
            }break;
            case All:{
                value = StringKit.cleanBlank(strValue);
            }break;
            case LeftAndRight:{
                value = StringKit.trim(strValue);
            }break;
            default: break;
        }
        return value;
    }
}
