/*
 * Holds one approval entry: an approval id and name, who handled it, when, in what role and with
 * what opinion, plus a company name and the submitter. Each private String field is null until its
 * setter runs, and the accessors pass values through unchanged.
 */
package com.caldador.crm.ui.masterwrok.model;

import com.caldador.core.model.BaseModel;

public class LoseCommissionModel extends BaseModel {
    private String approveId;  //审批编号
    private String approveName; //审批名称

    public String getApproveId() {
        return approveId;
    }

    public void setApproveId(String approveId) {
        this.approveId = approveId;
    }

    public String getApproveName() {
        return approveName;
    }

    public void setApproveName(String approveName) {
        this.approveName = approveName;
    }

    /**
     * These fields are declared after the first accessor pair, but field order has no effect on
     * behaviour; all are private and reachable only through the accessors.
     */
    private String optionTime;  //处理时间
    private String optionUser;  //处理人
    private String option; //处理意见
    private String optionRole; //处理角色
    private String companyName;   //商机名称
    private String submitUser;


    /**
     * optionTime is a String, so no date parsing or time zone handling happens here.
     */
    public String getOptionTime() {
        return optionTime;
    }

    public void setOptionTime(String optionTime) {
        this.optionTime = optionTime;
    }

    public String getOptionUser() {
        return optionUser;
    }

    public void setOptionUser(String optionUser) {
        this.optionUser = optionUser;
    }

    public String getOption() {
        return option;
    }

    public void setOption(String option) {
        this.option = option;
    }

    public String getOptionRole() {
        return optionRole;
    }

    public void setOptionRole(String optionRole) {
        this.optionRole = optionRole;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getSubmitUser() {
        return submitUser;
    }

    public void setSubmitUser(String submitUser) {
        this.submitUser = submitUser;
    }
}
