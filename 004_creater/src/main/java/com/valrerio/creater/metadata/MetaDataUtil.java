/*
 * Static helpers shared by the metadata layer: page styles are compared and matched, table schemes
 * are moved between the basic and extended interfaces, database types are mapped to and from JDBC
 * type codes and Java classes, and control types are sorted into fixed sets. There is no instance
 * state. The only shared state is the group of EnumSet constants, built once during class
 * initialization and read by the control predicates and isListDisplayField. Table schemes can also
 * be read from an XML stream or from a path resolved by PathUtil. In that case the table name can
 * be replaced after reading.
 */
package com.valrerio.creater.metadata;

import com.valrerio.core.sys.DataNewConst;
import com.valrerio.core.sys.ObjectUtil;
import com.valrerio.core.sys.PathUtil;
import com.valrerio.core.sys.ReadSettings;
import com.valrerio.core.toolkit.AssertKit;
import com.valrerio.creater.data.impl.ResourceTableScheme;
import com.valrerio.creater.metadata.impl.InternalTableScheme;
import com.valrerio.creater.metadata.impl.InternalTableSchemeEx;
import com.google.common.base.Function;
import com.google.common.base.Strings;

import java.io.InputStream;
import java.math.BigDecimal;
import java.sql.Types;
import java.util.Date;
import java.util.EnumSet;
import java.util.Set;

public class MetaDataUtil {

  /**
   * Holds Update and Insert together and is public, so callers can test a PageStyle against both
   * at once.
   */
  public static final EnumSet<PageStyle> EDIT_PAGE = EnumSet.of(PageStyle.Update,
                                                                PageStyle.Insert);

  /**
   * Controls that isListDisplayField keeps out of list columns: the hidden field, the grid-style
   * controls and the sub table.
   */
  private static final Set<ControlType> NOT_LIST_CONTROL = EnumSet.of(ControlType.Hidden,
                                                                      ControlType.CheckBoxGrid,
                                                                      ControlType.RadioGrid,
                                                                      ControlType.CompositeGrid,
                                                                      ControlType.NumberTextGrid,
                                                                      ControlType.TextGrid,
                                                                      ControlType.SubTable);

  /**
   * Each set below is built once by its create method during class initialization. The predicates
   * further down only call contains, which returns false for a null control type.
   */
  private static final EnumSet<ControlType> textControls         = createTextCtrlSet();
  private static final EnumSet<ControlType> emptyControls        = createEmptyCtrlSet();
  private static final EnumSet<ControlType> dateControls         = createDateCtrlSet();
  private static final EnumSet<ControlType> multipleValueControls = createMultipleValueCtrlSet();
  private static final EnumSet<ControlType> listEditControls      = createListEditSupportCtrlSet();
  private static final EnumSet<ControlType> virtualControls       = createVirtualCtrlSet();
  private static final EnumSet<ControlType> unEditableControls    = createUnEditableCtrlSet();
  private static final EnumSet<ControlType> needFillControls      = createNeedFillCtrlSet();

  /**
   * 是否相同PageStyle
   *
   * @param style1
   * @param style2
   * @return
   */
  public static boolean equals(IPageStyle style1, IPageStyle style2) {
    // Two null styles count as equal, while exactly one null does not.
    if (style1 == null && style2 == null) {
      return true;
    }

    if (style1 == null || style2 == null) {
      return false;
    }

    // The branch is chosen by style1 alone. For Custom the operation strings are compared. For the
    // five standard styles only the enums are compared, so Update against Update is true whatever
    // the operations hold.
    switch (style1.getStyle()) {
      case Custom:
        return style1.getOperation().equals(style2.getOperation());
      case Insert:
      case Update:
      case Delete:
      case Detail:
      case List:
        return style1.getStyle() == style2.getStyle();
    }

    // None is not listed, so it lands here, and a None style never equals anything, itself
    // included.
    return false;
  }

  /**
   * 设置metaData
   *
   * @param metaData
   */
  public static void setMetaData(Object data, IPageStyle style,
                                     IMetaData metaData) {
    // A null target or null metadata makes the call a no-op. Style is asserted only after this
    // check, so a null style goes unnoticed when either of the others is null.
    if (metaData == null || data == null) {
      return;
    }

    AssertKit.notNull(style);
    // Only objects implementing ISupportMetaData take metadata, and only for styles they accept
    // through canUseMetaData; any other object is left untouched.
    if (data instanceof ISupportMetaData) {
      ISupportMetaData supportMeta = (ISupportMetaData) data;
      boolean useIt = supportMeta.canUseMetaData(style);
      if (useIt) {
        supportMeta.setMetaData(style, metaData);
      }
    }
  }

  /**
   * 转化为TableScheme
   *
   * @param meta
   * @return
   */
  public static ITableScheme convertToTableScheme(
    ITableSchemeEx meta) {
    if (meta == null) {
      return null;
    }

    // An object that already implements ITableScheme is returned as is; only otherwise is an
    // InternalTableScheme built from it.
    if (meta instanceof ITableScheme) {
      return (ITableScheme) meta;
    }

    return new InternalTableScheme(meta);
  }

  /**
   * 转化为TableSchemeEx
   *
   * @param meta
   * @return
   */
  public static ITableSchemeEx convertToTableSchemeEx(
    ITableScheme meta) {
    // Same as the two-argument form with a null converter.
    return convertToTableSchemeEx(meta, null);
  }

  /**
   * 转化为TableSchemeEx
   *
   * @param meta
   * @return
   */
  public static ITableSchemeEx convertToTableSchemeEx(
    ITableScheme meta, Function<IFieldInfo, IFieldInfoEx> converter) {
    if (meta == null) {
      return null;
    }

    // The converter is ignored when meta already implements ITableSchemeEx, because the object is
    // returned unchanged.
    if (meta instanceof ITableSchemeEx) {
      return (ITableSchemeEx) meta;
    }

    return new InternalTableSchemeEx(meta, converter);
  }

  /**
   * 确定style字符串开头
   *
   * @param search
   * @return
   */
  public static boolean startsWith(IPageStyle style, String search) {
    // A null style or an empty search string gives false.
    if (style == null || Strings.isNullOrEmpty(search)) {
      return false;
    }

    // Only custom pages with a non-empty operation can match. A standard style such as List
    // returns false even for the search "Li".
    if (style.getStyle() == PageStyle.Custom && !Strings.isNullOrEmpty(style.getOperation())) {
      return style.getOperation().startsWith(search);
    } else {
      return false;
    }
  }

  /**
   * 将DbDataType转化为JDBC的类型
   *
   * @param code
   * @return
   */
  public static int convertDbDataType(
    DbDataType code) {
    // code must not be null, since switching on a null enum throws NullPointerException. Money and
    // Decimal both map to DECIMAL, so converting back with convertToDbDataType yields Decimal, not
    // Money. Constants without a case get Types.OTHER.
    switch (code) {
      case String:
        return Types.VARCHAR;
      case Int:
        return Types.INTEGER;
      case Date:
        return Types.DATE;
      case DateTime:
        return Types.TIMESTAMP;
      case Double:
        return Types.DOUBLE;
      case Text:
        return Types.CLOB;
      case Money:
      case Decimal:
        return Types.DECIMAL;
      case Blob:
        return Types.BLOB;
      case Binary:
        return Types.BINARY;
      case Bit:
        return Types.BOOLEAN;
      case Byte:
        return Types.TINYINT;
      case Short:
        return Types.SMALLINT;
      case Long:
        return Types.BIGINT;
      case Xml:
        return Types.SQLXML;
      case Single:
        return Types.FLOAT;
      default:
        return Types.OTHER;
    }
  }

  /**
   * 转化为Class
   * @param code
   * @return
   */
  public static Class<?> convertDbDataTypeToClass(
    DbDataType code) {
    // Numeric types map to primitive classes, for example Int to int.class rather than Integer,
    // and both date kinds map to java.util.Date. Constants that are not listed fall out of the
    // switch to String.class.
    switch (code) {
      case String:
      case Text:
      case Xml:
        return String.class;
      case Int:
        return int.class;
      case Date:
      case DateTime:
        return Date.class;
      case Double:
        return double.class;
      case Money:
      case Decimal:
        return BigDecimal.class;
      case Blob:
      case Binary:
        return byte[].class;
      case Bit:
        return boolean.class;
      case Byte:
        return byte.class;
      case Short:
        return short.class;
      case Long:
        return long.class;
      case Single:
        return float.class;
    }
    return String.class;
  }

  /**
   * 字段类型是否是整数
   *
   * @param dbDataType
   */
  public static boolean isIntStyle(DbDataType dbDataType) {
    // Only the four whole-number types count; Bit is excluded here although isNumber accepts it.
    switch (dbDataType) {
      case Int:
      case Byte:
      case Short:
      case Long:
        return true;
      default:
        return false;

    }
  }

  /**
   * 字段类型是否是数字
   *
   * @param dbDataType
   */
  public static boolean isNumber(DbDataType dbDataType) {
    // Counts Bit as numeric, unlike isIntStyle. String, Text, the date types, Blob, Binary and Xml
    // return false.
    switch (dbDataType) {
      case Int:
      case Double:
      case Money:
      case Decimal:
      case Bit:
      case Byte:
      case Short:
      case Long:
      case Single:
        return true;
      default:
        return false;
    }
  }

  /**
   * 字段类型是否是字符串
   *
   * @param dbDataType
   * @return
   */
  public static boolean isString(DbDataType dbDataType) {
    // Xml is not counted, even though convertDbDataTypeToClass maps it to String.class.
    return dbDataType == DbDataType.String || dbDataType == DbDataType.Text;
  }

  /**
   * 字段类型是否是日期
   *
   * @param dbDataType
   * @return
   */
  public static boolean isDate(DbDataType dbDataType) {
    switch (dbDataType) {
      case Date:
      case DateTime:
        return true;
      default:
        return false;
    }
  }

  /**
   * 将JDBC的类型转化为DbDataType
   *
   * @param type
   * @return
   */
  public static DbDataType convertToDbDataType(
    int type, int colSize, int decimal) {
    // colSize and decimal only matter for INTEGER, DOUBLE and BIGINT. Any JDBC code not listed,
    // such as NCHAR or SQLXML, falls back to String, so Xml sent through convertDbDataType comes
    // back as String.
    switch (type) {
      case Types.BIT:
      case Types.BOOLEAN:
        return DbDataType.Bit;
      case Types.CHAR:
      case Types.VARCHAR:
        return DbDataType.String;
      case Types.CLOB:
      case Types.LONGVARCHAR:
        return DbDataType.Text;
      case Types.BLOB:
      case Types.LONGVARBINARY:
        return DbDataType.Blob;
      case Types.BINARY:
      case Types.VARBINARY:
        return DbDataType.Binary;
      case Types.NUMERIC:
      case Types.DECIMAL:
        return DbDataType.Decimal;
      case Types.TINYINT:
        return DbDataType.Byte;
      case Types.SMALLINT:
        return DbDataType.Short;
      case Types.INTEGER:
        // Wide INTEGER columns are widened: colSize 9 stays Int, 10 to 19 (for example 11) gives
        // Long, and 20 or more gives Decimal.
        if (colSize >= 10 && colSize < 20) {
          return DbDataType.Long;
        }
        if (colSize >= 20) {
          return DbDataType.Decimal;
        }
        return DbDataType.Int;
      case Types.REAL:
      case Types.FLOAT:
        return DbDataType.Single;
      case Types.DOUBLE:
        // A DOUBLE stays Double only below 16 digits and 6 decimals. colSize 15 with decimal 2
        // gives Double, while colSize 15 with decimal 6 or colSize 16 gives Decimal.
        if (colSize < 16 && decimal < 6) {
          return DbDataType.Double;
        }
        return DbDataType.Decimal;
      // colSize 19 gives Long; 20 or more gives Decimal.
      case Types.BIGINT:
        if (colSize >= 20) {   //like: -9223372036854775808
          return DbDataType.Decimal;
        }
        return DbDataType.Long;
      case Types.DATE:
        return DbDataType.Date;
      // TIME has no DbDataType of its own and is treated as DateTime.
      case Types.TIME:
      case Types.TIMESTAMP:
        return DbDataType.DateTime;
    }

    return DbDataType.String;
  }

  /**
   * Backs isEmptyCtrl. The grids, SubTable, Hidden and the virtual controls are not in it.
   */
  private static EnumSet<ControlType> createEmptyCtrlSet() {
    return EnumSet.of(ControlType.Text,
                      ControlType.Label,
                      ControlType.Date,
                      ControlType.DateTime,
                      ControlType.Time,
                      ControlType.Combo,
                      ControlType.CheckBox,
                      ControlType.Password,
                      ControlType.EasySearch,
                      ControlType.EasySearchText,
                      ControlType.ExpressionEditor,
                      ControlType.CheckBoxList,
                      ControlType.MultipleEasySearch,
                      ControlType.RichText,
                      ControlType.TextArea,
                      ControlType.RadioGroup,
                      ControlType.Location,
                      ControlType.RatingBar,
                      ControlType.Percentage,
                      ControlType.CityPicker,
                      ControlType.MultipleCombo,
                      ControlType.Cascader,
                      ControlType.MultipleCascader);
  }

  /**
   * Backs isDateCtrl with the three date and time pickers.
   */
  private static EnumSet<ControlType> createDateCtrlSet() {
    return EnumSet.of(ControlType.DateTime, ControlType.Date, ControlType.Time);
  }

  /**
   * Backs isTextCtrl. Label and EasySearch are left out, while EasySearchText is in.
   */
  private static EnumSet<ControlType> createTextCtrlSet() {
    return EnumSet.of(ControlType.Text,
                      ControlType.EasySearchText,
                      ControlType.TextArea,
                      ControlType.RichText,
                      ControlType.Password,
                      ControlType.ExpressionEditor);
  }

  /**
   * Only the Multiple variants plus CheckBoxList; the single EasySearch, Combo and Cascader are
   * left out.
   */
  private static EnumSet<ControlType> createMultipleValueCtrlSet() {
    return EnumSet.of(ControlType.MultipleEasySearch,
            ControlType.MultipleCombo,
            ControlType.CheckBoxList,
            ControlType.MultipleCascader);
  }

  /**
   * Backs isListEditSupport. Time, EasySearch and RichText are not among these, though they are in
   * the empty set.
   */
  private static EnumSet<ControlType> createListEditSupportCtrlSet() {
    return EnumSet.of(ControlType.Text,
                      ControlType.Combo,
                      ControlType.MultipleCombo,
                      ControlType.Date,
                      ControlType.CheckBox,
                      ControlType.TextArea,
                      ControlType.Cascader,
                      ControlType.MultipleCascader,
                      ControlType.Percentage,
                      ControlType.DateTime);
  }

  /**
   * Overlaps the uneditable set except for SmsVerify, which is virtual but not uneditable.
   */
  private static EnumSet<ControlType> createVirtualCtrlSet() {
    return EnumSet.of(ControlType.SmsVerify,
                      ControlType.Separator,
                      ControlType.Banner,
                      ControlType.TitleLabel);
  }

  /**
   * Includes RadioGrid and CheckBoxGrid, which NOT_LIST_CONTROL keeps out of list columns.
   * MultiLevelCombo and ComboRange appear in no other set here.
   */
  private static EnumSet<ControlType> createNeedFillCtrlSet() {
    return EnumSet.of(ControlType.Combo,
            ControlType.RadioGroup,
            ControlType.CheckBoxList,
            ControlType.Label,
            ControlType.RadioGrid,
            ControlType.CheckBoxGrid,
            ControlType.MultipleCombo,
            ControlType.MultiLevelCombo,
            ControlType.ComboRange);
  }

  /**
   * Same as the virtual set minus SmsVerify.
   */
  private static EnumSet<ControlType> createUnEditableCtrlSet() {
    return EnumSet.of(ControlType.Separator,
        ControlType.Banner,
        ControlType.TitleLabel);
  }

  /**
   * container是否包含style
   *
   * @param container 容器
   * @param style
   * @return
   */
  public static boolean contains(PageStyle container,PageStyle style) {
    // Compares the two enum values by identity, so contains(List, List) is true, two nulls are
    // also true, and any differing pair is false.
    return container == style;
  }

  public static boolean isTextCtrl(ControlType ctrlType) {
    return textControls.contains(ctrlType);
  }

  public static boolean isDateCtrl(ControlType ctrlType) {
    return dateControls.contains(ctrlType);
  }

  public static boolean isEmptyCtrl(ControlType ctrlType) {
    return emptyControls.contains(ctrlType);
  }

  public static boolean hasMultipleValue(ControlType ctrlType) {
    return multipleValueControls.contains(ctrlType);
  }

  public static boolean isListEditSupport(ControlType ctrlType) {
    return listEditControls.contains(ctrlType);
  }

  public static boolean isVirtualCtrl(ControlType ctrlType) {
    return virtualControls.contains(ctrlType);
  }

  public static boolean isUnEditableCtrl(ControlType ctrlType) {
    return unEditableControls.contains(ctrlType);
  }

  public static boolean isNeedFillControl(ControlType ctrlType) {
    return needFillControls.contains(ctrlType);
  }

  /**
   * Each call builds a new ResourceTableScheme and lets ObjectUtil.readFromStream fill it from the
   * stream, so no scheme object is shared between callers.
   */
  private static ResourceTableScheme getInternalDataXml(InputStream xmlStream) {
    ResourceTableScheme xml = new ResourceTableScheme();
    ObjectUtil.readFromStream(xml, "Xml", null, xmlStream,
                              ReadSettings.DEFAULT, DataNewConst.ROOT_NODE);

    return xml;
  }

  public static ITableScheme createTableScheme(InputStream xmlStream) {
    // Only the stream is checked here; its content is left to the reader.
    AssertKit.notNull(xmlStream);

    ResourceTableScheme xml = getInternalDataXml(xmlStream);
    return xml;
  }

  public static ITableScheme createTableScheme(InputStream xmlStream,
                                                   String tableName) {
    AssertKit.notNull(xmlStream);
    AssertKit.notEmpty(tableName);

    ResourceTableScheme xml = getInternalDataXml(xmlStream);
    // The name is set after reading, so it replaces whatever table name the XML held.
    xml.getTable().setTableName(tableName);
    return xml;
  }

  public static ITableScheme createTableScheme(String url) {
    AssertKit.notEmpty(url);
    // PathUtil resolves the path to a stream, and the stream overload then asserts it is not null.
    InputStream stream = PathUtil.getStream(url);
    return createTableScheme(stream);
  }

  public static ITableScheme createTableScheme(String url,
                                                   String tableName) {
    AssertKit.notEmpty(url);
    AssertKit.notEmpty(tableName);
    // Same path resolution as the single-argument form, with the table name checked before the
    // stream is opened.
    InputStream stream = PathUtil.getStream(url);
    return createTableScheme(stream, tableName);
  }

  public static void assertReadAbleField(String prefix, IFieldInfo fieldInfo) {

    // A null field passes. Only a field that reports isReadAble as false throws, and the message
    // is built from prefix and the field's nick name.
    if (fieldInfo != null && !fieldInfo.isReadAble()) {
      throw new IllegalArgumentException(prefix + "配置错误,字段标识为(" + fieldInfo.getNickName() + ")的字段不允许读取");
    }
  }

  public static void assertWriteAbleField(String prefix, IFieldInfo fieldInfo) {

    // Mirrors assertReadAbleField, but checks the write flag.
    if (fieldInfo != null && !fieldInfo.isWriteAble()) {
      throw new IllegalArgumentException(prefix + "配置错误,字段标识为(" + fieldInfo.getNickName() + ")的字段不允许回写");
    }
  }

  public static boolean isListDisplayField(IFieldInfoEx item, IPageStyle pageStyle) {
    // item and pageStyle must not be null. A field is shown in the list only when all of these
    // hold: its control has a default show set containing this page's style, and the control
    // resolved for this page is neither in NOT_LIST_CONTROL nor virtual. Its search strategy must
    // also be absent or not Only. Short-circuiting means pageStyle.getStyle() is reached only once
    // the control and its default show set exist.
    return item.getControl() != null &&
            item.getControl().getDefaultShow() != null &&
            item.getControl().getDefaultShow().contains(pageStyle.getStyle()) &&
            !MetaDataUtil.NOT_LIST_CONTROL.contains(item.getControl().getControl(pageStyle)) &&
            (item.getSearchStrategy() == null ||
                    item.getSearchStrategy().getSearch() !=
                            FieldSearchMethod.Only) &&
            !isVirtualCtrl(item.getControl().getControl(pageStyle));
  }
}
