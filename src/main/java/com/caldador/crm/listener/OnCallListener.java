/*
 * Callback with a generic method that takes a phone value of any type, plus a no-argument failure
 * method.
 */
package com.caldador.crm.listener;

public interface OnCallListener {
    <T> void onCallOrMsg(T phone);

    void onFailed();
}
