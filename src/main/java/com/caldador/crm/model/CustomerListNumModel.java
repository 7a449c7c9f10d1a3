/*
 * Holds three customer counts as int fields with plain accessors; an unset count reads as 0, so a
 * missing value cannot be told apart from a real zero.
 */
package com.caldador.crm.model;

import com.caldador.core.model.BaseModel;

public class CustomerListNumModel extends BaseModel {

    /**
     * No check keeps the other two counts within countAll.
     */
    private int countAll; // 所有客户数
    private int countExceedTime; // 超时客户数
    private int countWaitFollow; // 待跟进客户数

    public int getCountWaitFollow() {
        return countWaitFollow;
    }

    public void setCountWaitFollow(int countWaitFollow) {
        this.countWaitFollow = countWaitFollow;
    }

    public int getCountExceedTime() {
        return countExceedTime;
    }

    public void setCountExceedTime(int countExceedTime) {
        this.countExceedTime = countExceedTime;
    }

    public int getCountAll() {
        return countAll;
    }

    public void setCountAll(int countAll) {
        this.countAll = countAll;
    }

}
