/*
 * Tries the standard lookup first; only when that reports a missing property on a row value
 * provider does it fall back to reading the property name as a field value.
 */
package com.valrerio.creater.data.juel;

import com.valrerio.creater.data.IFieldValueProvider;
import de.odysseus.el.util.SimpleResolver;
import javax.el.ELContext;
import javax.el.PropertyNotFoundException;

/**
 * DataNew表达式的解析器，在标准解析(数组、List、Map、Bean及方法调用)之外，
 * 行数据{@link IFieldValueProvider}没有的Bean属性按字段名取值，如{@code ${row.Name}}
 */
public class DnResolver extends SimpleResolver {

    @Override
    public Object getValue(ELContext context, Object base, Object property) {
        try {
            return super.getValue(context, base, property);
        } catch (PropertyNotFoundException e) {
            if (base instanceof IFieldValueProvider && property != null) {
                // Marking the property as resolved stops later resolvers from handling it; every
                // other missing-property case is rethrown unchanged.
                context.setPropertyResolved(true);
                return ((IFieldValueProvider) base).getValue(property.toString());
            }
            throw e;
        }
    }
}
