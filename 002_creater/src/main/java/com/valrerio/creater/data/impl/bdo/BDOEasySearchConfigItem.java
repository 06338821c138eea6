/*
 * Holds one decoder configuration bound from XML through the field annotations: a registration
 * name, two decode flags, dynamic addition fields, override parameters and referenced field names.
 * getRefFields merges the plain referenced names with parameters whose type is RefField into one
 * de-duplicated list of EasySearchRefConfig. It caches that list in refFieldConfig. copy returns a
 * clone whose addition, reference and parameter values are set again through CopyUtils. equals and
 * hashCode compare every field, including the cache.
 */
package com.valrerio.creater.data.impl.bdo;

import cn.hutool.core.clone.CloneRuntimeException;
import com.valrerio.core.sys.NamespaceType;
import com.valrerio.core.sys.annotation.ObjectElement;
import com.valrerio.core.sys.annotation.SimpleAttribute;
import com.valrerio.core.sys.annotation.SimpleElement;
import com.valrerio.core.sys.annotation.TagElement;
import com.valrerio.core.toolkit.CollectionKit;
import com.valrerio.core.toolkit.StringKit;
import com.valrerio.creater.data.EasySearchRefConfig;
import com.valrerio.creater.data.impl.DecoderConfigItem;
import com.valrerio.creater.data.impl.InternalLoadEasySearch;
import com.valrerio.creater.data.util.CopyUtils;
import com.valrerio.creater.metadata.DecoderAdditionInfo;
import com.valrerio.creater.sys.IObjectStoreAndCopy;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

public class BDOEasySearchConfigItem extends DecoderConfigItem implements IObjectStoreAndCopy<BDOEasySearchConfigItem> {

    @SimpleAttribute(required = true)
    private String regName;                                           // 注册名
    @SimpleAttribute
    private boolean forceDecode;                                      // 强制解码
    @SimpleAttribute(localName = "AdditionOnUpdate")
    private boolean additionWhenUpdate;                               // 提交后解码
    @ObjectElement(namespaceType = NamespaceType.DataNew, isMultiple = true, localName = "AdditionInfo", useConstructor = true, objectType = DecoderAdditionInfo.class)
    private ArrayList<DecoderAdditionInfo> additionInfos;              // 动态字段
    @ObjectElement(namespaceType = NamespaceType.DataNew, localName = "BDOParameters")
    private OverrideBDOParameters parameters;                          //外部解码参数
    @TagElement(namespaceType = NamespaceType.DataNew, localName = "RefFields")
    @SimpleElement(namespaceType = NamespaceType.DataNew, isMultiple = true, collectionType = ArrayList.class, objectType = String.class, localName = "NickName")
    private List<String> refFields;                                     // 解码需要附加的字段的元数据名称

    /**
     * Built lazily by getRefFields and reused after that; it stays null until a call finds at
     * least one source to merge.
     */
    private ArrayList<EasySearchRefConfig> refFieldConfig;

    public BDOEasySearchConfigItem() {
    }

    /**
     * forceDecode is not a parameter here and stays false. A null list argument leaves its field
     * null, so the matching getter returns null rather than an empty list.
     */
    public BDOEasySearchConfigItem(String regName, boolean additionWhenUpdate,
                                   List<DecoderAdditionInfo> additionInfos, OverrideBDOParameters parameters,
                                   List<String> refFields) {
        this.regName = regName;
        this.additionWhenUpdate = additionWhenUpdate;
        if (additionInfos != null)
            this.additionInfos = CollectionKit.newArrayList(additionInfos);
        this.parameters = parameters;
        if (refFields != null)
            this.refFields = CollectionKit.newArrayList(refFields);
    }

    @Override
    public final String getRegName() {
        return regName;
    }

    @Override
    public final ArrayList<DecoderAdditionInfo> getAdditionInfos() {
        return additionInfos;
    }

    /**
     * Always null for this configuration type.
     */
    @Override
    public final InternalLoadEasySearch getNeedLoadPlugin() {
        return null;
    }

    @Override
    public boolean isForceDecode() {
        return forceDecode;
    }

    @Override
    public boolean isAdditionWhenUpdate() {
        return additionWhenUpdate;
    }

    public OverrideBDOParameters getParameters() {
        return parameters;
    }

    /**
     * Raw names as bound from the RefFields tag, with duplicates kept and RefField parameters left
     * out; getRefFields gives the merged view.
     */
    public final List<String> getBDORefFields() {
        return refFields;
    }

    public final ArrayList<EasySearchRefConfig> getRefFields() {
        // Once the cache is set it is returned as is, so later changes to refFields or parameters
        // are not seen. With both sources null nothing is built and null is returned. If
        // parameters exists but holds no list and refFields is null, an empty list is cached.
        if (refFieldConfig != null || (refFields == null && parameters == null))
            return refFieldConfig;
        refFieldConfig = new ArrayList<>();
        // Tracks names already added so that each name appears once across both sources, keeping
        // the first occurrence.
        Set<String> refs = new HashSet<>();
        if(!Objects.isNull(refFields)) {
            for (String field : refFields) {
                if (refs.contains(field))
                    continue;
                // The same string serves as both arguments of each EasySearchRefConfig.
                EasySearchRefConfig config = new EasySearchRefConfig(field, field);
                refFieldConfig.add(config);
                refs.add(field);
            }
        }
        if (parameters != null && parameters.getParameters() != null) {
            for (OverrideBDOParameter parameter : parameters.getParameters()) {
                // The type is matched ignoring case, and empty content is skipped. Example:
                // refFields [A, B, A] plus RefField parameters B and C gives A, B, C in that
                // order.
                if ("RefField".equalsIgnoreCase(parameter.getType())) {
                    if (StringKit.isNotEmpty(parameter.getContent()) && !refs.contains(parameter.getContent())) {
                        EasySearchRefConfig config = new EasySearchRefConfig(parameter.getContent(), parameter.getContent());
                        refFieldConfig.add(config);
                        refs.add(parameter.getContent());
                    }
                }
            }
        }
        return refFieldConfig;
    }

    @Override
    public BDOEasySearchConfigItem copy() {
        try {
            // super.clone makes the new instance; the three lines below then replace the
            // collection and parameter references with results from CopyUtils.
            BDOEasySearchConfigItem res = (BDOEasySearchConfigItem) super.clone();
            res.additionInfos = CopyUtils.copyCollection(this.additionInfos);
            res.refFields = CopyUtils.copyCollection(this.refFields);
            res.parameters = CopyUtils.copyObject(this.parameters);
            return res;
        } catch (CloneNotSupportedException e) {
            // Wraps the checked clone failure in hutool's unchecked CloneRuntimeException, so copy
            // needs no throws clause.
            throw new CloneRuntimeException(e);
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        BDOEasySearchConfigItem that = (BDOEasySearchConfigItem) o;
        return forceDecode == that.forceDecode && additionWhenUpdate == that.additionWhenUpdate && Objects.equals(regName, that.regName) && Objects.equals(additionInfos, that.additionInfos) && Objects.equals(parameters, that.parameters) && Objects.equals(refFields, that.refFields) && Objects.equals(refFieldConfig, that.refFieldConfig);
    }

    @Override
    public int hashCode() {
        return Objects.hash(regName, forceDecode, additionWhenUpdate, additionInfos, parameters, refFields, refFieldConfig);
    }
}
