/*
 * Getter and setter pair through which an implementer exposes an OnSelCompleteListener of the same
 * type T.
 */
package com.caldador.crm.listener;

public interface IResultFragment<T> {
    OnSelCompleteListener<T> getOnSelComplete();

    void setOnSelComplete(OnSelCompleteListener<T> listener);
}
