package com.caldador.crm.model;

import com.caldador.core.model.BaseModel;

/**
 * 置业顾问（分配客户的对象）
 */
public class ShareCusModel extends BaseModel {
    private String userId;
    private String userName;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
