/*
 * An updated action whose execute does nothing, with one shared INSTANCE.
 */
package com.valrerio.creater.data;

public class DoNothingUpdatedAction extends BaseUpdatedAction {

    @SuppressWarnings("java:S1845")
    public static final DoNothingUpdatedAction INSTANCE = new DoNothingUpdatedAction();

    @Override
    protected void execute() {

    }
}
