/*
 * Holds a message and any number of field errors for posted web data that failed, and turns them
 * into a WebErrorResult. The two constructors that take field errors both pass through the
 * message-only one and then copy the given fields into the list. createErrorResult copies the
 * message and then each field error in its stored order.
 */
package com.valrerio.creater.data;

import com.valrerio.core.sys.DataNewException;
import com.google.common.collect.Iterables;
import com.google.common.collect.Lists;

import java.util.ArrayList;
import java.util.List;

public class WebPostException extends DataNewException {
    private static final long serialVersionUID = -3639499692747038316L;

    /**
     * Created empty with the object, so a message-only exception reports no field errors.
     */
    private final List<FieldErrorInfo> errorFields = new ArrayList<FieldErrorInfo>();

    public WebPostException(final String message) {
        super(message, null);
    }

    public WebPostException(final String message, final FieldErrorInfo errorField) {
        this(message, Lists.newArrayList(errorField));
    }

    public WebPostException(final String message, final Iterable<FieldErrorInfo> errorFields) {
        this(message);
        // The list is cleared before the copy, so it holds exactly the given fields in their
        // iteration order.
        this.errorFields.clear();
        Iterables.addAll(this.errorFields, errorFields);
    }

    /**
     * Builds a fresh result on each call, so the result's contents follow the list as it stands at
     * that moment.
     */
    public final WebErrorResult createErrorResult() {
        final WebErrorResult result = new WebErrorResult(this.getMessage());

        if (this.errorFields != null) {
            for (final FieldErrorInfo item : this.errorFields) {
                result.add(item);
            }
            return result;
        }

        return result;
    }
}
