/*
 * A page style value with two final fields: a PageStyle enum and an operation string, created only
 * through the static factories because both constructors are private. Standard styles carry their
 * enum name as the operation, while Custom carries the caller's string. Equality goes through
 * MetaDataUtil.equals, and hashCode follows the same split, hashing the operation for Custom and
 * the enum otherwise.
 */
package com.valrerio.creater.metadata;

import com.valrerio.core.lang.CopySupport;
import com.valrerio.core.sys.annotation.TypeConverter;
import com.valrerio.core.toolkit.ArrayKit;
import com.valrerio.core.toolkit.AssertKit;
import com.valrerio.core.toolkit.ClassKit;
import com.valrerio.creater.metadata.impl.PageStyleTypeConverter;

import java.io.Serializable;

@TypeConverter(PageStyleTypeConverter.class)
public final class PageStyleClass extends CopySupport<PageStyleClass>
  implements IPageStyle, Serializable {
  /**
   * Default instance with the List style.
   */
  public static final PageStyleClass Empty = new PageStyleClass(
    PageStyle.List);

  private final PageStyle style;
  private final String operation;

  private PageStyleClass(PageStyle style) {
    // Only Insert, Update, Delete, Detail and List pass; None or Custom fail the assertion. The
    // operation becomes the enum name, e.g. "Update".
    AssertKit.isTrue(isNormalStyle(style), "Style不支持Custom初始化，请调用其他构造函数");
    this.style = style;
    this.operation = style.toString();
  }

  /**
   * Any non-null string builds a Custom style, including one equal to a standard name.
   */
  private PageStyleClass(String operation) {
    AssertKit.notNull(operation);

    this.style = PageStyle.Custom;
    this.operation = operation;
  }

  private static boolean isNormalStyle(PageStyle style) {
    switch (style) {
      case Insert:
      case Update:
      case Delete:
      case Detail:
      case List:
        return true;
    }

    return false;
  }

  public static IPageStyle fromPageStyle(PageStyle newStyle) {
    return new PageStyleClass(newStyle);
  }

  public static IPageStyle fromString(String newStyle) {
    return new PageStyleClass(newStyle);
  }

  public static PageStyleClass fromStyle(IPageStyle iStyle) {
    if (iStyle == null) {
      return null;
    }

    if (iStyle instanceof PageStyleClass) {
      return (PageStyleClass) iStyle;
    }

    // Foreign IPageStyle objects are rebuilt. None and Custom both take the operation path, so a
    // None style comes back as Custom.
    if (isNormalStyle(iStyle.getStyle())) {
      return new PageStyleClass(iStyle.getStyle());
    } else {
      return new PageStyleClass(iStyle.getOperation());
    }
  }

  @Override
  public PageStyle getStyle() {
    return style;
  }

  @Override
  public boolean equals(IPageStyle pageStyle) {
    return equals((Object) pageStyle);
  }

  @Override
  public boolean equals(PageStyle pageStyle) {
    return getStyle().equals(pageStyle);
  }

  /**
   * Null entries never match, because equals(Object) returns false for null.
   */
  @Override
  public boolean equalsAny(IPageStyle... pageStyle) {
    if (pageStyle == null || pageStyle.length == 0) {
      return false;
    }

    for (IPageStyle p : pageStyle) {
      if (equals(p)) {
        return true;
      }
    }

    return false;
  }

  /**
   * Compares enums only, so any two custom styles match here whatever their operations.
   */
  @Override
  public boolean equalsAny(PageStyle... pageStyle) {
    if (pageStyle == null || pageStyle.length == 0) {
      return false;
    }

    for (PageStyle p : pageStyle) {
      if (getStyle().equals(p)) {
        return true;
      }
    }

    return false;
  }

  /**
   * Throws UnsupportedOperationException naming the allowed styles and this one when none matches;
   * a null or empty list always throws.
   */
  @Override
  public void supportCheck(IPageStyle... pageStyle) {
    if (!equalsAny(pageStyle)) {
      throw new UnsupportedOperationException(String.format("不支持的代码访问，支持页面类型为%s，当前"
                                                            + "类型是[%s]", ArrayKit.toString(pageStyle), toString()));

    }
  }

  @Override
  public void supportCheck(PageStyle... pageStyle) {
    if (!equalsAny(pageStyle)) {
      throw new UnsupportedOperationException(String.format("不支持的代码访问，支持页面类型为%s，当前"
                                                            + "类型是[%s]", ArrayKit.toString(pageStyle), toString()));

    }
  }

  @Override
  public String getOperation() {
    return this.operation;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    // Any object whose class implements IPageStyle is compared, not only PageStyleClass.
    if (o == null || (!ClassKit.isAssignable(IPageStyle.class, o.getClass()))) {
      return false;
    }

    IPageStyle that = (IPageStyle) o;

    return MetaDataUtil.equals(this, that);
  }

  @Override
  public int hashCode() {
    if (style == PageStyle.Custom) {
      return operation.hashCode();
    }
    return style.hashCode();
  }

  @Override
  public String toString() {
    if (style != PageStyle.Custom) {
      return style.toString();
    } else {
      // Custom styles print as C followed by the operation, e.g. CExport.
      return "C" + operation;
    }
  }

  /**
   * Returns the CopySupport copy cast back to this class.
   */
  @Override
  public PageStyleClass copy() {
    PageStyleClass copy = (PageStyleClass) super.copy();

    return copy;
  }
}
