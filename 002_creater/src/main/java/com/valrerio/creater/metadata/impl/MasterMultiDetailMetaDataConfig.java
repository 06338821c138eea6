/*
 * Metadata config for a master table with any number of detail tables, read as repeated detail
 * elements. createObject picks the result from the input's page style. Insert, Update and Delete
 * drop details whose mode is OnlyFill, Detail keeps them all, and List covers only the master.
 * Custom DetailList picks one detail by the Index query value. That case, ListEdit and ListFilter
 * all call MasterDetailUtil, and any other case returns null. The protected constructor serves the
 * builder.
 */
package com.valrerio.creater.metadata.impl;

import com.valrerio.core.sys.IConfigCreator;
import com.valrerio.core.sys.NamespaceType;
import com.valrerio.core.sys.ObjectUtil;
import com.valrerio.core.sys.annotation.ObjectElement;
import com.valrerio.core.toolkit.IterKit;
import com.valrerio.creater.data.RelationType;
import com.valrerio.creater.data.util.CopyUtils;
import com.valrerio.creater.metadata.IMetaData;
import com.valrerio.creater.metadata.ISingleMetaData;
import com.valrerio.creater.metadata.ITableSchemeEx;
import com.valrerio.creater.metadata.ListMetaData;
import com.valrerio.creater.metadata.MasterSingleMetaDataConfig;
import com.valrerio.creater.metadata.MetaDataUtil;
import com.valrerio.creater.metadata.MultipleNormalMetaData;
import com.valrerio.creater.metadata.annotation.MetaDataConfig;
import com.valrerio.creater.sys.BaseCopyConfig;
import com.valrerio.creater.sys.IInputData;
import com.valrerio.creater.sys.NormalInputData;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

@MetaDataConfig(author = "DEV", createDate = "2017-05-16", namespaceType = NamespaceType.DataNew, description = "多从表的MetaData")
public class MasterMultiDetailMetaDataConfig extends BaseCopyConfig<MasterMultiDetailMetaDataConfig> implements IConfigCreator<IMetaData> {
    @ObjectElement(namespaceType = NamespaceType.DataNew)
    protected MasterSingleMetaDataConfig master;
    @ObjectElement(namespaceType = NamespaceType.DataNew, isMultiple = true, objectType = DetailSingleMetaDataConfig.class)
    protected ArrayList<DetailSingleMetaDataConfig> detail;

    public MasterMultiDetailMetaDataConfig() {
    }

    protected MasterMultiDetailMetaDataConfig(MasterSingleMetaDataConfig master, ArrayList<DetailSingleMetaDataConfig> detail) {
        this.master = master;
        this.detail = detail;
    }

    @Override
    public IMetaData createObject(Object... args) {
        IInputData input = ObjectUtil.confirmQueryObject(this, IInputData.class, args);
        ISingleMetaData masterMeta;
        ITableSchemeEx scheme;

        IInputData inputData;
        switch (input.getStyle().getStyle()) {
            case Insert:
            case Update:
            case Delete:
                masterMeta = master.createSingleMetaData();
                // Filtering collects into a new list, so the configured detail list is left
                // unchanged.
                List<DetailSingleMetaDataConfig> currentDetail = detail;
                currentDetail = currentDetail.stream().filter(detailSingleMetaDataConfig -> detailSingleMetaDataConfig.getRelationDisplayMode() != RelationType.OnlyFill).collect(Collectors.toList());
                return new MultipleNormalMetaData(
                        input,
                        IterKit.convert(masterMeta),
                        currentDetail);
            case Detail:    //打开详细窗口
                inputData = input;
                masterMeta = master.createSingleMetaData();
                return new MultipleNormalMetaData(
                        inputData,
                        NormalInputData.list(),
                        IterKit.convert(masterMeta),
                        detail);
            case List:
                masterMeta = master.createSingleMetaData();
                scheme = masterMeta.createSourceScheme(input);
                return new ListMetaData(scheme, input, masterMeta);
            case Custom:
                // Tested through MetaDataUtil.startsWith on the style, unlike the exact operation
                // match in the single-detail config.
                if (MetaDataUtil.startsWith(input.getStyle(), "DetailList")) {
                    // Index is a zero-based position in detail: Index=1 selects the second detail.
                    // An out-of-range value makes get throw IndexOutOfBoundsException.
                    int index = ObjectUtil.value(input.getQueryString().get("Index"), int.class);
                    DetailSingleMetaDataConfig config = detail.get(index);
                    return MasterDetailUtil.createDetailListMetadata(input, config.createSingleMetaData());
                } else if ("ListEdit".equalsIgnoreCase(input.getStyle().getOperation()) || "ListFilter".equalsIgnoreCase(input.getStyle().getOperation())) {
                    return MasterDetailUtil.createListEditMetadata(input, master.createSingleMetaData());
                }
        }
        return null;
    }

    public final MasterSingleMetaDataConfig getMaster() {
        return master;
    }

    public final ArrayList<DetailSingleMetaDataConfig> getDetail() {
        return detail;
    }

    @Override
    public MasterMultiDetailMetaDataConfig copy() {
        MasterMultiDetailMetaDataConfig masterMultiDetailMetaDataConfig = super.copy();
        masterMultiDetailMetaDataConfig.master = CopyUtils.copyObject(this.master);
        // detail is a list, so it goes through copyCollection while master uses copyObject.
        masterMultiDetailMetaDataConfig.detail = CopyUtils.copyCollection(this.detail);
        return masterMultiDetailMetaDataConfig;
    }

    @Override
    public int hashCode() {
        // Left to the base class, while equals below ignores all fields.
        return super.hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null)
            return false;
        // Any two instances of exactly this class are equal, whatever their master and details
        // hold.
        return MasterMultiDetailMetaDataConfig.class.equals(obj.getClass());
    }
}
