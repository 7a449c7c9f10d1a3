/*
 * Holds the details of an approval for a lost advisor fee: descriptive strings, a list of node
 * strings, the approval entries, and attachments as nested name/path pairs. It matches
 * LoseCommissionInfoModel except that it holds a list of files rather than a single file name and
 * path, so code that handles both has to read attachments differently.
 */
package com.caldador.crm.ui.masterwrok.model;

import com.caldador.core.model.BaseModel;

import java.util.List;

/**
 * 顾问费损失审批详情
 */
public class LoseAdvisorCommissionInfoModel extends BaseModel {

    private String blockName;
    /**
     * The amount is kept as text, so arithmetic or formatting such as CommonUtils.formatNum needs
     * a parse first; nothing here ensures it is numeric.
     */
    private String loseAmount;
    private String loseType;
    private String loseReason;
    /**
     * The setter stores the list reference as given, without copying it, for this list and the two
     * below.
     */
    private List<String> nodes;
    private List<ApprovalModel> approveInfo;
    private List<FilesBean> files;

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

    public List<FilesBean> getFiles() {
        return files;
    }

    public void setFiles(List<FilesBean> files) {
        this.files = files;
    }

    /**
     * One attachment, made of a display name and a path; because the class is static, it can be
     * created without an outer instance.
     */
    public static class FilesBean extends BaseModel {

        private String fileName;
        private String filePath;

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
}
