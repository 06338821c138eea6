/*
 * Holds optional replacement decoder settings, at most one of each kind: code table, easy search
 * and direct code data. Each is read as its own child element, and all three are compared in
 * equals and hashCode.
 */
package com.valrerio.creater.data.impl;

import com.valrerio.core.sys.NamespaceType;
import com.valrerio.core.sys.annotation.ObjectElement;
import com.valrerio.creater.data.util.CopyUtils;
import com.valrerio.creater.sys.BaseCopyConfig;

import java.util.Objects;

public class DecoderReset extends BaseCopyConfig<DecoderReset> {
    @ObjectElement(namespaceType = NamespaceType.DataNew)
    private CodeTableConfigItem codeTable;
    @ObjectElement(namespaceType = NamespaceType.DataNew)
    private EasySearchConfigItem easySearch;
    @ObjectElement(namespaceType = NamespaceType.DataNew)
    private DirectCodeDataConfigItem codeData;

    public CodeTableConfigItem getCodeTable() {
        return codeTable;
    }

    public EasySearchConfigItem getEasySearch() {
        return easySearch;
    }

    public DirectCodeDataConfigItem getCodeData() {
        return codeData;
    }

    @Override
    public DecoderReset copy() {
        // After the base copy, each of the three items is copied again through CopyUtils, so the
        // copy does not share the nested items with the original.
        DecoderReset decoderReset = super.copy();
        decoderReset.codeTable = CopyUtils.copyObject(this.codeTable);
        decoderReset.easySearch = CopyUtils.copyObject(this.easySearch);
        decoderReset.codeData = CopyUtils.copyObject(this.codeData);
        return decoderReset;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        DecoderReset that = (DecoderReset) o;
        return Objects.equals(codeTable, that.codeTable) && Objects.equals(easySearch, that.easySearch) && Objects.equals(codeData, that.codeData);
    }

    @Override
    public int hashCode() {
        return Objects.hash(codeTable, easySearch, codeData);
    }
}
