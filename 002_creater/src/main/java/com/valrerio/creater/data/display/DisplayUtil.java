/*
 * Static helpers shared by the display configs. They turn values into text, recognise DbNull as
 * well as null, read decoded companion columns from rows, and fill an IDisplayAttributeBuilder
 * with flags and attributes. These mark the element kind (a, img, span, div) and the link, dialog,
 * image or switch options. Each builder helper reassigns the builder that each attribute call
 * returns and hands back the last one. getDisplayString, acceptDisplayBuilder and
 * acceptEditDisplayBuilder first obtain an IDisplay from its creator, then let it produce text or
 * fill a builder.
 */
package com.valrerio.creater.data.display;

import com.valrerio.core.data.DbNull;
import com.valrerio.core.sys.IConfigCreator;
import com.valrerio.core.sys.ObjectUtil;
import com.valrerio.core.toolkit.AssertKit;
import com.valrerio.core.toolkit.DateKit;
import com.valrerio.core.toolkit.StringKit;
import com.valrerio.creater.data.Convert;
import com.valrerio.creater.data.DataRow;
import com.valrerio.creater.data.IDecodeColumnNameFormat;
import com.valrerio.creater.data.IDisplay;
import com.valrerio.creater.data.IFieldValueProvider;
import com.valrerio.creater.data.impl.IHrefDisplay;
import com.valrerio.creater.metadata.DbDataType;
import com.valrerio.creater.metadata.MetaDataField;
import com.valrerio.creater.right.CloseRefreshType;
import com.valrerio.creater.right.DialogHorizontal;
import com.valrerio.creater.right.DialogVertical;
import com.google.common.base.Strings;

import java.text.DecimalFormat;
import java.util.Date;

public class DisplayUtil {
    public static final String CONTAINER_TYPE_DIV = "div";

    /**
     * 显示图片标签
     */
    public static final String CONTAINER_TYPE_IMG = "img";

    public static final String CONTAINER_TYPE_SPAN = "span";

    /**
     * 获取对象的文本显示
     */
    public static String toString(Object obj) {
        // DbNull is treated like null and shows as "".
        if (obj == null || obj == DbNull.value) {
            return "";
        } else if (obj instanceof Number) {
            // The pattern drops trailing zeros and uses no grouping, with at most 12 fraction
            // digits. So 2.50 gives "2.5", 3.0 gives "3", and 1234567 gives "1234567".
            DecimalFormat decimalFormat = new DecimalFormat("0.############");

            return decimalFormat.format(obj);
        } else if (obj instanceof Date) {
            // java.sql.Date is a subclass of Date and is checked first. Date-only SQL values get
            // the date format, and any other Date gets the date-time format.
            if (obj instanceof java.sql.Date) {
                return DateKit.formatDate((Date) obj);
            }

            return DateKit.formatDateTime((Date) obj);
        } else {
            return obj.toString();
        }
    }


    /**
     * 根据字段属性类型转换
     */
    public static Object typeSafe(Object value, MetaDataField field) {
        // A missing value or field returns the value unchanged.
        if (value == null || field == null) {
            return value;
        }

        return typeSafe(value, field.getDataType());
    }

    /**
     * 根据字段属性类型转换
     */
    public static Object typeSafe(Object value, DbDataType dataType) {
        if (value == null || dataType == null) {
            return value;
        }

        try {
            // The listed numeric, date and binary types pass through as they are. Int is coerced
            // to Integer, so Long 7 becomes 7 and "12" goes through Convert.toInt32. Every other
            // type becomes value.toString().
            switch (dataType) {
                case Bit:
                case Decimal:
                case Money:
                case Double:
                case Long:
                case Single:
                case Short:
                case Byte:
                case Date:
                case DateTime:
                case Binary:
                case Blob:
                    return value;
                case Int:
                    if (value instanceof Number) {
                        return ((Number) value).intValue();
                    } else {
                        return Convert.toInt32(value);
                    }
                default:
                    return value.toString();
            }
        } catch (Exception ex) {
            // A failed conversion returns the original value instead of throwing, so the result
            // may not match dataType.
            return value;
        }
    }

    public static boolean isNull(Object value) {
        return value == null || value == DbNull.value;
    }


    /**
     * Decoded text sits in the companion column fieldName + "_Name", for example "Status_Name". A
     * missing provider gives "".
     */
    public static Object getRowDecoderValue(IFieldValueProvider rowValue, String fieldName) {
        if (rowValue == null) {
            return "";
        } else {
            return rowValue.getValue(fieldName + "_Name");
        }
    }

    public static Object getRowAdditionDecoderValue(IFieldValueProvider rowValue, String fieldName) {
        if (rowValue == null) {
            return "";
        } else {
            // The companion column name comes from the default IDecodeColumnNameFormat rather than
            // a fixed suffix.
            return rowValue.getValue(IDecodeColumnNameFormat.DEFAULT.formatAdditionNameColumn(fieldName));
        }
    }

    /**
     * 给超链接显示对象内容赋值
     */
    public static void setHrefDisplay(Object display, String content) {
        if (display instanceof IHrefDisplay) {
            IHrefDisplay hrefDisplay = (IHrefDisplay) display;
            // Content is filled only when empty, so content that was already configured is kept.
            if (Strings.isNullOrEmpty(hrefDisplay.getContent())) {
                hrefDisplay.setContent(content);
            }
        }
    }

    /**
     * Each tag helper sets one flag to "true" to name the element kind to render.
     */
    static IDisplayAttributeBuilder aTag(IDisplayAttributeBuilder builder) {
        return builder.attribute("aTag", "true");
    }

    static IDisplayAttributeBuilder imgTag(IDisplayAttributeBuilder builder) {
        return builder.attribute("imgTag", "true");
    }

    static IDisplayAttributeBuilder spanTag(IDisplayAttributeBuilder builder) {
        return builder.attribute("spanTag", "true");
    }

    static IDisplayAttributeBuilder divTag(IDisplayAttributeBuilder builder) {
        return builder.attribute("divTag", "true");
    }

    /**
     * 超链接显示
     */
    public static IDisplayAttributeBuilder href(IDisplayAttributeBuilder builder, String href) {
        return aTag(builder)
                .attribute("href", href);
    }

    public static IDisplayAttributeBuilder href(IDisplayAttributeBuilder builder, String href, String target) {
        return aTag(builder)
                .attribute("href", href)
                .attribute("target", target);
    }

    public static IDisplayAttributeBuilder normalUrl(IDisplayAttributeBuilder builder, String url) {
        // The link points at "#", and the real URL travels in the dataUrl attribute.
        return aTag(builder)
                .attribute("href", "#")
                .attribute("dataUrl", url);
    }

    public static IDisplayAttributeBuilder normalUrl(IDisplayAttributeBuilder builder, String url, String target) {
        return aTag(builder)
                .attribute("href", "#")
                .attribute("dataUrl", url)
                .attribute("target", target);
    }

    /**
     * The link points at "#" and carries the dialog URL and title in data attributes. A negative
     * width or height leaves that size out, and a missing alignment defaults to Center.
     * refreshType has no default and must be supplied.
     */
    public static IDisplayAttributeBuilder dialogUrl(IDisplayAttributeBuilder builder, String url, int width, int height, DialogHorizontal dh, DialogVertical dv, String title, CloseRefreshType refreshType) {
        builder = aTag(builder)
                .attribute("href", "#")
                .attribute("dataDialogUrl", url)
                .attribute("dataTitle", title)
                .attribute("dataDialogType", "layer");

        // Zero is still written; only negative numbers skip the attribute.
        if (width >= 0) {
            builder = builder.attribute("dataDialogWidth", String.valueOf(width));
        }

        if (height >= 0) {
            builder = builder.attribute("dataDialogHeight", String.valueOf(height));
        }

        if (dh != null) {
            builder = builder.attribute("dialogHorizontal", dh.name());
        } else {
            builder = builder.attribute("dialogHorizontal", DialogHorizontal.Center.name());
        }

        if (dv != null) {
            builder = builder.attribute("dialogVertical", dv.name());
        } else {
            builder = builder.attribute("dialogVertical", DialogVertical.Center.name());
        }

        if (height >= 0) {
            builder = builder.attribute("dataDialogHeight", String.valueOf(height));
        }

        builder = builder.attribute("refreshType", refreshType.name());

        return builder;
    }

    /**
     * 图像显示
     */
    public static IDisplayAttributeBuilder image(IDisplayAttributeBuilder builder, String src) {
        return imgTag(builder).attribute("src", src);
    }

    public static IDisplayAttributeBuilder image(IDisplayAttributeBuilder builder, String src, String style, String cssClass) {
        builder = imgTag(builder).attribute("src", src);

        // Style and class are added only when non-empty, under keys prefixed with the element
        // kind.
        if (StringKit.isNotEmpty(style)) {
            builder = builder.style("imgStyle", style);
        }

        if (StringKit.isNotEmpty(cssClass)) {
            builder = builder.cssClass("imgClass", cssClass);
        }

        return builder;
    }

    /**
     * 扩展显示容器
     */
    public static IDisplayAttributeBuilder span(IDisplayAttributeBuilder builder, String style, String cssClass) {
        builder = spanTag(builder);

        if (StringKit.isNotEmpty(style)) {
            builder = builder.style("spanStyle", style);
        }

        if (StringKit.isNotEmpty(cssClass)) {
            builder = builder.cssClass("spanClass", cssClass);
        }

        return builder;
    }

    public static IDisplayAttributeBuilder div(IDisplayAttributeBuilder builder, String style, String cssClass) {
        builder = divTag(builder);

        if (StringKit.isNotEmpty(style)) {
            builder = builder.style("divStyle", style);
        }

        if (StringKit.isNotEmpty(cssClass)) {
            builder = builder.cssClass("divClass", cssClass);
        }

        return builder;
    }

    /**
     * 开关显示
     */
    public static IDisplayAttributeBuilder checkValue(IDisplayAttributeBuilder builder, boolean check) {
        // Marks a switch and records its state as "true" or "false".
        return builder.attribute("switch", "true")
                .attribute("check", String.valueOf(check));
    }

    /**
     * This overload reads only from a DataRow and returns "" for any other row type. The companion
     * column value is converted to String.
     */
    public static Object getRowDecoderValue(Object rowValue, String fieldName) {
        if (rowValue == null) {
            return "";
        } else {
            DataRow row = null;
            if (rowValue instanceof DataRow) {
                row = (DataRow) rowValue;
            }

            if (row != null) {
                return ObjectUtil.value(row.getItem(fieldName + "_Name"), String.class);
            } else {
                return "";
            }
        }
    }

    /**
     * @param display 显示对象
     * @param value   值
     * @param field   元数据
     * @param row     行信息
     */
    public static String getDisplayString(IConfigCreator<IDisplay> display, Object value, MetaDataField field, IFieldValueProvider row) {
        // Both the creator and the field are required. A display is requested from the creator on
        // every call.
        AssertKit.notNull(display);
        AssertKit.notNull(field);
        IDisplay displayObj = display.createObject();

        return displayObj.displayValue(value, field, row);
    }

    public static void acceptEditDisplayBuilder(IConfigCreator<IDisplay> display, IDisplayAttributeBuilder builder) {
        AssertKit.notNull(display);
        AssertKit.notNull(builder);

        IDisplay displayObj = display.createObject();
        displayObj.accept(builder);
        // sourceValue is set after accept, from the raw value. Strings are used as they are. A
        // Date uses the display text just produced, so this must follow accept. Numbers are
        // trimmed as in toString, so 10.500 gives "10.5". Anything else goes through utf8Str.
        if (builder.getValue() instanceof String) {
            builder.sourceValue(builder.getValue().toString());
        } else if (builder.getValue() instanceof Date) {
            builder.sourceValue(builder.getDisplayValue());
        } else if (builder.getValue() instanceof Number) {
            //去掉末尾多余的零
            DecimalFormat decimalFormat = new DecimalFormat("0.############");
            builder.sourceValue(decimalFormat.format(builder.getValue()));
        } else {
            builder.sourceValue(StringKit.utf8Str(builder.getValue()));
        }
    }

    public static void acceptDisplayBuilder(IConfigCreator<IDisplay> display, IDisplayAttributeBuilder builder) {
        AssertKit.notNull(display);
        AssertKit.notNull(builder);

        IDisplay displayObj = display.createObject();
        // Unlike the edit variant, this leaves sourceValue untouched.
        displayObj.accept(builder);
    }

}
