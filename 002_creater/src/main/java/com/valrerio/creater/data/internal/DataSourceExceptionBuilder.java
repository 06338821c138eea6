/*
 * Turns data source and decoder configuration failures into exceptions, with message texts looked
 * up by key from the data_source_error_message resource bundle. One shared instance, created at
 * class load, does the lookups. Each static method picks a message key and passes the arguments
 * either to getMessage, for the exceptions it throws itself, or to the inherited
 * packageToDataNewExceptionWithoutCause helper. Decoder registration names are cut to the part
 * after the first "___" before they go into a message.
 */
package com.valrerio.creater.data.internal;

import com.valrerio.core.exception.IMessageLoader;
import com.valrerio.core.exception.ResourceBundleMessageLoader;
import com.valrerio.core.internal.AbstractNamedExceptionBuilder;
import com.valrerio.core.sys.BaseApplication;
import com.valrerio.creater.data.FieldConfigException;
import com.valrerio.creater.metadata.DbDataType;
import com.valrerio.creater.metadata.DecoderType;
import com.valrerio.creater.metadata.ITableScheme;

import java.util.Locale;

public class DataSourceExceptionBuilder extends AbstractNamedExceptionBuilder {

    private final static String RESOURCE_PATH = "data_source_error_message";
    private final static String NICK_NAME_CONFIG_ERROR_CODE = "nick_name_config_error";                         //字段配置xml错误
    private final static String DECODE_TYPE_MISMATCH_ERROR_CODE = "easy_search_decode_type_mismatch_error";     //数据的编码类型与配置不一致
    private final static String NONSUPPORT_DISPLAY_ERROR_CODE = "none_support_display_error";                   //编码配置中没有显示值信息
    private final static String TABLE_DO_NOT_HAS_NICKNAME_ERROR_CODE = "table_do_not_has_nickname_error";
    private final static String FIELD_CHECK_ERROR_CODE = "field_check_error";
    private final static String FORM_CONFIG_CHECK_ERROR = "form_config_check_error";
    private final static String EASY_CODE_TABLE_NAME_ERROR = "easy_code_table_name_error";
    private final static String CAN_NOT_TRANS_VALUE_TO_TYPE = "can_not_trans_value_to_type";                    //无法将数据转换为确切的格式

    /**
     * Created during class initialisation. The message key constants declared after it are
     * compile-time constants, so their place in the file does not matter.
     */
    private static DataSourceExceptionBuilder instance = new DataSourceExceptionBuilder();

    private final static String DECODER_NOT_EXISTS = "decoder_not_exists";
    private final static String DECODER_CONFIG_INCORRECT = "decoder_config_incorrect";

    protected DataSourceExceptionBuilder(String name, IMessageLoader loader) {
        super(name, loader);
    }

    /**
     * The locale comes from the application setting's culture through getIfAppStarted, with
     * Locale.getDefault() passed as the fallback value.
     */
    public DataSourceExceptionBuilder() {
        super("DataSource异常构造器", new ResourceBundleMessageLoader(
                BaseApplication.getBase().getIfAppStarted(app -> ((BaseApplication) app).getAppSetting().getCulture(), Locale.getDefault()),
                DataSourceExceptionBuilder.RESOURCE_PATH));
    }

    /**
     * When webpost is set, the formatted text is thrown as a WebPostException for the client.
     * Otherwise the key and arguments go to the inherited packaging helper with no error object.
     */
    public static void throwTransWrongValueTypeException(String nickName, DbDataType type, String value, boolean webpost) {
        if (webpost) {
            throw new WebPostException(instance.getMessage(CAN_NOT_TRANS_VALUE_TO_TYPE, nickName, type, value));
        } else {
            instance.packageToDataNewExceptionWithoutCause(null, CAN_NOT_TRANS_VALUE_TO_TYPE, nickName, type, value);
        }
    }

    /**
     * Unlike the three-argument overload, this one always throws a WebPostException built from the
     * formatted message.
     */
    public static void throwNickNameConfigException(String nickName, String errorConfig) {
        throw new WebPostException(instance.getMessage(NICK_NAME_CONFIG_ERROR_CODE, nickName, errorConfig));
    }

    public static void throwNickNameConfigException(Object errorObject, String nickName, String errorConfig) {
        instance.packageToDataNewExceptionWithoutCause(errorObject, NICK_NAME_CONFIG_ERROR_CODE, nickName, errorConfig);
    }

    public static void throwDecodeTypeMismatchException(Object errorObject, String tableName, String code, DbDataType dbDataType) {
        instance.packageToDataNewExceptionWithoutCause(errorObject, DECODE_TYPE_MISMATCH_ERROR_CODE, tableName, code, dbDataType);
    }

    public static void throwNonsupportDisplayException(Object errorObject, DecoderType decoderType, String regName) {
        // regName must not be null. Only the text after the first "___" is kept: "Mod___Users"
        // gives "Users", and "A___B___C" gives "B___C".
        if (regName.contains("___")) {
            regName = regName.substring(regName.indexOf("___") + 3);
        }
        instance.packageToDataNewExceptionWithoutCause(errorObject, NONSUPPORT_DISPLAY_ERROR_CODE, decoderType.name(), regName);
    }

    public static void throwTableDoNotHasNickNameException(Object errorObject, String tableName, String errorMessage, String nickName) {
        instance.packageToDataNewExceptionWithoutCause(errorObject, TABLE_DO_NOT_HAS_NICKNAME_ERROR_CODE, tableName, errorMessage, nickName);
    }

    public static void throwFieldCheckException(Object errorObject, String tableName, String nickName, String errorMessage, String checkNickName) {
        instance.packageToDataNewExceptionWithoutCause(errorObject, FIELD_CHECK_ERROR_CODE, tableName, nickName, errorMessage, checkNickName);
    }

    public static void throwFormCheckException(Object errorObject, String errorMessage, String tableName, String checkNickName) {
        instance.packageToDataNewExceptionWithoutCause(errorObject, FORM_CONFIG_CHECK_ERROR, errorMessage, tableName, checkNickName);
    }

    public static void throwEasySearchConfigException(Object errorObject, String tableName, String fieldName) {
        instance.packageToDataNewExceptionWithoutCause(errorObject, EASY_CODE_TABLE_NAME_ERROR, tableName, fieldName);
    }

    /**
     * Uses the same "___" shortening as throwNonsupportDisplayException. The shortened name is a
     * message argument and is also stored on the exception together with the decoder type.
     */
    public static void throwDecoderNotExistException(DecoderType decoderType, String regName) {
        if (regName.contains("___")) {
            regName = regName.substring(regName.indexOf("___") + 3);
        }
        throw new DecoderNotExistsException(
                decoderType, regName, instance.getMessage(DECODER_NOT_EXISTS, decoderType.name(), regName)
        );
    }

    public static void throwDecoderNotSupportDecodeException(final DecoderType decoderType, final String regName, final ITableScheme tableScheme) {
        // Throws with a fixed message and an empty string as the field argument.
        throw new FieldConfigException(
                "编码字段或显示字段未正确配置！",
                ""
        );
    }

    public static void throwDecoderFieldNotExistsException(final DecoderType decoderType, final String regName, final ITableScheme tableScheme, String displayName,
                                                           String field) {
        // The message embeds displayName and field, and field is also passed as the second
        // constructor argument.
        throw new FieldConfigException(
                "引用的解码对象中的" + displayName + "(" + field + ")对应的元数据字段不存在！",
                field
        );
    }
}
