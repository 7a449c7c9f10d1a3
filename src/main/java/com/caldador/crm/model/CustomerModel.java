/*
 * Holds a short customer record: name, phone, type, last follow-up time, type and content,
 * assigned sales user id, status, data completeness, agent name and recommendation count. All
 * fields are strings with plain accessors and no defaults, so unset values read as null.
 */
package com.caldador.crm.model;

import com.caldador.core.model.BaseModel;

public class CustomerModel extends BaseModel {
    /**
     * Name and phone carry no comment of their own; they are set and read as given, with no
     * trimming or format check.
     */
    private String custName;

    private String custPhone;

    private String custType;// 客户类型

    private String custFollowUpTime;// 上次跟进时间

    private String custFollowType;// 上次跟进类型

    /**
     * Holds only the id; nothing here resolves it to a user or a name.
     */
    private String custSalesId;// 销售user id

    private String custStatus;// 客户状态

    private String custFollowContent;// 客户信息里的最后一条follow的内容

    /**
     * Completeness is text, not a number, so computing or comparing it requires parsing by the
     * caller.
     */
    private String custIntegrity;// 客户资料完整度

    private String agentName;

    /**
     * The count is held as a String, not an int; for example, "3" must be parsed before any
     * arithmetic, and an unset count is null rather than 0.
     */
    private String recommendCount;// 客户被推荐次数

    public String getRecommendCount() {
        return recommendCount;
    }

    public void setRecommendCount(String recommendCount) {
        this.recommendCount = recommendCount;
    }

    public String getCustStatus() {
        return custStatus;
    }

    public void setCustStatus(String custStatus) {
        this.custStatus = custStatus;
    }

    public String getCustName() {
        return custName;
    }

    public void setCustName(String custName) {
        this.custName = custName;
    }

    public String getCustPhone() {
        return custPhone;
    }

    public void setCustPhone(String custPhone) {
        this.custPhone = custPhone;
    }

    public String getCustType() {
        return custType;
    }

    public void setCustType(String custType) {
        this.custType = custType;
    }

    public String getCustFollowUpTime() {
        return custFollowUpTime;
    }

    public void setCustFollowUpTime(String custFollowUpTime) {
        this.custFollowUpTime = custFollowUpTime;
    }

    public String getCustFollowType() {
        return custFollowType;
    }

    public void setCustFollowType(String custFollowType) {
        this.custFollowType = custFollowType;
    }

    public String getCustSalesId() {
        return custSalesId;
    }

    public void setCustSalesId(String custSalesId) {
        this.custSalesId = custSalesId;
    }

    public String getCustFollowContent() {
        return custFollowContent;
    }

    public void setCustFollowContent(String custFollowContent) {
        this.custFollowContent = custFollowContent;
    }

    public String getCustIntegrity() {
        return custIntegrity;
    }

    public void setCustIntegrity(String custIntegrity) {
        this.custIntegrity = custIntegrity;
    }

    public String getAgentName() {
        return agentName;
    }

    public void setAgentName(String agentName) {
        this.agentName = agentName;
    }

}
