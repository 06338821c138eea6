/*
 * Holds one table column's configuration as read from the DataNew XML through the annotated
 * fields, and exposes it through the field-info, registration-name and read-callback interfaces.
 * The reader fills the annotated fields first and then calls onReadObject. That callback completes
 * nickName from fieldName when it is missing, builds the decoder and passes the final nickName to
 * the upload configuration. Most getters return the read values as they are, while getLayout and
 * getDisplayName substitute a default when nothing was configured. Because getRegName returns
 * nickName, the nickName is the key under which a field is registered and looked up by nickName.
 */
package com.valrerio.creater.data.impl;

import com.valrerio.core.data.MultiLanguageText;
import com.valrerio.core.sys.IConfigCreator;
import com.valrerio.core.sys.IReadObjectCallback;
import com.valrerio.core.sys.IRegName;
import com.valrerio.core.sys.NamespaceType;
import com.valrerio.core.sys.annotation.DynamicElement;
import com.valrerio.core.sys.annotation.ObjectContext;
import com.valrerio.core.sys.annotation.ObjectElement;
import com.valrerio.core.sys.annotation.SimpleAttribute;
import com.valrerio.core.sys.annotation.SimpleElement;
import com.valrerio.core.sys.annotation.TagElement;
import com.valrerio.creater.data.DefaultEditConfig;
import com.valrerio.creater.data.DefaultExtensionConfig;
import com.valrerio.creater.data.DefaultListDetailConfig;
import com.valrerio.creater.data.DefaultUploadConfig;
import com.valrerio.creater.data.HintData;
import com.valrerio.creater.data.constraint.BaseConstraint;
import com.valrerio.creater.metadata.DbDataType;
import com.valrerio.creater.metadata.FieldKind;
import com.valrerio.creater.metadata.IFieldControl;
import com.valrerio.creater.metadata.IFieldDecoder;
import com.valrerio.creater.metadata.IFieldEdit;
import com.valrerio.creater.metadata.IFieldInfoEx;
import com.valrerio.creater.metadata.IFieldLayout;
import com.valrerio.creater.metadata.IFieldListDetail;
import com.valrerio.creater.metadata.IFieldUpload;
import com.valrerio.creater.metadata.SimpleFieldDecoder;
import com.valrerio.creater.metadata.SimpleFieldLayout;
import com.valrerio.creater.sys.StringUtil;
import com.google.common.base.Strings;

import java.util.ArrayList;
import java.util.List;

/**
 * 数据库表字段基本配置项
 */
@ObjectContext()
public class FieldConfigItem implements IRegName, IFieldInfoEx, IReadObjectCallback {


    // region 属性
    // -----------------------------------------------
    private static final IFieldLayout DEFAULT_LAYOUT = SimpleFieldLayout.createDefault();

    /**
     * Not read from the configuration; it stays null until onReadObject creates it, so getDecoder
     * returns null on an instance that has not been through that callback.
     */
    private SimpleFieldDecoder decoder;
    @SimpleAttribute(required = true)
    private DbDataType dataType;
    @SimpleAttribute()
    private boolean isKey;
    @SimpleAttribute()
    private boolean isAutoInc;
    /**
     * Defaults to true, so a field is treated as nullable unless the configuration says otherwise.
     */
    @SimpleAttribute(defaultValue = "true")
    private boolean isEmpty;
    @SimpleAttribute()
    private int precision;
    /**
     * Falls back to FieldKind.Data when the attribute is absent.
     */
    @SimpleAttribute(defaultValue = "Data")
    private FieldKind kind;
    @SimpleElement(namespaceType = NamespaceType.DataNew, required = true)
    private String fieldName;
    @SimpleElement(namespaceType = NamespaceType.DataNew, required = true)
    private String nickName;
    @ObjectElement(namespaceType = NamespaceType.DataNew, required = true)
    private MultiLanguageText displayName;
    @SimpleAttribute(defaultValue = "true")
    private boolean placeHolder;
    @ObjectElement(namespaceType = NamespaceType.DataNew)
    private HintData hint;
    @SimpleElement(namespaceType = NamespaceType.DataNew)
    private int length;
    @ObjectElement(namespaceType = NamespaceType.DataNew)
    private DecoderConfigItem codeTable;
    @ObjectElement(namespaceType = NamespaceType.DataNew)
    private EasySearchConfigItem easySearch;
    @ObjectElement(namespaceType = NamespaceType.DataNew)
    private SimpleFieldLayout layout;
    @ObjectElement(namespaceType = NamespaceType.DataNew, required = true)
    private ControlConfigItem control;
    /**
     * Each constraint element is turned into a creator by the factory registered as
     * "__dn_xml_constraint_config_factory"; several may appear and they are gathered into an
     * ArrayList.
     */
    @TagElement(namespaceType = NamespaceType.DataNew)
    @DynamicElement(factoryName = "__dn_xml_constraint_config_factory", isMultiple = true, collectionType = ArrayList.class)
    private List<IConfigCreator<BaseConstraint>> constraints;
    @ObjectElement(namespaceType = NamespaceType.DataNew, useConstructor = true)
    private DefaultListDetailConfig listDetail;
    @ObjectElement(namespaceType = NamespaceType.DataNew, useConstructor = true)
    private DefaultEditConfig edit;
    @ObjectElement(namespaceType = NamespaceType.DataNew, useConstructor = true)
    private DefaultExtensionConfig extension;
    @ObjectElement(namespaceType = NamespaceType.DataNew, useConstructor = true)
    private DefaultUploadConfig upload;

    /**
     * 设置为true时使用placeHolder，false则在lbl中显示
     *
     * @param placeHolder 是否使用placeHolder
     */
    public final void setPlaceHolder(boolean placeHolder) {
        this.placeHolder = placeHolder;
    }

    /**
     * 获取是否使用placeHolder形式，true使用否则使用lbl形式
     *
     * @return 是否使用placeHolder
     */
    public final boolean isPlaceHolder() {
        return this.placeHolder;
    }

    public final HintData getHint() {
        return this.hint;
    }

    public final DecoderConfigItem getCodeTable() {
        return this.codeTable;
    }

    public final EasySearchConfigItem getEasySearch() {
        return this.easySearch;
    }

    public final DefaultExtensionConfig getExtension() {
        return this.extension;
    }
    // endregion

    // region 序列化字段顺序
    // ---------------------------------------------
    /**
     * 数据库类型
     *
     * @return 数据库类型
     */
    @Override
    public final DbDataType getDataType() {
        return this.dataType;
    }

    /**
     * 日志中显示内容
     *
     * @return 日志显示的内容，未配置时返回空字符串
     */
    @Override
    public final String getDisplayName() {
        return toString(this.displayName, "");
    }

    /**
     * 返回数据库字段名称
     *
     * @return 字段名称
     */
    @Override
    public final String getFieldName() {
        return this.fieldName;
    }

    /**
     * 获取是否自增字段
     *
     * @return true是自增字段，false不是自增字段
     */
    @Override
    public final boolean isAutoInc() {
        return isAutoInc;
    }

    /**
     * 返回是否主键字段
     *
     * @return true:主键，false:不是主键
     */
    @Override
    public final boolean isKey() {
        return isKey;
    }

    /**
     * 获取字段简称，生成指令使用简称
     *
     * @return 字段简称, 不能为空
     */
    @Override
    public final String getNickName() {
        return this.nickName;
    }

    /**
     * Runs after all annotated fields are populated, and its steps depend on that order because
     * nickName must be final before the upload configuration copies it. For example, a field
     * configured with fieldName only gets its nickName from StringUtil.getNickName(fieldName), and
     * that generated value is what getRegName and upload.setFileNameField then see.
     */
    public final void onReadObject() {
        // 如果过NickName没有那么在此自动生成
        if (Strings.isNullOrEmpty(this.nickName)) {
            // Both a null and an empty nickName trigger generation; an explicitly configured
            // nickName is kept as it is.
            this.nickName = StringUtil.getNickName(this.fieldName);
        }

        // 重置解码器
        this.decoder = new SimpleFieldDecoder(this);

        // 重置附件上传的文件名信息
        if (this.upload != null) {
            // The upload section is optional, so a field without one skips this step and getUpload
            // returns null.
            this.upload.setFileNameField(this.nickName);
        }
    }

    // endregion

    // region IDataFieldControl 接口实现
    // -------------------------------------------
    /**
     * 返回字段在页面控件中的显示配置
     *
     * @return 字段在页面控件中的显示配置
     */
    @Override
    public final IFieldControl getControl() {
        return this.control;
    }

    /**
     * 获取字段解码器
     *
     * @return 字段解码器
     */
    @Override
    public final IFieldDecoder getDecoder() {
        return this.decoder;
    }
    // endregion

    // region IDataFieldInfo接口实现
    // --------------------------------------------
    /**
     * 获取字段的种类,键或业务系统使用
     *
     * @return 字段种类
     */
    @Override
    public final FieldKind getKind() {
        return this.kind;
    }


    /**
     * 返回字段的布局, !!!不能为null
     *
     * @return 字段布局，未配置时返回默认布局
     */
    @Override
    public final IFieldLayout getLayout() {
        // Every field without a layout element shares the one static DEFAULT_LAYOUT instance.
        return this.layout == null ? DEFAULT_LAYOUT : this.layout;
    }

    /**
     * 返回数据长度
     *
     * @return 数据长度 0:代表没有限制
     */
    @Override
    public final int getLength() {
        return this.length;
    }

    /**
     * 返回数据精度,绝大部分是0，decimal数据才需要
     *
     * @return 精度
     */
    @Override
    public final int getPrecision() {
        return this.precision;
    }

    /**
     * 返回文件上传配置类
     *
     * @return 文件上传配置
     */
    @Override
    public final IFieldUpload getUpload() {
        return this.upload;
    }

    /**
     * 获取当前字段是不是可以为null
     *
     * @return 字段的EmptyAble属性
     */
    @Override
    public final boolean isEmpty() {
        return isEmpty;
    }
    // endregion

    // region IRegName接口实现
    // ----------------------------------------------------
    /*
     * 返回简称
     */
    @Override
    public final String getRegName() {
        // Returns the same value as getNickName, so a field whose nickName was generated in
        // onReadObject is registered under the generated name.
        return this.nickName;
    }
    // endregion

    // region IFieldInfoEx 接口实现
    // ------------------------------------------------
    @Override
    public final List<IConfigCreator<Object>> getConstraints() {
        // Returns the stored list itself through a raw cast, so callers see the BaseConstraint
        // creators typed as Object creators.
        return (List) this.constraints;
    }

    @Override
    public final IFieldEdit getEdit() {
        return this.edit;
    }

    @Override
    public final IFieldListDetail getListDetail() {
        return this.listDetail;
    }
    // endregion

    // region 功能函数
    // -----------------------------------------------
    public static String toString(MultiLanguageText lang, String defaultValue) {
        // Gives defaultValue for a null text and otherwise the text's own toString result.
        return (lang == null) ? defaultValue : lang.toString();
    }

    @Override
    public final String toString() {
        // Formats as "[nickName, dataType]"; for example, a field with nickName UserName prints
        // "[UserName, " followed by its data type and "]".
        return String.format("[%s, %s]", this.nickName, this.dataType);
    }
    // endregion
}
