/*
 * Builds the metadata for a page with one master table and one detail table. The shape depends on
 * the page style of the input data found in createObject's arguments. Insert, Update and Delete
 * build a MultipleNormalMetaData from the master and, unless its mode is OnlyFill, the detail.
 * Detail adds a list-style input and always includes the detail. List builds a ListMetaData over
 * the master alone. The Custom operations DetailList, ListEdit and ListFilter build list metadata
 * for the detail or the master, and any other case returns null.
 */
package com.valrerio.creater.metadata.impl;

import com.valrerio.core.sys.IConfigCreator;
import com.valrerio.core.sys.NamespaceType;
import com.valrerio.core.sys.ObjectUtil;
import com.valrerio.core.sys.annotation.ObjectElement;
import com.valrerio.core.toolkit.IterKit;
import com.valrerio.creater.data.IDisplay;
import com.valrerio.creater.data.RelationType;
import com.valrerio.creater.data.display.IListRefDisplay;
import com.valrerio.creater.data.util.CopyUtils;
import com.valrerio.creater.metadata.IMetaData;
import com.valrerio.creater.metadata.ISingleMetaData;
import com.valrerio.creater.metadata.ITableSchemeEx;
import com.valrerio.creater.metadata.ListMetaData;
import com.valrerio.creater.metadata.MasterSingleMetaDataConfig;
import com.valrerio.creater.metadata.MetaDataField;
import com.valrerio.creater.metadata.MultipleNormalMetaData;
import com.valrerio.creater.metadata.PageStyle;
import com.valrerio.creater.metadata.PageStyleClass;
import com.valrerio.creater.metadata.annotation.MetaDataConfig;
import com.valrerio.creater.sys.BaseCopyConfig;
import com.valrerio.creater.sys.IInputData;
import com.valrerio.creater.sys.NormalInputData;
import com.valrerio.creater.sys.impl.InputDataProxy;

import java.util.Objects;

/**
 * 一主一从的Meta结构
 */
@MetaDataConfig(author = "DEV", createDate = "2017-05-16", namespaceType = NamespaceType.DataNew, description = "主从表的MetaData")
public class MasterDetailMetaDataConfig extends BaseCopyConfig<MasterDetailMetaDataConfig> implements IConfigCreator<IMetaData> {
    /**
     * 主表配置
     */
    @ObjectElement(namespaceType = NamespaceType.DataNew)
    private MasterSingleMetaDataConfig master;
    /**
     * 从表配置
     */
    @ObjectElement(namespaceType = NamespaceType.DataNew)
    private DetailSingleMetaDataConfig detail;

    public MasterDetailMetaDataConfig() {
    }

    @Override
    public IMetaData createObject(Object... args) {
        // Picks the IInputData out of args; its style chooses the branch below.
        IInputData input = ObjectUtil.confirmQueryObject(this, IInputData.class, args);
        ISingleMetaData masterMeta;
        ITableSchemeEx scheme;

        IInputData inputData;
        switch (input.getStyle().getStyle()) {
            case Insert:
            case Update:
            case Delete:
                // The master metadata is rebuilt from its config on each call.
                masterMeta = master.createSingleMetaData();
                return new MultipleNormalMetaData(
                        input,
                        IterKit.convert(masterMeta),
                        detail.getRelationDisplayMode() == RelationType.OnlyFill
                                ? null
                                : IterKit.convert(detail));
            case Detail:    //打开详细窗口
                // Detail pages also get a fresh list-style NormalInputData, and here the detail is
                // included even when it is OnlyFill.
                inputData = input;
                masterMeta = master.createSingleMetaData();
                return new MultipleNormalMetaData(
                        inputData,
                        NormalInputData.list(),
                        IterKit.convert(masterMeta),
                        IterKit.convert(detail));
            case List:
                masterMeta = master.createSingleMetaData();
                // The source scheme comes from the master metadata and the caller's own input.
                scheme = masterMeta.createSourceScheme(input);
                return new ListMetaData(scheme, input, masterMeta);
            case Custom:
                // This match is case-sensitive, while the ListEdit and ListFilter checks below
                // ignore case.
                if ("DetailList".equals(input.getStyle().getOperation())) {
                    ISingleMetaData detailMeta = detail.createSingleMetaData();
                    scheme = detailMeta.createSourceScheme(input);
                    // Wraps the caller's input with a style built from PageStyle.List for the
                    // detail list, while the scheme above uses the unwrapped input.
                    InputDataProxy proxy = new InputDataProxy(input, PageStyleClass.fromStyle(PageStyleClass.fromPageStyle(PageStyle.List)));
                    ListMetaData meta = new ListMetaData(scheme, proxy, detailMeta);
                    // Repeats MasterDetailUtil.createDetailListMetadata step for step, so a change
                    // to one should be made to both.
                    for (MetaDataField field : meta.getTableData().getDataList()) {
                        if (field.getListDetail().getListDisplay() instanceof IListRefDisplay) {
                            //将特殊的ListDisplay还原为原始的ListDisplay
                            IConfigCreator<IDisplay> origin = ((IListRefDisplay) field.getListDetail().getListDisplay()).unWrap();
                            field.getListDetail().setListDisplay(origin);
                        }
                    }
                    return meta;
                } else if ("ListEdit".equalsIgnoreCase(input.getStyle().getOperation()) ||
                        "ListFilter".equalsIgnoreCase(input.getStyle().getOperation())) {
                    // The match ignores case, so an operation of "listedit" also reaches this
                    // branch.
                    return MasterDetailUtil.createListEditMetadata(input, master.createSingleMetaData());
                }
        }
        // Reached when the style matches none of the cases, or when a Custom operation matches
        // none of the names.
        return null;
    }

    public final MasterSingleMetaDataConfig getMaster() {
        return master;
    }

    public final DetailSingleMetaDataConfig getDetail() {
        return detail;
    }

    @Override
    public MasterDetailMetaDataConfig copy() {
        MasterDetailMetaDataConfig masterDetailMetaDataConfig = super.copy();
        // The master and detail are each re-copied with CopyUtils after the base copy.
        masterDetailMetaDataConfig.master = CopyUtils.copyObject(this.master);
        masterDetailMetaDataConfig.detail = CopyUtils.copyObject(this.detail);
        return masterDetailMetaDataConfig;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        MasterDetailMetaDataConfig that = (MasterDetailMetaDataConfig) o;
        // Equal only when both master and detail match; null members match each other.
        return Objects.equals(master, that.master) &&
                Objects.equals(detail, that.detail);
    }

    @Override
    public int hashCode() {
        return Objects.hash(master, detail);
    }
}
