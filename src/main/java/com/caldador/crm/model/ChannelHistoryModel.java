package com.caldador.crm.model;

import com.caldador.core.model.BaseModel;

/**
 * 渠道客户跟进记录
 */
public class ChannelHistoryModel extends BaseModel {
    private String content;
    private String agentName;
    private String createTime;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getAgentName() {
        return agentName;
    }

    public void setAgentName(String agentName) {
        this.agentName = agentName;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}
