/*
 * Holds a list of ClickConstraint objects that the ObjectElement annotation maps from repeated
 * ClickConstraint elements into an ArrayList.
 */
package com.valrerio.creater.right;

import com.valrerio.core.sys.NamespaceType;
import com.valrerio.core.sys.annotation.ObjectElement;

import java.util.ArrayList;
import java.util.List;

public class ConstraintContainer {
    @ObjectElement(
            namespaceType = NamespaceType.DataNew,
            objectType = ClickConstraint.class,
            localName = "ClickConstraint",
            isMultiple = true,
            collectionType = ArrayList.class
    )
    protected List<ClickConstraint> clickConstraints;

    /**
     * Leaves clickConstraints null until the annotated mapping or the other constructor sets it.
     */
    public ConstraintContainer() {
    }


    public ConstraintContainer(List<ClickConstraint> clickConstraints) {
        this.clickConstraints = clickConstraints;
    }

    /**
     * Returns the stored list itself, so changes made through it affect this container.
     */
    public List<ClickConstraint> getClickConstraints() {
        return clickConstraints;
    }
}
