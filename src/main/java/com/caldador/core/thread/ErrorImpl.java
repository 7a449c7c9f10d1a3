/*
 * Callback contract with three no-argument error hooks: one general, one named for network errors
 * and one for HTTP errors.
 */
package com.caldador.core.thread;

public interface ErrorImpl {
    void onError();
    void onNetError();
    void onHttpError();
}
