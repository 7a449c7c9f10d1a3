/*
 * Holds a developer project communication record: contract and opportunity identifiers, a
 * communication type name, two purpose strings and a list of ApprovalModel entries. All values
 * pass through plain accessors with no validation.
 */
package com.caldador.crm.ui.masterwrok.model;

import com.caldador.core.model.BaseModel;

import java.util.List;

public class DeveloperProjectDetailModel extends BaseModel{
    /**
     * Fields are package-private, so same-package code can change them without going through the
     * setters.
     */
    String contractId; //合同编号
    String oppId;  //商机编号
    String comunicationName;  //沟通详细类型
    String oppName;  //商机名称
    /**
     * targetOne and targetTwo are independent fields; nothing here orders or merges them.
     */
    String targetOne;  //沟通目的1
    String targetTwo;  //沟通目的2
    /**
     * Null until set; getApproveInfo and setApproveInfo share this reference directly instead of
     * copying it.
     */
    List<ApprovalModel> approveInfo;

    public String getContractId() {
        return contractId;
    }

    public void setContractId(String contractId) {
        this.contractId = contractId;
    }

    public String getOppId() {
        return oppId;
    }

    public void setOppId(String oppId) {
        this.oppId = oppId;
    }

    public String getComunicationName() {
        return comunicationName;
    }

    public void setComunicationName(String comunicationName) {
        this.comunicationName = comunicationName;
    }

    public String getOppName() {
        return oppName;
    }

    public void setOppName(String oppName) {
        this.oppName = oppName;
    }

    public String getTargetOne() {
        return targetOne;
    }

    public void setTargetOne(String targetOne) {
        this.targetOne = targetOne;
    }

    public String getTargetTwo() {
        return targetTwo;
    }

    public void setTargetTwo(String targetTwo) {
        this.targetTwo = targetTwo;
    }

    public List<ApprovalModel> getApproveInfo() {
        return approveInfo;
    }

    public void setApproveInfo(List<ApprovalModel> approveInfo) {
        this.approveInfo = approveInfo;
    }
}
