/*
 * Column names and field definitions shared by code tables. They cover the code value, name,
 * pinyin, sort, delete, parent, leaf and info columns, the nicknames Value and Name, and the
 * reference table name REF.
 */
package com.valrerio.creater.decoder;

import com.valrerio.creater.metadata.FieldItem;
import com.valrerio.creater.metadata.KeyFieldItem;

/**
 * 代码转换常量.
 */
public class DecoderConst {
	
    public static final String CODE_FIELD_NAME = "CODE_VALUE";
    public static final String NAME_FIELD_NAME = "CODE_NAME";
    public static final String CODE_NICK_NAME = "Value";
    public static final String NAME_NICK_NAME = "Name";
    /**
     * 拼音字段
     */
    public static final String PY_FIELD_NAME = "CODE_PY";
    public static final String SORT_FIELD_NAME = "CODE_SORT";
    public static final String DEL_FIELD_NAME = "CODE_DEL";
    public static final String REF_TABLE_NAME = "REF";
    public static final String PARENT_FIELD_NAME = "CODE_PARENT";
    public static final String LEAF_FIELD_NAME = "CODE_IS_LEAF";
    public static final String INFO_FIELD_NAME = "CODE_INFO";
    /**
     * Evaluates to "CODE_SORT, CODE_VALUE": the sort column first, then the code.
     */
    public static final String DEFAULT_ORDER = 
            SORT_FIELD_NAME + ", " + CODE_FIELD_NAME;

    /**
     * 关键字段
     */
    public static final FieldItem CODE_FIELD = new KeyFieldItem(CODE_FIELD_NAME);
    /**
     * Unlike CODE_FIELD, these are plain FieldItem instances, not key fields.
     */
    public static final FieldItem NAME_FIELD = new FieldItem(NAME_FIELD_NAME);
    public static final FieldItem PY_FIELD = new FieldItem(PY_FIELD_NAME);
    public static final FieldItem SORT_FIELD = new FieldItem(SORT_FIELD_NAME);
    /**
     * ACTIVE_FIELD is backed by the CODE_DEL column.
     */
    public static final FieldItem ACTIVE_FIELD = new FieldItem(DEL_FIELD_NAME);

}
