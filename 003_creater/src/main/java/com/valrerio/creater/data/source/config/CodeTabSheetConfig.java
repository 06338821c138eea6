/*
 * Package-private holder for one tab-sheet setting: a code registration name, a nickName and
 * whether an all tab is needed.
 */
package com.valrerio.creater.data.source.config;

import com.valrerio.core.sys.annotation.SimpleAttribute;

class CodeTabSheetConfig {

    @SimpleAttribute
    private String codeRegName;
    @SimpleAttribute
    private String nickName;
    /**
     * Declared default is true.
     */
    @SimpleAttribute(defaultValue = "true")
    private boolean needAllTab;
    public final String getCodeRegName() {
        return codeRegName;
    }
    
    public final String getNickName() {
        return nickName;
    }
    
    public final boolean isNeedAllTab() {
        return needAllTab;
    }
    
}
