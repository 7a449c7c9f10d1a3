package com.caldador.crm.model;

import com.caldador.core.model.BaseModel;

/**
 * 推送的审批项目: t 类型(0 合同 1 投标评审 2 拓展立项 3 商机关闭), cId 合同编号, oId 商机编号
 */
public class PushProjectModel extends BaseModel {

    private String cId;
    private String oId;
    private int t;

    public String getcId() {
        return cId;
    }

    public void setcId(String cId) {
        this.cId = cId;
    }

    public String getoId() {
        return oId;
    }

    public void setoId(String oId) {
        this.oId = oId;
    }

    public int getT() {
        return t;
    }

    public void setT(int t) {
        this.t = t;
    }
}
