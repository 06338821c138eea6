/*
 * Callback whose work runs while a transaction is open.
 */
package com.valrerio.creater.data;

public interface IUpdateAction {
    void doInTransaction();
}
