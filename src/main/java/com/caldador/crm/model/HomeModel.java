package com.caldador.crm.model;

import com.caldador.core.model.BaseModel;

import java.util.List;

/**
 * 首页数据
 */
public class HomeModel extends BaseModel {
    private int addMouthCustCount; // 本月新增客户
    private float contractAmount; // 签约金额
    private float orderAmount; // 认购金额
    private float receivedAmount; // 收款金额
    private float totalAmount; // 应收总额
    private List<ImageModel> adImgList; // 广告

    public int getAddMouthCustCount() {
        return addMouthCustCount;
    }

    public float getContractAmount() {
        return contractAmount;
    }

    public float getOrderAmount() {
        return orderAmount;
    }

    public float getReceivedAmount() {
        return receivedAmount;
    }

    public float getTotalAmount() {
        return totalAmount;
    }

    public List<ImageModel> getAdImgList() {
        return adImgList;
    }
}
