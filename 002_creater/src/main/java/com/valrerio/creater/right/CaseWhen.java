/*
 * Pairs operator ids, read from one attribute through StringArrayConverter, with an optional
 * condition built by a dynamic factory. checkCondition decides whether the case applies to a row's
 * field values and extra context.
 */
package com.valrerio.creater.right;

import com.valrerio.core.sys.IConfigCreator;
import com.valrerio.core.sys.StringArrayConverter;
import com.valrerio.core.sys.annotation.DynamicElement;
import com.valrerio.core.sys.annotation.SimpleAttribute;
import com.valrerio.core.sys.annotation.TypeConverter;
import com.valrerio.core.toolkit.IterKit;
import com.valrerio.creater.data.IFieldValueProvider;
import com.valrerio.creater.data.util.CopyUtils;
import com.valrerio.creater.sys.BaseCopyConfig;

import java.util.Arrays;
import java.util.Map;
import java.util.Objects;

public class CaseWhen extends BaseCopyConfig<CaseWhen> {
    @SimpleAttribute
    @TypeConverter(StringArrayConverter.class)
    private String[] operatorIds;

    @DynamicElement(factoryName = "__dn_xml_condition_config_factory")
    private IConfigCreator<ICondition> condition;

    public boolean checkCondition(IFieldValueProvider provider, Map<String, Object> otherContext) {
        // A new ICondition is created from the config on every check; with no condition the case
        // always applies.
        if (condition != null) {
            return condition.createObject().checkCondition(provider, otherContext);
        }
        return true;
    }

    public Iterable<String> getOperatorIds() {
        // IterKit.convert exposes the raw id array as an Iterable.
        return IterKit.convert(operatorIds);
    }

    public IConfigCreator<ICondition> getCondition() {
        return condition;
    }

    @Override
    public CaseWhen copy() {
        CaseWhen caseWhen = super.copy();
        caseWhen.operatorIds = CopyUtils.copyObject(operatorIds);
        caseWhen.condition = CopyUtils.copyObject(condition);
        return caseWhen;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        CaseWhen caseWhen = (CaseWhen) o;
        // Arrays.equals and Arrays.hashCode compare the ids by content rather than array identity,
        // which keeps equals and hashCode consistent.
        return Arrays.equals(operatorIds, caseWhen.operatorIds) &&
                Objects.equals(condition, caseWhen.condition);
    }

    @Override
    public int hashCode() {
        int result = Objects.hash(condition);
        result = 31 * result + Arrays.hashCode(operatorIds);
        return result;
    }
}
