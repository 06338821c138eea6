/*
 * Small detail holder: info is fixed at construction while other can be set later; both fields are
 * marked @SimpleAttribute with camel-case naming.
 */
package com.valrerio.core.trace;

import com.valrerio.core.sys.NamingRule;
import com.valrerio.core.sys.annotation.SimpleAttribute;

public class TraceDetailInfo {

    @SimpleAttribute(namingRule = NamingRule.Camel)
    private final String info;

    @SimpleAttribute(namingRule = NamingRule.Camel)
    private String other;

    public TraceDetailInfo(String info) {
        super();
        this.info = info;
    }

    public String getInfo() {
        return info;
    }

    public String getOther() {
        return other;
    }

    public void setOther(String other) {
        this.other = other;
    }

}
