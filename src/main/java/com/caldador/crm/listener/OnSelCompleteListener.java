/*
 * Single-method callback that hands back one result of the type parameter T.
 */
package com.caldador.crm.listener;

public interface OnSelCompleteListener<T>{
    void onComplete(T result);
}
