/*
 * Abstract fragment base that stores one selection-complete listener typed by T for subclasses.
 */
package com.caldador.crm.fragment;

import com.caldador.core.BaseFragment;
import com.caldador.crm.listener.OnSelCompleteListener;

public abstract class BaseResultFragment<T> extends BaseFragment
{
    /**
     * Null until setOnSelComplete is called; subclasses read it directly.
     */
    protected OnSelCompleteListener<T> onSelCompleteListener;

    public OnSelCompleteListener<T> getOnSelComplete()
    {
        return onSelCompleteListener;
    }

    /**
     * Replaces any earlier listener; passing null clears it.
     */
    public void setOnSelComplete(OnSelCompleteListener<T> onSelComplete)
    {
        this.onSelCompleteListener = onSelComplete;
    }
}
