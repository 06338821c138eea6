/*
 * Holds a configured list of front-end actions, read from repeated configuration elements and
 * handed out through a getter.
 */
package com.valrerio.creater.right;

import com.valrerio.core.sys.NamespaceType;
import com.valrerio.core.sys.annotation.ObjectElement;

import java.util.ArrayList;
import java.util.List;

public class FrontEndExecuteActionContainer {
    @ObjectElement(namespaceType = NamespaceType.DataNew, isMultiple = true, collectionType = ArrayList.class, objectType = FrontEndExecuteAction.class,localName = "ClickConstraint")
    protected List<FrontEndExecuteAction> frontEndExecuteAction;


    public FrontEndExecuteActionContainer() {
    }

    public FrontEndExecuteActionContainer(List<FrontEndExecuteAction> frontEndExecuteAction) {
        // Keeps the caller's list reference itself, so later changes to that list show through the
        // getter.
        this.frontEndExecuteAction = frontEndExecuteAction;
    }

    public List<FrontEndExecuteAction> getFrontEndExecuteAction() {
        return frontEndExecuteAction;
    }

}
