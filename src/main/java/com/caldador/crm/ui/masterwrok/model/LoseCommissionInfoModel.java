/*
 * Holds the details of an approval for a lost agency fee: descriptive strings, node strings,
 * approval entries and a single attachment given as a name and a path. The accessors only store
 * and return fields.
 */
package com.caldador.crm.ui.masterwrok.model;

import com.caldador.core.model.BaseModel;

import java.util.List;

/**
 * 代理费损失审批详情
 */
public class LoseCommissionInfoModel extends BaseModel {

    private String blockName;
    private String loseAmount;
    private String loseType;
    private String loseReason;
    /**
     * Both lists are stored by reference, so the caller's list and this model share later changes.
     */
    private List<String> nodes;
    private List<ApprovalModel> approveInfo;
    /**
     * Only one attachment fits here, as two separate strings, whereas the advisor-fee model keeps
     * a list of FilesBean.
     */
    private String fileName;
    private String filePath;

    public String getBlockName() {
        return blockName;
    }

    public void setBlockName(String blockName) {
        this.blockName = blockName;
    }

    public String getLoseAmount() {
        return loseAmount;
    }

    public void setLoseAmount(String loseAmount) {
        this.loseAmount = loseAmount;
    }

    public String getLoseType() {
        return loseType;
    }

    public void setLoseType(String loseType) {
        this.loseType = loseType;
    }

    public String getLoseReason() {
        return loseReason;
    }

    public void setLoseReason(String loseReason) {
        this.loseReason = loseReason;
    }

    public List<String> getNodes() {
        return nodes;
    }

    public void setNodes(List<String> nodes) {
        this.nodes = nodes;
    }

    public List<ApprovalModel> getApproveInfo() {
        return approveInfo;
    }

    public void setApproveInfo(List<ApprovalModel> approveInfo) {
        this.approveInfo = approveInfo;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }
}
