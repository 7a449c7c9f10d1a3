/*
 * Plain holder for three returned values: an int flag that reads 0 until it is set, and two
 * strings that read null until they are set. Each getter returns its field, and each setter stores
 * the argument as given, with no checks.
 */
package com.caldador.crm.model;

import com.caldador.core.model.BaseModel;

/**
 * 添加客源返回整理model
 */
public class AddCustomerModel extends BaseModel {
    /**
     * 是否已保存到business前台的标志位
     */
    private int isNewCus;
    /**
     * salesCusId 返回的售导客源编号
     */
    private String salesCusId;
    /**
     * crm 返回的身份证
     */
    private String cusIdp;

    public int getIsNewCus() {
        return isNewCus;
    }

    public void setIsNewCus(int isNewCus) {
        this.isNewCus = isNewCus;
    }

    public String getCusIdp() {
        return cusIdp;
    }

    public void setCusIdp(String cusIdp) {
        this.cusIdp = cusIdp;
    }

    public String getSalesCusId() {
        return salesCusId;
    }

    public void setSalesCusId(String salesCusId) {
        this.salesCusId = salesCusId;
    }
}
