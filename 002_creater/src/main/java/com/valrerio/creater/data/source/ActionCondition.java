/*
 * Decides whether an action applies to a page operation. styles comes from a Style attribute
 * parsed by HashSetPageStyleTypeConverter. test rejects styles outside INCLUDE, lets a Custom
 * MoveNode or MoveUpDown operation through when MoveTree is listed, and otherwise accepts only
 * when PageStyleClass.fromStyle of the style is in the set. Copying and equality cover styles
 * alone.
 */
package com.valrerio.creater.data.source;

import com.valrerio.core.sys.annotation.SimpleAttribute;
import com.valrerio.core.sys.annotation.TypeConverter;
import com.valrerio.creater.data.impl.HashSetPageStyleTypeConverter;
import com.valrerio.creater.data.util.CopyUtils;
import com.valrerio.creater.metadata.IPageStyle;
import com.valrerio.creater.metadata.PageStyle;
import com.valrerio.creater.metadata.PageStyleClass;
import com.valrerio.creater.sys.BaseCopyConfig;

import java.util.EnumSet;
import java.util.HashSet;
import java.util.Objects;

public class ActionCondition extends BaseCopyConfig<ActionCondition> {
    /**
     * The only styles test can accept; any style outside this set returns false before styles is
     * read.
     */
    private final static EnumSet<PageStyle> INCLUDE = EnumSet
            .of(PageStyle.Update, PageStyle.Detail, PageStyle.Insert, PageStyle.Delete, PageStyle.Custom);

    /**
     * 决定执行哪种类型的数据库操作对应的动作
     */
    @SimpleAttribute(localName = "Style")
    @TypeConverter(HashSetPageStyleTypeConverter.class)
    private HashSet<PageStyleClass> styles;

    public final HashSet<PageStyleClass> getStyles() {
        return styles;
    }

    public boolean test(IPageStyle style) {
        if (!INCLUDE.contains(style.getStyle())) {
            return false;
        }
        // Example: style Custom with operation "movenode" and MoveTree in styles returns true
        // here, since the match ignores case; any other Custom operation falls through to the
        // fromStyle lookup below.
        if (style.getStyle() == PageStyle.Custom && getStyles().contains(PageStyleClass.fromString("MoveTree"))) {
            if ("MoveNode".equalsIgnoreCase(style.getOperation())
                    || "MoveUpDown".equalsIgnoreCase(style.getOperation()))
                return true;
        }
        if (getStyles().contains(PageStyleClass.fromStyle(style))) {
            return true;
        }
        return false;
    }

    @Override
    public ActionCondition copy() {
        ActionCondition actionCondition = super.copy();
        actionCondition.styles = CopyUtils.copyCollection(this.styles);
        return actionCondition;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        ActionCondition that = (ActionCondition) o;
        return Objects.equals(styles, that.styles);
    }

    @Override
    public int hashCode() {
        return Objects.hash(styles);
    }
}
