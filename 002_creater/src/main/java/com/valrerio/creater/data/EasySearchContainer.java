/*
 * Wraps one EasySearch registered under a name and chooses what a control gets. Hidden controls
 * get nothing unless forceDecode is set. Error-message searches are returned unchanged. Controls
 * of a multiple type share one lazily built MultipleEasySearch wrapper.
 */
package com.valrerio.creater.data;

import com.valrerio.creater.decoder.EasySearch;
import com.valrerio.creater.decoder.ErrorMessageEasySearch;
import com.valrerio.creater.decoder.MultipleEasySearch;
import com.valrerio.creater.metadata.ControlType;

public class EasySearchContainer {

    private final EasySearch easySearch;

    private MultipleEasySearch multiEasySearch;

    private boolean forceDecode;

    private String title;

    public EasySearchContainer(EasySearch easySearch) {
        this(easySearch, false);
    }

    public EasySearchContainer(EasySearch easySearch, boolean forceDecode) {
        this.easySearch = easySearch;
        this.forceDecode = forceDecode;
    }

    public EasySearch getEasySearch() {
        return easySearch;
    }

    /**
     * ctrlType must not be null: even when the hidden check passes, isMultipleType is called on
     * it. For example, with forceDecode false a Hidden control gets null, and with forceDecode
     * true it gets the plain or multiple search.
     */
    public EasySearch getEasySearch(ControlType ctrlType) {
        if (this.forceDecode || ctrlType != ControlType.Hidden) {
            if (easySearch instanceof ErrorMessageEasySearch) {
                return easySearch;
            }
            if (ctrlType.isMultipleType()) {
                // The wrapper is created on first use and then reused for every later
                // multiple-type request.
                if (multiEasySearch == null) {
                    multiEasySearch = new MultipleEasySearch(easySearch);
                }
                return multiEasySearch;
            } else {
                return easySearch;
            }
        }
        return null;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

}
