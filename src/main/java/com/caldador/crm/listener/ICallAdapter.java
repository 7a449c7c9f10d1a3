/*
 * Contract for any class that can be handed an OnCallListener through a single setter.
 */
package com.caldador.crm.listener;

/**
 * 列表详情的调用适配器接口--多电话选择
 */
public interface ICallAdapter {
    void setOnCallListener(OnCallListener listener);
}
