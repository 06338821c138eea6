/*
 * Builds page metadata for a master table with optional one-to-one and one-to-many detail tables,
 * choosing the kind of result from the page style in the input data. createObject reads that style
 * and then takes one of three paths: it wraps the master and the filtered details in a
 * MultipleNormalMetaData, builds a ListMetaData from the master's source scheme, or hands a single
 * table to MasterDetailUtil for custom detail-list and list-edit pages. copy, equals and hashCode
 * work over the same three element fields.
 */
package com.valrerio.creater.metadata.impl;

import com.valrerio.core.sys.IConfigCreator;
import com.valrerio.core.sys.NamespaceType;
import com.valrerio.core.sys.ObjectUtil;
import com.valrerio.core.sys.annotation.ObjectElement;
import com.valrerio.core.toolkit.AssertKit;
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
import com.valrerio.creater.metadata.NormalTableData;
import com.valrerio.creater.metadata.PageStyle;
import com.valrerio.creater.metadata.annotation.MetaDataConfig;
import com.valrerio.creater.sys.BaseCopyConfig;
import com.valrerio.creater.sys.IInputData;
import com.google.common.collect.Iterables;

import java.util.ArrayList;
import java.util.Objects;
import java.util.stream.Collectors;
import java.util.stream.StreamSupport;

@MetaDataConfig(author = "devteam",
        createDate = "2017-10-10",
        namespaceType = NamespaceType.DataNew,
        description = "多表的MetaData")
public class MultipleMetaDataConfig extends BaseCopyConfig<MultipleMetaDataConfig> implements IConfigCreator<IMetaData> {

    @ObjectElement(namespaceType = NamespaceType.DataNew)
    private MasterSingleMetaDataConfig master;

    /**
     * Read from repeated OtoOTable elements; it stays null when none are configured, and the
     * detail merge below allows for that.
     */
    @ObjectElement(namespaceType = NamespaceType.DataNew,
            isMultiple = true,
            objectType = DetailSingleMetaDataConfig.class,
            localName = "OtoOTable")
    private ArrayList<DetailSingleMetaDataConfig> oneToOneTables;

    /**
     * Read from repeated OtoMTable elements; a DetailList custom page picks one entry from this
     * list by its position.
     */
    @ObjectElement(namespaceType = NamespaceType.DataNew,
            isMultiple = true,
            objectType = DetailSingleMetaDataConfig.class,
            localName = "OtoMTable")
    private ArrayList<DetailSingleMetaDataConfig> oneToManyTables;


    @Override
    public IMetaData createObject(Object... values) {
        // The IInputData argument is located among the creation values, and every branch below
        // depends on its style and query string.
        IInputData inputData = ObjectUtil.confirmQueryObject(this, IInputData.class, values);

        PageStyle style = inputData.getStyle().getStyle();

        switch (style) {
            case Insert:
            case Update:
            case Detail:
            case Delete:
            {
                ISingleMetaData singleMetaData = master.createSingleMetaData();

                //region 获取所有明细表

                Iterable<DetailSingleMetaDataConfig> details = null;
                // When only one list exists, that list is used as it is; when both exist,
                // one-to-one tables come before one-to-many tables in the combined view.
                if (oneToOneTables != null && oneToManyTables != null) {
                    details = Iterables.concat(oneToOneTables, oneToManyTables);
                }
                else {
                    details = oneToOneTables == null ? oneToManyTables : oneToOneTables;
                }

                // Insert, Update and Delete pages drop relations whose display mode is OnlyFill,
                // while Detail pages keep every detail table.
                if (style != PageStyle.Detail) {
                    details = StreamSupport.stream(details.spliterator(), false)
                            .filter(t -> t.getRelationDisplayMode() !=  RelationType.OnlyFill)
                            .collect(Collectors.toList());
                }
                //endregion

                MultipleNormalMetaData result = new MultipleNormalMetaData(inputData, IterKit.convert(singleMetaData), details);

                // 设置listStyle 属性（主表是第一个表数据）
                ((NormalTableData) result.getTableData()).setListStyle(master.getListStyle());
                return result;
            }
            case List:
            {
                ISingleMetaData singleMetaData = master.createSingleMetaData();
                // The list page uses the master's source scheme built for this input, and no
                // detail tables are involved.
                ITableSchemeEx scheme = singleMetaData.createSourceScheme(inputData);
                return new ListMetaData(scheme, inputData, singleMetaData);
            }
            case Custom:
            {
                if (MetaDataUtil.startsWith(inputData.getStyle(), "DetailList")) {
                    // Index comes from the query string as a zero-based position. The assertion
                    // needs the list to exist and to hold more entries than Index, so Index 2 on a
                    // two-entry list fails with a message that names item 3.
                    int index = ObjectUtil.value(inputData.getQueryString().get("Index"), int.class);
                    AssertKit.isTrue(oneToManyTables != null && oneToManyTables.size() > index,
                            String.format("第%d项metaData配置不存在", index+1));

                    DetailSingleMetaDataConfig dtConfig = oneToManyTables.get(index);
                    ISingleMetaData singleMetaData = dtConfig.createSingleMetaData();
                    return MasterDetailUtil.createDetailListMetadata(inputData, singleMetaData);
                }
                else if ("ListEdit".equalsIgnoreCase(inputData.getStyle().getOperation())
                        || "ListFilter".equalsIgnoreCase(inputData.getStyle().getOperation())) {
                    // Both operations are matched without regard to case, and both build from the
                    // master table alone.
                    return MasterDetailUtil.createListEditMetadata(inputData, master.createSingleMetaData());
                }
            }
        }

        // Reached by Custom styles that match neither branch and by any style that has no case, so
        // the caller then receives null.
        return null;
    }

    @Override
    public MultipleMetaDataConfig copy() {
        // super.copy() produces the result, and the master and both table lists are then
        // reassigned from CopyUtils.
        MultipleMetaDataConfig result = super.copy();

        result.master = CopyUtils.copyObject(master);

        result.oneToOneTables = CopyUtils.copyCollection(this.oneToOneTables);

        result.oneToManyTables = CopyUtils.copyCollection(this.oneToManyTables);

        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        MultipleMetaDataConfig that = (MultipleMetaDataConfig) o;
        // The lists compare element by element in order, so the same tables in a different order
        // make two configs unequal.
        return Objects.equals(master, that.master) &&
                Objects.equals(oneToOneTables, that.oneToOneTables) &&
                Objects.equals(oneToManyTables, that.oneToManyTables);
    }

    @Override
    public int hashCode() {
        return Objects.hash(master, oneToOneTables, oneToManyTables);
    }
}
