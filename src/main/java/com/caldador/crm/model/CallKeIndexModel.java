/*
 * Carries seven call counters, each a string with its own getter and setter that return or store
 * the value unchanged. The counts are strings and default to null, so a caller that sums or
 * compares them must parse each one and decide how to treat null.
 */
package com.caldador.crm.model;

import com.caldador.core.model.BaseModel;

/**
 * 客勤首页的model
 */
public class CallKeIndexModel extends BaseModel {

    /**
     * 已打电话总量
     */
    private String callFinshedNum;
    /**
     * 未打电话总量
     */
    private String callUnFinshedNum;
    /**
     * 跟进中
     */
    private String callFollowUpNum;
    /**
     * 打电话失败
     */
    private String callFailureNum;
    /**
     *未接通
     */
    private String callUnConnectNum;
    /**
     * 已到访
     */
    private String callVisitedNum;
    /**
     * 意向
     */
    private String callIntentionNum;

    /**
     * The accessors run in the reverse of the field order, starting from the last field; the order
     * has no effect on behaviour.
     */
    public String getCallIntentionNum() {
        return callIntentionNum;
    }

    public void setCallIntentionNum(String callIntentionNum) {
        this.callIntentionNum = callIntentionNum;
    }

    public String getCallVisitedNum() {
        return callVisitedNum;
    }

    public void setCallVisitedNum(String callVisitedNum) {
        this.callVisitedNum = callVisitedNum;
    }

    public String getCallUnConnectNum() {
        return callUnConnectNum;
    }

    public void setCallUnConnectNum(String callUnConnectNum) {
        this.callUnConnectNum = callUnConnectNum;
    }

    public String getCallFailureNum() {
        return callFailureNum;
    }

    public void setCallFailureNum(String callFailureNum) {
        this.callFailureNum = callFailureNum;
    }

    public String getCallFollowUpNum() {
        return callFollowUpNum;
    }

    public void setCallFollowUpNum(String callFollowUpNum) {
        this.callFollowUpNum = callFollowUpNum;
    }

    public String getCallUnFinshedNum() {
        return callUnFinshedNum;
    }

    public void setCallUnFinshedNum(String callUnFinshedNum) {
        this.callUnFinshedNum = callUnFinshedNum;
    }

    /**
     * Paired with getCallUnFinshedNum, but nothing here checks that the counters add up to any
     * total.
     */
    public String getCallFinshedNum() {
        return callFinshedNum;
    }

    public void setCallFinshedNum(String callFinshedNum) {
        this.callFinshedNum = callFinshedNum;
    }
}
