/*
 * Registers CodeTable objects by name, each in an InternalCodeTableContainer, and keeps them in
 * insertion order through a LinkedHashMap. add stores a table only the first time a name is seen.
 * markError unconditionally replaces an entry with an ErrorMessageCodeTable built from the
 * exception. Lookups return null for unknown names, and createIterable lists the stored tables in
 * registration order.
 */
package com.valrerio.creater.data;

import com.valrerio.core.toolkit.AssertKit;
import com.valrerio.core.toolkit.ObjectKit;
import com.valrerio.core.trace.TraceException;
import com.valrerio.creater.data.impl.InternalCodeTableContainer;
import com.valrerio.creater.decoder.CodeTable;
import com.valrerio.creater.decoder.ErrorMessageCodeTable;
import com.valrerio.creater.metadata.ControlType;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.stream.Collectors;

public final class CodeTableList {
    /**
     * Declared as HashMap but backed by LinkedHashMap, so createIterable follows insertion order.
     */
    private final HashMap<String, InternalCodeTableContainer> data = new LinkedHashMap<>();

    public InternalCodeTableContainer add(String regName, CodeTable codeTable) {
        return add(regName, codeTable, false);
    }

    /**
     * A duplicate name leaves the existing container, and its forceDecode flag, unchanged; the
     * stored container is returned either way.
     */
    public InternalCodeTableContainer add(String regName, CodeTable codeTable, boolean forceDecode) {
        AssertKit.notEmpty(regName);
        AssertKit.notNull(codeTable);
        if (!data.containsKey(regName)) {
            data.put(regName, new InternalCodeTableContainer(codeTable, forceDecode));
        }
        return data.get(regName);
    }

    public InternalCodeTableContainer getContainer(String regName) {
        return data.get(regName);
    }

    /**
     * Resolves the table for the given control type through the container; returns null for an
     * unregistered name.
     */
    public CodeTable getCodeTable(String regName, ControlType ctrlType) {
        CodeTable result;
        AssertKit.notEmpty(regName);
        InternalCodeTableContainer container = data.get(regName);
        if (container == null) {
            result = null;
        } else {
            result = (CodeTable) container.getCodeTable(ctrlType);
        }
        return result;
    }

    public Iterable<CodeTable> createIterable() {
        return data.values().stream().map(container -> (CodeTable) container.getCodeTable()).collect(Collectors.toList());
    }

    /**
     * Overwrites whatever is registered, even a valid table, with an error table carrying the
     * exception message and, via ObjectKit.cast, a TraceException trace. Replacing an existing key
     * keeps its original position in the LinkedHashMap.
     */
    public void markError(String regName, Exception e) {
        data.put(regName,
                new InternalCodeTableContainer(
                        new ErrorMessageCodeTable(regName, e.getMessage(), false).trace(ObjectKit.cast(e, TraceException.class)),
                        false));
    }

    /**
     * No empty-name assertion here; an absent name yields null.
     */
    public CodeTable getFilledCodeTable(String regName) {
        InternalCodeTableContainer container = data.get(regName);
        return container == null ? null : container.getCodeTable();
    }

    public boolean containsKey(String regName) {
        AssertKit.notEmpty(regName);
        return data.containsKey(regName);
    }

    public void clear() {
        data.clear();
    }
}
