/*
 * Holds the details shown for a case-closing project approval: block and contract descriptors as
 * strings, plus a list of approval entries. Each accessor reads or writes its field directly, with
 * no validation.
 */
package com.caldador.crm.ui.masterwrok.model;

import com.caldador.core.model.BaseModel;

import java.util.List;

/**
 * 结案项目审批详情
 */
public class CaseProjModel extends BaseModel {

    private String blockName;
    private String blockStatus;
    private String blockResPerson;
    private String contractName;
    /**
     * Both dates are raw strings that nothing here parses, so a caller needing a time value has to
     * convert them, for example with CommonUtils.getTime(String) for the yyyy-MM-dd form.
     */
    private String signDate;
    private String leaveDate;
    /**
     * The setter keeps the list reference it is given, so later changes to that list show through
     * getApproveInfo.
     */
    private List<ApprovalModel> approveInfo;

    public String getBlockName() {
        return blockName;
    }

    public void setBlockName(String blockName) {
        this.blockName = blockName;
    }

    public String getBlockStatus() {
        return blockStatus;
    }

    public void setBlockStatus(String blockStatus) {
        this.blockStatus = blockStatus;
    }

    public String getBlockResPerson() {
        return blockResPerson;
    }

    public void setBlockResPerson(String blockResPerson) {
        this.blockResPerson = blockResPerson;
    }

    public String getContractName() {
        return contractName;
    }

    public void setContractName(String contractName) {
        this.contractName = contractName;
    }

    public String getSignDate() {
        return signDate;
    }

    public void setSignDate(String signDate) {
        this.signDate = signDate;
    }

    public String getLeaveDate() {
        return leaveDate;
    }

    public void setLeaveDate(String leaveDate) {
        this.leaveDate = leaveDate;
    }

    public List<ApprovalModel> getApproveInfo() {
        return approveInfo;
    }

    public void setApproveInfo(List<ApprovalModel> approveInfo) {
        this.approveInfo = approveInfo;
    }
}
