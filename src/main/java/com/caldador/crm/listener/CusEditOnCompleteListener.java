/*
 * Abstract callback base, bound to a SortModel subtype, with five onComplete overloads whose
 * bodies are empty; a subclass overrides only the overloads its caller invokes, and calls to the
 * others do nothing.
 */
package com.caldador.crm.listener;

import com.caldador.core.view.pinned.SortModel;

import java.util.List;

public abstract class CusEditOnCompleteListener<T extends SortModel> {
    public void onComplete(String value) {

    }

    public void onComplete(List<T> list, String value) {

    }

    public void onComplete(List<T> list, String value, T model) {

    }

    public void onComplete(T model) {

    }

    public void onComplete(T model, String value) {

    }
}
