package com.caldador.crm.listener;

public interface OnCompleteListener {
    void onComplete();
}
