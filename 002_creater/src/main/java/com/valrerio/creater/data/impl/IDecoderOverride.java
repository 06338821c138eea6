/*
 * Lets a field's decoder configuration be replaced: isOverrideDecoder decides whether, and three
 * getters supply the code table, easy search or direct code data.
 */
package com.valrerio.creater.data.impl;

import com.valrerio.creater.metadata.IPageStyle;

//重写字段的读取策略
//因为Field和Param存在有相互之间的映射调读取策略
public interface IDecoderOverride {

    boolean isOverrideDecoder(IPageStyle field);

    CodeTableConfigItem getCodeTable(IPageStyle field);

    EasySearchConfigItem getEasySearch(IPageStyle field);

    DirectCodeDataConfigItem getCodeData(IPageStyle field);
}
