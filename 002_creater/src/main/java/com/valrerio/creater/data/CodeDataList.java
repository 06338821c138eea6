/*
 * Registers DirectCodeData tables under registration names, each wrapped in an
 * InternalCodeDataContainer together with a force-decode flag. Callers add entries once and then
 * read them back by name, either resolved for a ControlType or through the container's no-argument
 * getter. isCodeData tells a code-data name by its prefix.
 */
package com.valrerio.creater.data;

import com.valrerio.core.toolkit.AssertKit;
import com.valrerio.core.toolkit.StringKit;
import com.valrerio.creater.data.impl.InternalCodeDataContainer;
import com.valrerio.creater.decoder.DirectCodeData;
import com.valrerio.creater.metadata.ControlType;

import java.util.HashMap;
import java.util.stream.Collectors;

public final class CodeDataList {
    public static final String NAME = "__code_data_factory";
    /**
     * isCodeData checks names against this prefix, so a name such as "___code_data:x" counts as
     * code data.
     */
    public static final String CODE_DATA_PREFIX = "___code_data:";
    private final HashMap<String, InternalCodeDataContainer> data = new HashMap<String, InternalCodeDataContainer>();

    public static boolean isCodeData(String regName) {
        return StringKit.startWith(regName, CODE_DATA_PREFIX);
    }

    public CodeDataList() {
    }

    /**
     * The first registration under a name wins: a later call with the same name keeps the old
     * table and flag, ignores the new ones, and returns the existing container.
     */
    public InternalCodeDataContainer add(String regName, DirectCodeData codeTable, boolean forceDecode) {
        AssertKit.notEmpty(regName);
        AssertKit.notNull(codeTable);
        if (!data.containsKey(regName)) {
            data.put(regName, new InternalCodeDataContainer(codeTable, forceDecode));
        }
        return data.get(regName);
    }

    public InternalCodeDataContainer add(String regName, DirectCodeData codeTable) {
        return add(regName, codeTable, false);
    }

    /**
     * Returns null for an unknown name instead of failing; an empty name is rejected by the
     * assertion first.
     */
    public DirectCodeData getCodeData(String regName, ControlType ctrlType) {
        DirectCodeData result;
        AssertKit.notEmpty(regName);
        InternalCodeDataContainer container = data.get(regName);
        if (container == null) {
            result = null;
        } else {
            result = container.getCodeData(ctrlType);
        }
        return result;
    }

    /**
     * Builds a new list from a HashMap, so the order of the tables is not tied to the order they
     * were added.
     */
    public Iterable<DirectCodeData> createIterable() {
        return data.values().stream().map(container -> (DirectCodeData) container.getCodeData()).collect(Collectors.toList());
    }

    /**
     * Unlike the other lookups, this one skips the empty-name assertion and just returns null when
     * nothing is registered.
     */
    public DirectCodeData getFilledCodeTable(String regName) {
        InternalCodeDataContainer container = data.get(regName);
        return container == null ? null : container.getCodeData();
    }

    public boolean containsKey(String regName) {
        AssertKit.notEmpty(regName);
        return data.containsKey(regName);
    }

    public void clear() {
        data.clear();
    }
}
