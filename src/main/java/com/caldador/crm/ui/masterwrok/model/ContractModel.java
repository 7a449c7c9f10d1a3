/*
 * Describes one contract approval record: identifiers, descriptive text, two file name and URL
 * pairs, two integer flags and a list of ApprovalModel entries. Every value goes in and out
 * through JavaBean-style accessors that store and return exactly what they are given. Amount-like
 * values such as expectSaleMoney, totalPriceDifference, rootTotalArea and agencyCount are held as
 * strings, so any arithmetic or formatting must parse them first.
 */
package com.caldador.crm.ui.masterwrok.model;

import com.caldador.core.model.BaseModel;

import java.util.List;

/**
 * 合同审批
 * */

public class ContractModel extends BaseModel {
    /**
     * Package-private like every field here, so same-package code can bypass the accessors; the
     * int fields default to 0 and the rest to null.
     */
    int approveState;
    String busType;                 //业务类型
    String contractId;                            //合同编号
    String type;//合同类型
    String expectSaleMoney;//预计金额
    String totalPriceDifference;//总差价率
    String rootTotalArea;//合同面积
    String oppName;//商机名称
    String oppId;
    String name;
    /**
     * Stored as an int rather than a boolean, so any number can be held; this class gives no
     * meaning to particular values.
     */
    int isRisk;
    /**
     * fileUrl pairs with fileName, and fileUrl2 with fileName2; nothing here keeps a pair
     * consistent, so one can be set without the other.
     */
    String fileUrl;
    String fileName;
    String agencyCount;
    String productSubcategory;
    /**
     * Holds ApprovalModel entries; approveState is a separate int and is not derived from this
     * list.
     */
    List<ApprovalModel> approveInfo;
    String fileUrl2;
    String fileName2;

    public int getApproveState() {
        return approveState;
    }

    public void setApproveState(int approveState) {
        this.approveState = approveState;
    }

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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getExpectSaleMoney() {
        return expectSaleMoney;
    }

    public void setExpectSaleMoney(String expectSaleMoney) {
        this.expectSaleMoney = expectSaleMoney;
    }

    public String getTotalPriceDifference() {
        return totalPriceDifference;
    }

    public void setTotalPriceDifference(String totalPriceDifference) {
        this.totalPriceDifference = totalPriceDifference;
    }

    public String getRootTotalArea() {
        return rootTotalArea;
    }

    public void setRootTotalArea(String rootTotalArea) {
        this.rootTotalArea = rootTotalArea;
    }

    public String getOppName() {
        return oppName;
    }

    public void setOppName(String oppName) {
        this.oppName = oppName;
    }

    public String getBusType() {
        return busType;
    }

    public void setBusType(String busType) {
        this.busType = busType;
    }

    public int getIsRisk() {
        return isRisk;
    }

    public void setIsRisk(int isRisk) {
        this.isRisk = isRisk;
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

    public String getAgencyCount() {
        return agencyCount;
    }

    public void setAgencyCount(String agencyCount) {
        this.agencyCount = agencyCount;
    }

    public String getProductSubcategory() {
        return productSubcategory;
    }

    public void setProductSubcategory(String productSubcategory) {
        this.productSubcategory = productSubcategory;
    }

    public List<ApprovalModel> getApproveInfo() {
        return approveInfo;
    }

    /**
     * Stores the list reference without copying it, so later edits by the caller show through
     * getApproveInfo.
     */
    public void setApproveInfo(List<ApprovalModel> approveInfo) {
        this.approveInfo = approveInfo;
    }

    public String getFileName2() {
        return fileName2;
    }

    public void setFileName2(String fileName2) {
        this.fileName2 = fileName2;
    }

    public String getFileUrl2() {
        return fileUrl2;
    }

    public void setFileUrl2(String fileUrl2) {
        this.fileUrl2 = fileUrl2;
    }

}
