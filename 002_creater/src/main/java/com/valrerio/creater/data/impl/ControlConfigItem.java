/*
 * Holds one field's control settings: a default control type, an order and the set of page styles
 * it shows on, plus per-style overrides read from repeated Page elements. After reading,
 * onReadObject indexes those pages by style class into a live dictionary and a separate origin
 * map. Lookups for control, order and decoder settings check the dictionary first and fall back to
 * the defaults. setControl writes runtime overrides only into the dictionary, and reset restores
 * what origin holds, so reset can only restore entries once onReadObject has filled origin.
 */
package com.valrerio.creater.data.impl;

import com.valrerio.core.sys.IReadObjectCallback;
import com.valrerio.core.sys.NamespaceType;
import com.valrerio.core.sys.annotation.ObjectElement;
import com.valrerio.core.sys.annotation.SimpleAttribute;
import com.valrerio.core.sys.annotation.TypeConverter;
import com.valrerio.core.sys.impl.IOrder;
import com.valrerio.creater.data.util.CopyUtils;
import com.valrerio.creater.metadata.ControlType;
import com.valrerio.creater.metadata.IFieldControl;
import com.valrerio.creater.metadata.IPageStyle;
import com.valrerio.creater.metadata.PageStyle;
import com.valrerio.creater.metadata.PageStyleClass;
import com.valrerio.creater.sys.BaseCopyConfig;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class ControlConfigItem extends BaseCopyConfig<ControlConfigItem> implements
        IFieldControl,
        IReadObjectCallback,
        IOrder,
        IDecoderOverride {

    /**
     * Live per-style overrides, keyed by style class. It stays null until onReadObject sees a
     * non-null pageList or setControl runs, and it may hold null values after reset.
     */
    private Map<PageStyleClass, PageConfigItem> dictionary;

    /**
     * Snapshot of the overrides as read, which setControl and reset never change.
     */
    private Map<PageStyleClass, PageConfigItem> origin;

    @SimpleAttribute(required = true)
    private ControlType control;

    @SimpleAttribute(required = true)
    private int order;

    @SimpleAttribute(required = true)
    @TypeConverter(EnumSetPageStyleTypeConverter.class)
    private EnumSet<PageStyle> defaultShow;

    @ObjectElement(namespaceType = NamespaceType.DataNew, isMultiple = true, localName = "Page", objectType = PageConfigItem.class, collectionType = ArrayList.class)
    private List<PageConfigItem> pageList;

    public ControlConfigItem() {

    }

    /**
     * 构造器
     *
     * @param control 控件类型
     */
    public ControlConfigItem(ControlType control) {
        this.control = control;
        // A new item starts out shown on all four styles: Insert, Update, Detail and List.
        this.defaultShow = EnumSet.of(PageStyle.Insert, PageStyle.Update,
                PageStyle.Detail, PageStyle.List);
    }

    public final int getOrder() {
        return order;
    }

    public final void onReadObject() {
        // With no Page elements both maps stay null and every lookup uses the defaults. If two
        // pages share a style, the later one wins in both maps.
        if (pageList != null) {
            dictionary = new HashMap<PageStyleClass, PageConfigItem>();
            origin = new HashMap<PageStyleClass, PageConfigItem>();
            for (PageConfigItem item : pageList) {
                dictionary.put(item.getStyle(), item);
                origin.put(item.getStyle(), item);
            }
        }
    }

    @Override
    public final ControlType getControl(IPageStyle style) {
        // A null item means there is no map, no entry, or an entry cleared by reset, and each case
        // falls back to the default control.
        PageConfigItem item = getConfigItem(style);
        return item == null ? control : item.getControl();
    }

    public final String getCustomControl(IPageStyle style) {
        return null;
    }

    @Override
    public final EnumSet<PageStyle> getDefaultShow() {
        return defaultShow;
    }

    @Override
    public final int getOrder(IPageStyle style) {
        PageConfigItem item = getConfigItem(style);
        return item == null ? order : item.getOrder();
    }

    private PageConfigItem getConfigItem(IPageStyle style) {
        if (dictionary == null)
            return null;
        // Keys come from fromStyle, so any styles mapping to the same style class share one entry.
        PageStyleClass styleClass = PageStyleClass.fromStyle(style);
        return dictionary.get(styleClass);
    }

    public final void setControl(IPageStyle style, ControlType control) {
        if (style == null || control == null)
            return;
        if (dictionary == null)
            dictionary = new HashMap<PageStyleClass, PageConfigItem>();
        PageStyleClass styleClass = PageStyleClass.fromStyle(style);
        // The override copies the item-level order rather than any per-style order.
        dictionary.put(styleClass, new PageConfigItem(styleClass, control, getOrder()));
    }

    public final void reset(IPageStyle style) {
        if (dictionary == null)
            return;
        PageStyleClass styleClass = PageStyleClass.fromStyle(style);
        // The entry is nulled first, so a style with no configured original keeps a null entry,
        // which getConfigItem treats as absent. For example, setControl(Insert, X) then
        // reset(Insert) with no Insert page read makes getControl(Insert) return the default
        // control again.
        dictionary.put(styleClass, null);
        if (origin != null && origin.containsKey(styleClass))
            dictionary.put(styleClass, origin.get(styleClass));
    }

    @Override
    public boolean isOverrideDecoder(IPageStyle style) {
        PageConfigItem item = getConfigItem(style);
        // A decoder override exists only when the style's entry carries a DecoderReset.
        DecoderReset decoderReset = (item == null ? null : item.getDecoderReset());
        return decoderReset != null;
    }

    /**
     * 获取码表
     *
     * @return 码表
     */
    @Override
    public CodeTableConfigItem getCodeTable(IPageStyle style) {
        PageConfigItem item = getConfigItem(style);
        DecoderReset decoderReset = (item == null ? null : item.getDecoderReset());
        // Returns null when the style has no entry or the entry has no DecoderReset, and the same
        // rule holds for the two getters below.
        return decoderReset == null ? null : decoderReset.getCodeTable();
    }

    /**
     * 获取易搜索
     *
     * @return 易搜索
     */
    @Override
    public EasySearchConfigItem getEasySearch(IPageStyle style) {
        PageConfigItem item = getConfigItem(style);
        DecoderReset decoderReset = (item == null ? null : item.getDecoderReset());
        return decoderReset == null ? null : decoderReset.getEasySearch();
    }

    /**
     * 获取代码数据
     *
     * @return 代码数据
     */
    @Override
    public DirectCodeDataConfigItem getCodeData(IPageStyle style) {
        PageConfigItem item = getConfigItem(style);
        DecoderReset decoderReset = (item == null ? null : item.getDecoderReset());
        return decoderReset == null ? null : decoderReset.getCodeData();
    }

    @Override
    public ControlConfigItem copy() {
        // The steps run in this order: pageList is copied, onReadObject rebuilds both maps from
        // the copied pages, then the dictionary is replaced with a copy of this item's current
        // one. That way the clone keeps runtime overrides while its origin points at its own
        // copied pages.
        ControlConfigItem controlConfigItem = super.copy();
        controlConfigItem.pageList = CopyUtils.copyCollection(pageList);
        controlConfigItem.onReadObject();
        controlConfigItem.dictionary = CopyUtils.copyMap(dictionary);
        if (defaultShow != null) {
            // Cloning the set keeps changes to one item's defaultShow from reaching the other.
            controlConfigItem.defaultShow = defaultShow.clone();
        }
        return controlConfigItem;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ControlConfigItem that = (ControlConfigItem) o;
        // Equality uses the live dictionary but not origin, so two items read alike become unequal
        // once one gets a setControl override.
        return order == that.order &&
                Objects.equals(dictionary, that.dictionary) &&
                control == that.control &&
                Objects.equals(defaultShow, that.defaultShow) &&
                Objects.equals(pageList, that.pageList);
    }

    @Override
    public int hashCode() {
        return Objects.hash(dictionary, control, order, defaultShow, pageList);
    }
}
