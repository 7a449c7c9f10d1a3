/*
 * Holds one review record: contract and opportunity identifiers, an analysis text, one review file
 * URL with its name, and a list of ApprovalModel entries. Each value is stored and returned
 * unchanged through plain accessors.
 */
package com.caldador.crm.ui.masterwrok.model;

import com.caldador.core.model.BaseModel;

import java.util.List;

/**
 * 投标评审
 * */

public class TouBiaoPinShenModel extends BaseModel {
    String contractId; //合同编号
    String oppId;  //商机编号
    String busOfferSituation;  //本商机投标情况分析
    /**
     * fileUrl and fileName form a pair that nothing here keeps in step, so either can be null
     * while the other is set.
     */
    String fileUrl;  //投标评审表
    String oppName;
    String fileName; //文件名


    /**
     * Package-private and null until set; the accessors share this list reference with the caller
     * instead of copying it.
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

    public String getBusOfferSituation() {
        return busOfferSituation;
    }

    public void setBusOfferSituation(String busOfferSituation) {
        this.busOfferSituation = busOfferSituation;
    }

    public String getOppName() {
        return oppName;
    }

    public void setOppName(String oppName) {
        this.oppName = oppName;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public List<ApprovalModel> getApproveInfo() {
        return approveInfo;
    }

    public void setApproveInfo(List<ApprovalModel> approveInfo) {
        this.approveInfo = approveInfo;
    }
}
