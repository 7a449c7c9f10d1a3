/*
 * Declares a two-step setup contract that takes a context and optional XML attributes.
 */
package com.caldador.crm.ui.view;

import android.content.Context;
import android.util.AttributeSet;

public interface ILayout {
    void init(Context context, AttributeSet attrs);
    void initData(Context context, AttributeSet attrs);
}
