/*
 * Shared factories for the list metadata that master-detail configs build. createListEditMetadata
 * lists the master through a fresh list-style input that carries the caller's query string and
 * source info. createDetailListMetadata lists the detail through the caller's input viewed with a
 * List page style. It then replaces any IListRefDisplay list display on the result's fields with
 * its unwrapped display.
 */
package com.valrerio.creater.metadata.impl;

import com.valrerio.creater.data.display.IListRefDisplay;
import com.valrerio.creater.metadata.IMetaData;
import com.valrerio.creater.metadata.ISingleMetaData;
import com.valrerio.creater.metadata.ITableSchemeEx;
import com.valrerio.creater.metadata.ListMetaData;
import com.valrerio.creater.metadata.MetaDataField;
import com.valrerio.creater.metadata.PageStyle;
import com.valrerio.creater.metadata.PageStyleClass;
import com.valrerio.creater.sys.IInputData;
import com.valrerio.creater.sys.NormalInputData;
import com.valrerio.creater.sys.impl.InputDataProxy;

public class MasterDetailUtil {
  public static IMetaData createListEditMetadata(IInputData input, ISingleMetaData masterMeta){
    NormalInputData inputData = NormalInputData.list();
    // Only the query string and source info come from the caller; the rest of the input is
    // whatever NormalInputData.list() sets.
    inputData.setQueryString(input.getQueryString());
    inputData.setPageSourceInfo(input.getSourceInfo());
    ITableSchemeEx scheme = masterMeta.createSourceScheme(inputData);
    return new ListMetaData(scheme, inputData, masterMeta);
  }

  public static IMetaData createDetailListMetadata(IInputData input, ISingleMetaData detailMeta){
    // The scheme is built from the original input, while the ListMetaData gets the List-style
    // proxy.
    ITableSchemeEx scheme = detailMeta.createSourceScheme(input);
    InputDataProxy proxy = new InputDataProxy(input, PageStyleClass.fromStyle(PageStyleClass.fromPageStyle(PageStyle.List)));
    ListMetaData meta = new ListMetaData(scheme, proxy, detailMeta);
    // Changes the new metadata's fields in place before it is returned.
    for (MetaDataField field : meta.getTableData().getDataList()) {
      if (field.getListDetail().getListDisplay() instanceof IListRefDisplay) {
        //将特殊的ListDisplay还原为原始的ListDisplay
        field.getListDetail().setListDisplay(((IListRefDisplay) field.getListDetail().getListDisplay()).unWrap());
      }
    }
    return meta;
  }
}
