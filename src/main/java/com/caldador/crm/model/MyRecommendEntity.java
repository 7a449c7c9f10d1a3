package com.caldador.crm.model;

import com.caldador.core.model.BaseModel;

/**
 * 推荐客户（我的推荐 / 推荐给本店的客户）
 */
public class MyRecommendEntity extends BaseModel {

    private String rowId;
    private String customerId;
    private String userName;
    private String mobile;
    private String storeName;
    private String recimmendUserName;
    private String agentName;
    private String createTime;
    private String allocateDate;
    private String status;
    private String statusUpdateDate;
    private boolean isRecommend;

    public String getRowId() {
        return rowId;
    }

    public String getCustomerId() {
        return customerId;
    }

    public String getUserName() {
        return userName;
    }

    public String getMobile() {
        return mobile;
    }

    public String getStoreName() {
        return storeName;
    }

    public String getRecimmendUserName() {
        return recimmendUserName;
    }

    public String getAgentName() {
        return agentName;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getAllocateDate() {
        return allocateDate;
    }

    public String getStatus() {
        return status;
    }

    public String getStatusUpdateDate() {
        return statusUpdateDate;
    }

    public boolean isIsRecommend() {
        return isRecommend;
    }
}
