/*
 * Builds a ConditionConstraint that applies one of four identity-document checks, chosen by the
 * value of another field. typeNickName names that selector field. Each of the four element values
 * is the selector value that routes to the SFZ, passport, Hong Kong/Macao pass or Taiwan pass
 * check. createObject turns every configured value into a ConditionConfigItem that pairs the
 * selector name, that value and a fresh sub-config. getRelationFields exposes the selector name so
 * the dependency on that field is visible from outside.
 */
package com.valrerio.creater.data.constraint.impl;

import com.valrerio.core.sys.DataNewException;
import com.valrerio.core.sys.IConfigCreator;
import com.valrerio.core.sys.NamespaceType;
import com.valrerio.core.sys.annotation.SimpleAttribute;
import com.valrerio.core.sys.annotation.SimpleElement;
import com.valrerio.core.toolkit.AssertKit;
import com.valrerio.core.toolkit.StringKit;
import com.valrerio.creater.data.constraint.BaseConstraint;
import com.valrerio.creater.data.constraint.ConditionConstraint;
import com.valrerio.creater.data.constraint.ConstraintUtil;
import com.valrerio.creater.data.constraint.annotation.ConstraintConfig;
import com.valrerio.creater.sys.BaseCopyConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 *个人身份证件号码多个组合 <br>
 * 创建日期：2021/1/23 <br>
 */
@ConstraintConfig(namespaceType = NamespaceType.DataNew,
    createDate = "2021-01-23",
    author = "dev_a",
    description = "个人身份证件号码多个组合")
public class MultiPersonPassConfig extends BaseCopyConfig<MultiPersonPassConfig>
    implements IConfigCreator<BaseConstraint>, IConstraintRelation {

    /**
     * Name of the field whose value selects which document check applies. createObject requires
     * it, and getRelationFields returns it on its own.
     */
    @SimpleAttribute
    private String typeNickName;

    @SimpleElement(namespaceType = NamespaceType.DataNew, localName = "SFZ")
    private String sfzFieldValue;

    @SimpleElement(namespaceType = NamespaceType.DataNew, localName = "Passport")
    private String passportFieldValue;

    @SimpleElement(namespaceType = NamespaceType.DataNew, localName = "HKMacaoPass")
    private String hkMacaoPassFieldValue;

    @SimpleElement(namespaceType = NamespaceType.DataNew, localName = "TaiWanPass")
    private String taiWanPassFieldValue;

    @Override
    public BaseConstraint createObject(Object... args) {
        // This is checked before any item is built, so a missing selector name fails even when
        // every document value is set.
        AssertKit.hasText(typeNickName, "身份校验,类型字段名称不能为空");
        // The capacity of 4 matches the four possible items. Items are appended in the fixed order
        // SFZ, passport, Hong Kong/Macao, Taiwan. For example, with only sfz "1" and Taiwan "4"
        // set, the list holds two items with SFZ first.
        List<ConditionConfigItem> items = new ArrayList<>(4);
        if (StringKit.isNotEmpty(sfzFieldValue)) {
            items.add(new ConditionConfigItem(typeNickName, sfzFieldValue, new SFZConfig()));
        }
        if (StringKit.isNotEmpty(passportFieldValue)) {
            items.add(new ConditionConfigItem(typeNickName, passportFieldValue, new PassportConfig()));
        }
        if (StringKit.isNotEmpty(hkMacaoPassFieldValue)) {
            items.add(new ConditionConfigItem(typeNickName, hkMacaoPassFieldValue, new HKMacaoPassConfig()));
        }
        if (StringKit.isNotEmpty(taiWanPassFieldValue)) {
            items.add(new ConditionConfigItem(typeNickName, taiWanPassFieldValue, new TaiWanPassConfig()));
        }
        // A config with no document value could never select a check, so it is rejected with
        // DataNewException rather than producing a constraint with an empty item list.
        if (items.isEmpty()) {
            throw new DataNewException("无效的身份校验，未配置身份校验信息", null);
        }

        return new ConditionConstraint(ConstraintUtil.getFieldInfo(args), items);
    }

    @Override
    public String[] getRelationFields() {
        // Returns a one-element array even when typeNickName is null, because nothing here checks
        // it.
        return new String[] {typeNickName};
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        MultiPersonPassConfig that = (MultiPersonPassConfig) o;
        // All five strings are compared. The sub-configs are created anew inside createObject and
        // play no part in equality.
        return Objects.equals(typeNickName, that.typeNickName) &&
                Objects.equals(sfzFieldValue, that.sfzFieldValue) &&
                Objects.equals(passportFieldValue, that.passportFieldValue) &&
                Objects.equals(hkMacaoPassFieldValue, that.hkMacaoPassFieldValue) &&
                Objects.equals(taiWanPassFieldValue, that.taiWanPassFieldValue);
    }

    @Override
    public int hashCode() {
        return Objects.hash(typeNickName, sfzFieldValue, passportFieldValue, hkMacaoPassFieldValue, taiWanPassFieldValue);
    }
}
