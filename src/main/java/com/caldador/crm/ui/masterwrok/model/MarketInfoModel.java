/*
 * Holds the details of a data-review approval: a block name, a count and an end date as strings, a
 * free-text condition, node strings and approval entries. The getters and setters store and return
 * fields unchanged.
 */
package com.caldador.crm.ui.masterwrok.model;

import com.caldador.core.model.BaseModel;

import java.util.List;

/**
 * 数据评审详情
 */
public class MarketInfoModel extends BaseModel {

    private String blockName;
    /**
     * The count is a string, so numeric use needs parsing; an empty or non-numeric value is
     * accepted here without complaint.
     */
    private String totalCount;
    private String endDate;
    private String whereText;
    private List<String> nodes;
    private List<ApprovalModel> approveInfo;

    public String getBlockName() {
        return blockName;
    }

    public void setBlockName(String blockName) {
        this.blockName = blockName;
    }

    public String getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(String totalCount) {
        this.totalCount = totalCount;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getWhereText() {
        return whereText;
    }

    public void setWhereText(String whereText) {
        this.whereText = whereText;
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
}
