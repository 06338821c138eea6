/*
 * Builds the metadata for a master table and its detail tables, choosing the kind from the page
 * style of the input found in the arguments. Insert, Update and Delete give single-table metadata
 * from the master config, and List gives list metadata from it. Detail combines the master with
 * every detail config, and a Custom style starting with "DetailList" gives list metadata for the
 * one detail chosen by the Index query parameter. Other styles, and Custom without details, return
 * null, and copy replaces the master and details through CopyUtils.
 */
package com.valrerio.creater.metadata;

import com.valrerio.core.sys.IConfigCreator;
import com.valrerio.core.sys.NamespaceType;
import com.valrerio.core.sys.ObjectUtil;
import com.valrerio.core.sys.annotation.ObjectElement;
import com.valrerio.creater.data.display.IListRefDisplay;
import com.valrerio.creater.data.util.CopyUtils;
import com.valrerio.creater.metadata.annotation.MetaDataConfig;
import com.valrerio.creater.metadata.impl.DetailSingleMetaDataConfig;
import com.valrerio.creater.sys.BaseCopyConfig;
import com.valrerio.creater.sys.IInputData;
import com.valrerio.creater.sys.impl.InputDataProxy;
import com.google.common.collect.Lists;

import java.util.ArrayList;
import java.util.Objects;

/**
 * 说明：在编辑和列表时，使用主表的MetaData，在详细页使用主从配置的MetaData
 */
@MetaDataConfig(author = "devuser", createDate = "2017-06-05", namespaceType = NamespaceType.DataNew, description = "在编辑和列表时，使用主表的MetaData，在详细页使用主从配置的MetaData")
public class SingleDetailListMetaDataConfig extends BaseCopyConfig<SingleDetailListMetaDataConfig> implements IConfigCreator<IMetaData> {

	/**
	 * 主表的元数据配置
	 */
	@ObjectElement(namespaceType = NamespaceType.DataNew)
	private MasterSingleMetaDataConfig main;

	/**
	 * 从表的元数据配置
	 */
	@ObjectElement(namespaceType = NamespaceType.DataNew, isMultiple = true, localName = "Detail", objectType = DetailSingleMetaDataConfig.class)
	private ArrayList<DetailSingleMetaDataConfig> details;

	@Override
	public IMetaData createObject(Object... args) {
		// Finds the IInputData among the arguments; its page style decides which metadata is
		// built.
		IInputData input = ObjectUtil.confirmQueryObject(this, IInputData.class, args);
		switch (input.getStyle().getStyle()) {
		// All three styles fall through to the same case, which builds a schema from the master
		// config.
		case Insert:
		case Update:
		case Delete:
			ISingleMetaData masterMeta = getMain().createSingleMetaData();
			ITableSchemeEx scheme = masterMeta.createSourceScheme(input);
			return new SingleNormalMetaData(scheme, input,masterMeta);
		case List:
			masterMeta = getMain().createSingleMetaData();
		    scheme = masterMeta.createSourceScheme(input);
			return new ListMetaData(scheme, input, masterMeta);
		case Detail:
			masterMeta = getMain().createSingleMetaData();
			
			// No source schema is built here; the master metadata and the detail configs go
			// straight to MultipleNormalMetaData.
			return new MultipleNormalMetaData(input, Lists.newArrayList(masterMeta),getDetails());
		case Custom:
			// Without detail configs no Custom style can be served, so null is returned.
			if (getDetails() == null) {
				return null;
			}
			if (MetaDataUtil.startsWith(input.getStyle(), "DetailList")) {
				// Index comes from the query string as an int; with two details, Index=1 picks the
				// second, and Index=2 fails the bound check and returns null.
				int index = ObjectUtil.value(input.getQueryString().get("Index"), Integer.TYPE);
				if (index < getDetails().size()) {
					DetailSingleMetaDataConfig detail = getDetails().get(index);
					// The proxy shows the detail as a List-style page to ListMetaData, while the
					// source schema below is still built from the original input.
					InputDataProxy proxy = new InputDataProxy(input, PageStyleClass.fromStyle(PageStyleClass.fromPageStyle(PageStyle.List)));
					masterMeta = detail.createSingleMetaData();
					scheme = masterMeta.createSourceScheme(input);
					ListMetaData meta = new ListMetaData(scheme, proxy, masterMeta);
					// Each column with a reference list display gets the display it wraps, so
					// detail lists show the wrapped display.
					for (MetaDataField f : meta.getTableData().getDataList()) {
						if (f.getListDetail().getListDisplay() instanceof IListRefDisplay) {
							f.getListDetail().setListDisplay(((IListRefDisplay) f.getListDetail().getListDisplay()).unWrap());
						}
					}
					return meta;
				}
				return null;
			}
		// A Custom style not starting with "DetailList" falls through to here and returns null.
		default:
			return null;
		}
	}

	public final MasterSingleMetaDataConfig getMain() {
		return this.main;
	}

	public final ArrayList<DetailSingleMetaDataConfig> getDetails() {
		return this.details;
	}

	@Override
	public SingleDetailListMetaDataConfig copy() {
		SingleDetailListMetaDataConfig singleDetailListMetaDataConfig = super.copy();
		// Replaces the master and detail configs after super.copy(), using CopyUtils for each.
		singleDetailListMetaDataConfig.main = CopyUtils.copyObject(this.main);
		singleDetailListMetaDataConfig.details = CopyUtils.copyCollection(this.details);
		return singleDetailListMetaDataConfig;
	}

	@Override
	public boolean equals(final Object o) {
		if (this == o) {
			return true;
		}
		if (o == null || this.getClass() != o.getClass()) {
			return false;
		}
		final SingleDetailListMetaDataConfig that = (SingleDetailListMetaDataConfig) o;
		// Equality and the hash depend only on the master config and the detail list.
		return Objects.equals(this.main, that.main) && Objects.equals(this.details, that.details);
	}

	@Override
	public int hashCode() {
		return Objects.hash(this.main, this.details);
	}
}
