/*
 * Holds one performance record as nine string fields, each read and written through its own getter
 * and setter, which store values as given. Nothing here parses the amount or the sign date. The
 * two store-name fields are kept separate, so a caller that needs one of them must call that
 * getter explicitly.
 */
package com.caldador.crm.model;

import com.caldador.core.model.BaseModel;

public class BonusModel extends BaseModel {
    /**
     * Unset fields stay null, and no setter substitutes a default.
     */
    private String agentName;
    /**
     * Kept as a string, so convert it before adding or comparing amounts; as strings, "100" sorts
     * before "20".
     */
    private String performanceAmount;
    private String performanceBlockName;// 项目
    private String performanceCurStoreName;// 当前门店(渠道/佣金归属门店)
    private String performanceCustMobile;// 手机号
    /**
     * Paired with performanceCustMobile for the customer, but the two are set independently, so
     * nothing keeps them consistent.
     */
    private String performanceCustName;
    private String performanceHouseName;// 房源关联
    private String performanceOrgStoreName;// 来源门店(产生佣金门店)
    /**
     * Stored as given text; this class neither enforces nor parses a date format.
     */
    private String performanceSignDate;

    public String getAgentName() {
        return agentName;
    }

    public void setAgentName(String agentName) {
        this.agentName = agentName;
    }

    public String getPerformanceCustName() {
        return performanceCustName;
    }

    public void setPerformanceCustName(String performanceCustName) {
        this.performanceCustName = performanceCustName;
    }

    public String getPerformanceCustMobile() {
        return performanceCustMobile;
    }

    public void setPerformanceCustMobile(String performanceCustMobile) {
        this.performanceCustMobile = performanceCustMobile;
    }

    public String getPerformanceSignDate() {
        return performanceSignDate;
    }

    public void setPerformanceSignDate(String performanceSignDate) {
        this.performanceSignDate = performanceSignDate;
    }

    public String getPerformanceBlockName() {
        return performanceBlockName;
    }

    public void setPerformanceBlockName(String performanceBlockName) {
        this.performanceBlockName = performanceBlockName;
    }

    public String getPerformanceHouseName() {
        return performanceHouseName;
    }

    public void setPerformanceHouseName(String performanceHouseName) {
        this.performanceHouseName = performanceHouseName;
    }

    public String getPerformanceOrgStoreName() {
        return performanceOrgStoreName;
    }

    public void setPerformanceOrgStoreName(String performanceOrgStoreName) {
        this.performanceOrgStoreName = performanceOrgStoreName;
    }

    public String getPerformanceCurStoreName() {
        return performanceCurStoreName;
    }

    public void setPerformanceCurStoreName(String performanceCurStoreName) {
        this.performanceCurStoreName = performanceCurStoreName;
    }

    public String getPerformanceAmount() {
        return performanceAmount;
    }

    public void setPerformanceAmount(String performanceAmount) {
        this.performanceAmount = performanceAmount;
    }
}
