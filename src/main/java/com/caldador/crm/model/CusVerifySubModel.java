package com.caldador.crm.model;

import com.caldador.core.model.BaseModel;

/**
 * 电话验证结果中的一个号码
 */
public class CusVerifySubModel extends BaseModel {

    private String custPhone;
    public boolean isSelected;

    public String getCustPhone() {
        return custPhone;
    }

    public void setCustPhone(String custPhone) {
        this.custPhone = custPhone;
    }
}
