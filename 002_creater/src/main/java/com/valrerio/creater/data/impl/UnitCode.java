/*
 * Acts as a field decoder built from one of five alternative lookup configurations (code table,
 * easy search, BDO easy search, direct code data, combine search), each read from the DataNew
 * namespace. Once reading finishes, onReadObject wraps the first non-null configuration in a
 * SimpleFieldDecoder, and the four decoder methods forward to that wrapper. copy, equals and
 * hashCode work on the five configurations only, never on the derived decoder.
 */
package com.valrerio.creater.data.impl;

import com.valrerio.core.sys.IReadObjectCallback;
import com.valrerio.core.sys.NamespaceType;
import com.valrerio.core.sys.annotation.ObjectElement;
import com.valrerio.creater.data.impl.bdo.BDOEasySearchConfigItem;
import com.valrerio.creater.data.util.CopyUtils;
import com.valrerio.creater.metadata.DecoderAdditionInfo;
import com.valrerio.creater.metadata.DecoderType;
import com.valrerio.creater.metadata.IFieldDecoder;
import com.valrerio.creater.metadata.SimpleFieldDecoder;
import com.valrerio.creater.sys.BaseCopyConfig;

import java.util.Objects;

public class UnitCode extends BaseCopyConfig<UnitCode> implements IFieldDecoder, IReadObjectCallback {
    @ObjectElement(namespaceType = NamespaceType.DataNew)
    private CodeTableConfigItem codeTable;
    @ObjectElement(namespaceType = NamespaceType.DataNew)
    private EasySearchConfigItem easySearch;
    @ObjectElement(namespaceType = NamespaceType.DataNew)
    private DirectCodeDataConfigItem codeData;
    @ObjectElement(namespaceType = NamespaceType.DataNew, localName = "BDOEasySearch")
    private BDOEasySearchConfigItem bdoEasySearch;
    @ObjectElement(namespaceType = NamespaceType.DataNew)
    private CombineSearchConfigItem combineSearch;

    /**
     * Derived rather than read. It stays null until onReadObject finds a configuration, so the
     * delegating methods below need onReadObject to have run with at least one configuration set.
     */
    private SimpleFieldDecoder realDecoder;

    public CodeTableConfigItem getCodeTable() {
        return this.codeTable;
    }

    public void setCodeTable(CodeTableConfigItem codeTable) {
        this.codeTable = codeTable;
    }

    public EasySearchConfigItem getEasySearch() {
        return this.easySearch;
    }

    public void setEasySearch(EasySearchConfigItem easySearch) {
        this.easySearch = easySearch;
    }

    public DirectCodeDataConfigItem getCodeData() {
        return this.codeData;
    }

    public void setCodeData(DirectCodeDataConfigItem codeData) {
        this.codeData = codeData;
    }

    public BDOEasySearchConfigItem getBdoEasySearch() {
        return this.bdoEasySearch;
    }

    public void setBdoEasySearch(BDOEasySearchConfigItem bdoEasySearch) {
        this.bdoEasySearch = bdoEasySearch;
    }

    public CombineSearchConfigItem getCombineSearch() {
        return combineSearch;
    }

    public void setCombineSearch(CombineSearchConfigItem combineSearch) {
        this.combineSearch = combineSearch;
    }

    public SimpleFieldDecoder getRealDecoder() {
        return this.realDecoder;
    }

    @Override
    public UnitCode copy() {
        // Each configuration reference on the copy is replaced with CopyUtils.copyObject of this
        // instance's value; realDecoder is not reassigned here.
        UnitCode unitCode=super.copy();
        unitCode.codeTable= CopyUtils.copyObject(codeTable);
        unitCode.easySearch= CopyUtils.copyObject(easySearch);
        unitCode.bdoEasySearch= CopyUtils.copyObject(bdoEasySearch);
        unitCode.codeData= CopyUtils.copyObject(codeData);
        unitCode.combineSearch= CopyUtils.copyObject(combineSearch);
        return unitCode;
    }

    @Override
    public boolean equals(Object o) {
        // Equality and hashCode both cover exactly the five configurations, keeping them
        // consistent; realDecoder is ignored because it is derived from them.
        if (this == o) return true;
        if (!(o instanceof UnitCode)) return false;
        UnitCode unitCode = (UnitCode) o;
        return Objects.equals(getCodeTable(), unitCode.getCodeTable()) &&
                Objects.equals(getEasySearch(), unitCode.getEasySearch()) &&
                Objects.equals(getCodeData(), unitCode.getCodeData()) &&
                Objects.equals(getBdoEasySearch(), unitCode.getBdoEasySearch()) &&
                Objects.equals(getCombineSearch(), unitCode.getCombineSearch());
    }

    @Override
    public int hashCode() {
        return Objects.hash(getCodeTable(), getEasySearch(), getCodeData(), getBdoEasySearch(), getCombineSearch());
    }

    /**
     * Each IFieldDecoder method forwards to realDecoder and throws NullPointerException if it is
     * still null.
     */
    @Override
    public Iterable<DecoderAdditionInfo> getAdditions() {
        return this.realDecoder.getAdditions();
    }

    @Override
    public boolean additionWhenUpdate() {
        return this.realDecoder.additionWhenUpdate();
    }

    @Override
    public String getRegName() {
        return this.realDecoder.getRegName();
    }

    @Override
    public DecoderType getType() {
        return this.realDecoder.getType();
    }

    @Override
    public void onReadObject() {
        // Priority order decides the decoder when several configurations are set. For example,
        // with both easySearch and codeData present, easySearch wins and the type is EasySearch.
        // bdoEasySearch and combineSearch also map to DecoderType.EasySearch, so getType alone
        // cannot tell those three sources apart. If all five are null, realDecoder keeps its
        // previous value.
        if (codeTable != null) {
            realDecoder = new SimpleFieldDecoder(codeTable, DecoderType.CodeTable);
        } else if (easySearch != null) {
            realDecoder = new SimpleFieldDecoder(easySearch, DecoderType.EasySearch);
        } else if (bdoEasySearch != null) {
            realDecoder = new SimpleFieldDecoder(bdoEasySearch, DecoderType.EasySearch);
        } else if (codeData != null) {
            realDecoder = new SimpleFieldDecoder(codeData, DecoderType.DirectCodeData);
        } else if (combineSearch != null) {
            realDecoder = new SimpleFieldDecoder(combineSearch, DecoderType.EasySearch);
        }
    }
}
