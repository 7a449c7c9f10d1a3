package com.caldador.crm.model;

import com.caldador.core.model.BaseModel;

/**
 * 置业顾问及其未转访客户数
 */
public class NotVisitCusCountModel extends BaseModel {
    private String userId;
    private String userName;
    private int count;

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

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
