/*
 * Holds how a field is laid out: a layout mode, how many fields make a unit, and two proportions.
 * rowProportion is used for the PerLine layout and unitProportion for every other layout, and
 * getRowProportion returns whichever of the two matches the current layout. override merges an
 * override config into the object, either resetting absent values to defaults or keeping the
 * current ones, depending on the strategy given.
 */
package com.valrerio.creater.metadata;

import com.valrerio.core.sys.annotation.SimpleAttribute;
import com.valrerio.creater.metadata.impl.OverrideFieldStrategy;
import com.valrerio.creater.metadata.impl.OverrideLayoutConfig;
import com.valrerio.creater.sys.BaseCopyConfig;

import java.util.Objects;

/**
 * 简单的字段的布局
 */
public class SimpleFieldLayout extends BaseCopyConfig<SimpleFieldLayout> implements IFieldLayout {

    /**
     * 布局
     */
    @SimpleAttribute(defaultValue = "PerUnit")
    private FieldLayout layout;

    /**
     * 单位字段个数
     */
    @SimpleAttribute(defaultValue = "1")
    private int unitNum;

    /**
     * 行的比例类型
     */
    @SimpleAttribute(defaultValue = "Default")
    private RowProportion rowProportion;

    /**
     * 单个字段元素的比例类型
     */
    @SimpleAttribute(defaultValue = "Default")
    private RowProportion unitProportion;



    /**
     * The fields stay null or zero here; createDefault fills them in explicitly.
     */
    public SimpleFieldLayout() {
    }

    /**
     * 用于创建布局
     * @param layout {@link IFieldLayout}
     */
    public SimpleFieldLayout(IFieldLayout layout) {
        // A null source gives PerUnit with one field per unit, and both proportions stay null.
        if (layout == null) {
            this.layout = FieldLayout.PerUnit;
            this.unitNum = 1;
        } else {
            this.layout = layout.getLayout();
            this.unitNum = layout.getUnitNum();
            // The source exposes only one proportion, so it is stored in the field that
            // getRowProportion reads back for this layout, and reading it returns the same value.
            if(FieldLayout.PerLine.equals(this.layout)) {
                rowProportion = layout.getRowProportion();
            } else {
                this.unitProportion = layout.getRowProportion();
            }
        }
    }

    /**
     * 创建默认的布局
     * @return 默认的布局
     */
    public static IFieldLayout createDefault() {
        SimpleFieldLayout simpleFieldLayout = new SimpleFieldLayout();
        simpleFieldLayout.setLayout(FieldLayout.PerUnit);
        simpleFieldLayout.setUnitNum(1);
        simpleFieldLayout.setRowProportion(RowProportion.Default);
        simpleFieldLayout.setUnitProportion(RowProportion.Default);

        return simpleFieldLayout;
    }

    @Override
    public RowProportion getRowProportion() {
        // For example, a PerLine layout returns rowProportion, while PerUnit returns
        // unitProportion even when rowProportion is also set.
        if(FieldLayout.PerLine.equals(this.layout))
        return rowProportion;
        else return unitProportion;
    }


    public void setRowProportion(RowProportion rowProportion) {
        this.rowProportion = rowProportion;
    }

    @Override
    public final FieldLayout getLayout() {
        return this.layout;
    }

    public final void setLayout(FieldLayout layout) {
        this.layout = layout;
    }

    public RowProportion getUnitProportion() {
        return unitProportion;
    }

    public void setUnitProportion(RowProportion unitProportion) {
        this.unitProportion = unitProportion;
    }

    @Override
    public final int getUnitNum() {
        return this.unitNum;
    }

    public final void setUnitNum(int unitNum) {
        this.unitNum = unitNum;
    }

    public void override(OverrideLayoutConfig config, OverrideFieldStrategy overrideFieldStrategy) {
        // IgnoreNull keeps current values where the config has none; any other strategy resets
        // those values to defaults.
        switch (overrideFieldStrategy) {
        case IgnoreNull:
            this.overrideIgnoreNull(config);
            break;
        default:
            this.overrideWithNull(config);
        }
    }

    private void overrideWithNull(OverrideLayoutConfig config) {
        // Each value that is absent is reset to the same default that its attribute annotation
        // declares: PerUnit, 1, and Default.
        if(config.getLayout() != null) {
            this.layout = config.getLayout();
        }else {
            this.layout = FieldLayout.PerUnit;
        }

        if(config.getUnitNum() != null) {
            this.unitNum = config.getUnitNum();
        }else {
            this.unitNum = 1;
        }

        if(config.getRowProportion() != null) {
            this.rowProportion = config.getRowProportion();
        }else {
            this.rowProportion = RowProportion.Default;
        }

        if(config.getUnitProportion() != null) {
            this.unitProportion = config.getUnitProportion();
        }else {
            this.unitProportion = RowProportion.Default;
        }
    }

    private void overrideIgnoreNull(OverrideLayoutConfig config) {
        // Only values present in the config replace current ones, so an empty config changes
        // nothing.
        if(config.getLayout() != null) {
            this.layout = config.getLayout();
        }

        if(config.getUnitNum() != null) {
            this.unitNum = config.getUnitNum();
        }

        if(config.getRowProportion() != null) {
            this.rowProportion = config.getRowProportion();
        }


        if(config.getUnitProportion() != null) {
            this.unitProportion = config.getUnitProportion();
        }
    }
    @Override
    public final String toString() {
        // PerLine shows only its row proportion, such as "[PerLine Default]"; other layouts show
        // the mode and unit count, such as "[PerUnit, 1]".
        return this.layout == FieldLayout.PerLine ? String.format("[PerLine %s]", this.rowProportion) : String.format("[%s, %s]", this.layout, this.unitNum);
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) return true;
        if (o == null || this.getClass() != o.getClass()) return false;
        final SimpleFieldLayout that = (SimpleFieldLayout) o;
        // unitProportion is neither compared nor hashed, so two layouts that differ only in it are
        // equal.
        return this.unitNum == that.unitNum && this.layout == that.layout && this.rowProportion == that.rowProportion;
    }

    @Override
    public int hashCode() {
        return Objects.hash(this.layout, this.unitNum, this.rowProportion);
    }
}
