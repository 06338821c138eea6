/*
 * Base constraint for a field whose input comes from an EasySearch decoder. checkError returns
 * null, so this class reports no error by itself. Subclasses build messages with
 * createErrorObject(EasySearchErrorType) and read the posted row with getPostRow. The constructor
 * marks the constraint as a first check and derives the hidden companion field name.
 */
package com.valrerio.creater.decoder;

import com.valrerio.core.toolkit.AssertKit;
import com.valrerio.creater.data.DataRow;
import com.valrerio.creater.data.DataSet;
import com.valrerio.creater.data.DataTable;
import com.valrerio.creater.data.FieldErrorInfo;
import com.valrerio.creater.data.constraint.BaseConstraint;
import com.valrerio.creater.metadata.IFieldInfo;
import com.valrerio.creater.sys.IInputData;

/**
 * 用于对EasySearch的检查。
 * <p>
 * 它只是一个框，不是一个具体的检查。具体的检查需要通过重写它来完成。
 */
public class EasySearchConstraint extends BaseConstraint {

    /**
     * EasySearch解码器的登记名称
     */
    private final String regName;

    /**
     * EasySearch名称
     */
    private String easySearchName;
    /**
     * EasySearch的名称，所绑定的hdCtrl字段名称
     */
    private String hdFieldName;

    /**
     * EasySearch名称
     *
     * @return
     */
    public final String getEasySearchName() {
        return this.easySearchName;
    }

    /**
     * EasySearch的名称，所绑定的hdCtrl字段名称
     *
     * @return
     */
    public final String getHdFieldName() {
        return this.hdFieldName;
    }

    /**
     * 用于对EasySearch的检查。
     *
     * @param field 约束的字段
     * @param regName EasySearch解码器的登记名称
     */
    public EasySearchConstraint(IFieldInfo field, String regName) {
        super(field);
        // The register name must not be empty. easySearchName starts equal to it.
        AssertKit.notEmpty(regName);

        this.setFirstCheck(true);
        // The hidden field name is "hd" plus the field's nick name; for example, nick name "Dept"
        // gives "hdDept".
        this.hdFieldName = "hd" + field.getNickName();
        this.regName = regName;
        this.easySearchName = regName;
    }

    @Override
    protected FieldErrorInfo checkError(IInputData inputData, String value, int record, Object... customValue) {
        //本方法无效
        return null;
    }

    protected final FieldErrorInfo createErrorObject(EasySearchErrorType error) {

        // NotExist and VariousTwo get a message prefixed with the field's display name. Any other
        // type, such as None, keeps "" and still creates an error object with an empty message.
        String result = "";
        switch (error) {
            case NotExist:
                result = this.getField().getDisplayName() + "不存在";
                break;
            case VariousTwo:
                result = this.getField().getDisplayName() + "有二义性，请勿直接输入汉字，选择相应的项目即可";
                break;
            default:

                break;
        }
        return this.createErrorObject(result);
    }

    /**
     * 获取一个相对行。
     *
     * @param inputData
     * @return
     */
    protected final DataRow getPostRow(IInputData inputData, int record) {
        // The posted object is cast to DataSet, and the cast fails if it is anything else. The row
        // is found by this constraint's table name and the record index.
        DataSet dataset = (DataSet) inputData.getPostObject();
        DataTable table = dataset.getTables().getItem(this.getTableName());
        DataRow row = table.getRows().getItem(record);
        return row;
    }
}
