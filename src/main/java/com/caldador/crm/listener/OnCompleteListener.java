/*
 * Single callback that receives an Android Dialog together with an untyped Object result, so a
 * receiver has to cast the result.
 */
package com.caldador.crm.listener;

import android.app.Dialog;

public interface OnCompleteListener {
    void onComplete(Dialog dialog, Object result);
}
