/*
 * Holds the details of a closed business opportunity as four string fields, each with a getter and
 * setter, and extends BaseModel like the other detail models. No field is checked or converted, so
 * any of them reads null until it is set.
 */
package com.caldador.crm.ui.masterwrok.model;

import com.caldador.core.model.BaseModel;

/**
 * 商机关闭详情
 */
public class BusCloseModel extends BaseModel {

    private String contractId;
    private String result;
    private String remark;
    private String reviewContent;

    public String getContractId() {
        return contractId;
    }

    public void setContractId(String contractId) {
        this.contractId = contractId;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getReviewContent() {
        return reviewContent;
    }

    public void setReviewContent(String reviewContent) {
        this.reviewContent = reviewContent;
    }
}
