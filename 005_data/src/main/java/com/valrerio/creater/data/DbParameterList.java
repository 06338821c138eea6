/*
 * Ordered, lazily created list of DbDataParameter objects that numbers each added parameter by its
 * position. It binds each parameter back to itself as parent. When the backing list is still null,
 * read methods return empty results, while add and get create the list. Copying another list
 * rebuilds its parameters from name, type and value. Lookup by name is a linear scan.
 */
package com.valrerio.creater.data;

import com.valrerio.core.sys.annotation.ObjectElement;
import com.valrerio.core.toolkit.AssertKit;
import com.valrerio.creater.metadata.DbDataType;
import com.valrerio.creater.metadata.IFieldInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * 动态SQL参数列表
 */
public class DbParameterList implements Iterable<DbDataParameter> {

    @ObjectElement(isMultiple = true, localName = "Parameter", objectType = DbDataParameter.class)
    private List<DbDataParameter> list;

    public DbParameterList() {
        // The backing list stays null until the first add, which keeps unused lists cheap.
        list = null;
    }

    public DbParameterList(int capacity) {
        list = new ArrayList<DbDataParameter>(capacity);
    }

    public final List<DbDataParameter> getList() {
        // When the list exists, the live backing list is returned, so changes to it bypass the
        // numbering done by add.
        return list == null ? Collections.<DbDataParameter>emptyList() : list;
    }

    public final int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public final Iterator<DbDataParameter> iterator() {
        return list == null ? Collections.<DbDataParameter>emptyIterator() : list.iterator();
    }

    public final boolean isEmpty() {
        return list == null || list.isEmpty();
    }

    private List<DbDataParameter> ensureList() {
        if (list == null) {
            list = new ArrayList<DbDataParameter>();
        }
        return list;
    }

    /**
     * 添加一个属性
     */
    public final void add(DbDataParameter parameter) {
        AssertKit.notNull(parameter);
        parameter.setParent(this);
        // The index is size + 1, taken before the insert, so the first parameter gets 1 and the
        // third gets 3, matching JDBC's 1-based positions. Parent and index are overwritten if the
        // same object is added to a second list.
        parameter.setIndex(ensureList().size() + 1);
        ensureList().add(parameter);
    }

    /**
     * 添加一个属性
     */
    public final void add(String fieldName, DbDataType dataType, Object fieldValue) {
        // Builds a new parameter of the mapped subclass with the given name and value, then
        // numbers it through add(DbDataParameter).
        AssertKit.notEmpty(fieldName);
        DbDataParameter param = DbDataParameter.createParameter(dataType);
        param.setParameterName(fieldName);
        param.setValue(fieldValue);
        add(param);
    }

    public final void add(IFieldInfo fieldInfo, Object fieldValue) {
        AssertKit.notNull(fieldInfo);
        // Uses the field name, not the nick name used by
        // DbDataParameter.createParameter(IFieldInfo).
        add(fieldInfo.getFieldName(), fieldInfo.getDataType(), fieldValue);
    }

    public final void addRange(Iterable<DbDataParameter> param) {
        AssertKit.notNull(param);
        for (DbDataParameter p : param) {
            // The same objects are added, so their index and parent now point at this list.
            add(p);
        }
    }

    /**
     * 添加相同的属性(参数只会保持名字和数值相同，位置不一定相同)
     */
    public final void add(DbParameterList parameterList) {
        // Each entry is recreated from name, type and value only, so source column, row version
        // and direction are dropped. The entries are numbered after existing ones: with 2 present,
        // three copied entries get 3, 4 and 5.
        for (DbDataParameter p : parameterList.getList()) {
            add(p.getParameterName(), p.getDataType(), p.getValue());
        }
    }

    public final void clear() {
        if (list != null) {
            // Keeps the list object; existing parameters keep their old index and parent.
            list.clear();
        }
    }

    /**
     * 获取指定索引的项
     */
    public final DbDataParameter get(int index) {
        // Takes a 0-based position, unlike parameter indexes. With a null list it creates one and
        // then throws IndexOutOfBoundsException.
        return ensureList().get(index);
    }

    /**
     * 获取指定参数名的属性
     */
    public DbDataParameter getItem(String paramName) {
        AssertKit.notEmpty(paramName);
        // Returns the first case-sensitive match, or null when no name matches.
        for (DbDataParameter p : this) {
            if (paramName.equals(p.getParameterName())) {
                return p;
            }
        }
        return null;
    }

    @Override
    public String toString() {
        // Produces, for example, [{'a':'1','b':'x'}]. A never-created list gives "[]" and an
        // emptied one gives "[{}]".
        StringBuilder stringBuilder = new StringBuilder("[");
        if (list != null) {
            stringBuilder.append("{");
            boolean first = true;
            for (DbDataParameter p : list) {
                if (!first) {
                    stringBuilder.append(",");
                }
                stringBuilder.append("'").append(p.getParameterName()).append("'")
                        .append(":")
                        .append("'").append(Convert.typeSafeToString(p.getValue())).append("'");
                first = false;
            }
            stringBuilder.append("}");
        }
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

}
