/*
 * Holds three amounts as strings, each with a getter and a setter that store and return the value
 * unchanged. Nothing here parses the amounts, so callers must convert them before doing any
 * arithmetic.
 */
package com.caldador.crm.model;

import com.caldador.core.model.BaseModel;

public class BonusCountModel extends BaseModel {
    private String orderAmount;// 认购金额
    private String contractAmount;// 签约
    private String receivedAmount;// 回款

    public String getOrderAmount() {
        return orderAmount;
    }

    public void setOrderAmount(String orderAmount) {
        this.orderAmount = orderAmount;
    }

    public String getContractAmount() {
        return contractAmount;
    }

    public void setContractAmount(String contractAmount) {
        this.contractAmount = contractAmount;
    }

    public String getReceivedAmount() {
        return receivedAmount;
    }

    public void setReceivedAmount(String receivedAmount) {
        this.receivedAmount = receivedAmount;
    }
}
