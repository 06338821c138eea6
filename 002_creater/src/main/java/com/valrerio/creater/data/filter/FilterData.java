/*
 * A node of a filter tree that is mapped to and from a structured document with camel-case element
 * names. A Conjunction node holds child nodes joined by an And or Or conjunction. A Field node
 * holds a left field, an operator and right-hand values kept as strings. Children are FilterData
 * themselves, so trees nest to any depth, and isEmpty tells callers whether a node carries a
 * usable condition.
 */
package com.valrerio.creater.data.filter;

import com.valrerio.core.sys.NamingRule;
import com.valrerio.core.sys.annotation.ObjectElement;
import com.valrerio.core.sys.annotation.SimpleElement;
import com.valrerio.core.toolkit.CollectionKit;
import com.valrerio.creater.right.ComparatorEnum;

import java.util.ArrayList;
import java.util.List;

public class FilterData
{
    /**
     * The element's declared default is Conjunction.
     */
    @SimpleElement(namingRule = NamingRule.Camel, defaultValue = "Conjunction")
    private FilterType                  type;
    @SimpleElement(namingRule = NamingRule.Camel)
    private ConjunctionType             conjunction;
    @ObjectElement(namingRule = NamingRule.Camel)
    private LeftFieldInfo               left;
    @SimpleElement(namingRule = NamingRule.Camel)
    private ComparatorEnum              op;
    /**
     * Several right-hand values may be present; each is kept as text in an ArrayList regardless of
     * the left field's data type.
     */
    @SimpleElement(namingRule = NamingRule.Camel,
                   isMultiple = true,
                   collectionType = ArrayList.class,
                   objectType = String.class)
    private List<String>                right;
    /**
     * Used only by Conjunction nodes, as isEmpty shows.
     */
    @ObjectElement(namingRule = NamingRule.Camel,
                   isMultiple = true,
                   collectionType = ArrayList.class,
                   objectType = FilterData.class)
    private List<FilterData>            children;

    public FilterType getType()
    {
        return type;
    }

    public void setType(FilterType type)
    {
        this.type = type;
    }

    public ConjunctionType getConjunction()
    {
        return conjunction;
    }

    public void setConjunction(ConjunctionType conjunction)
    {
        this.conjunction = conjunction;
    }

    public LeftFieldInfo getLeft()
    {
        return left;
    }

    public void setLeft(LeftFieldInfo left)
    {
        this.left = left;
    }

    public ComparatorEnum getOp()
    {
        return op;
    }

    public void setOp(ComparatorEnum op)
    {
        this.op = op;
    }

    public List<String> getRight()
    {
        return right;
    }

    public void setRight(List<String> right)
    {
        this.right = right;
    }

    public List<FilterData> getChildren()
    {
        return children;
    }

    public void setChildren(List<FilterData> children)
    {
        this.children = children;
    }

    /**
     * A node with no type is empty. A Conjunction node is empty when it has no children. A Field
     * node is empty only when left is null, so a Field node with a left side but no op or right
     * values still counts as non-empty.
     */
    public boolean isEmpty()
    {
        if (type == null)
        {
            return true;
        }
        if (type == FilterType.Conjunction)
        {
            return CollectionKit.isEmpty(children);
        }
        return left == null;
    }
}
