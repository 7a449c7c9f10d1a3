package com.caldador.crm.model;

import com.caldador.core.model.BaseModel;

/**
 * 推荐关系中可选的客户（Crm/RectuiterCustomerIndex）
 */
public class RecoRelationModel extends BaseModel {
    private String custId;
    private String custName;
    private String custPhone;
    private String custGender;
    private String custAddress;

    public String getCustId() {
        return custId;
    }

    public String getCustName() {
        return custName;
    }

    public String getCustPhone() {
        return custPhone;
    }

    public String getCustGender() {
        return custGender;
    }

    public String getCustAddress() {
        return custAddress;
    }
}
