/*
 * Holds an optional code table configuration and an optional easy search configuration for a join;
 * copy copies each one that is present.
 */
package com.valrerio.creater.data.impl;

import com.valrerio.core.sys.NamespaceType;
import com.valrerio.core.sys.annotation.ObjectElement;
import com.valrerio.creater.sys.BaseCopyConfig;

public class JoinDecoder extends BaseCopyConfig<JoinDecoder> {
    @ObjectElement(namespaceType = NamespaceType.DataNew)
    private CodeTableConfigItem codeTable;
    @ObjectElement(namespaceType = NamespaceType.DataNew)
    private EasySearchConfigItem easySearch;

    public CodeTableConfigItem getCodeTable() {
        return codeTable;
    }

    public void setCodeTable(CodeTableConfigItem codeTable) {
        this.codeTable = codeTable;
    }

    public EasySearchConfigItem getEasySearch() {
        return easySearch;
    }

    public void setEasySearch(EasySearchConfigItem easySearch) {
        this.easySearch = easySearch;
    }

    @Override
    public JoinDecoder copy() {
        final JoinDecoder clone = super.copy();
        // Each element is copied only when it is present, because copy is called on the element
        // itself; the clone's field for an absent element is left as super.copy produced it.
        if(this.codeTable != null) {
            clone.codeTable = this.codeTable.copy();
        }
        if(this.easySearch != null) {
            clone.easySearch = this.easySearch.copy();
        }
        return clone;
    }

}
