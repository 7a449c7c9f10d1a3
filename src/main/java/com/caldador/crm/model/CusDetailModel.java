/*
 * Holds the full detail record of one customer as text: identity and contact data, one field per
 * acquisition channel, purchase intentions and budgets, profile attributes, status, source, a
 * rejection note and referral links. Every field is a String, including amounts, areas and month
 * or year counts. Nothing here parses, checks units or validates format. The getters return
 * exactly what the setters stored, and unset fields stay null.
 */
package com.caldador.crm.model;

import com.caldador.core.view.pinned.SortModel;

/**
 * Extends SortModel rather than BaseModel; none of the fields or accessors below call into the
 * parent.
 */
public class CusDetailModel extends SortModel {

    /**
     * Stays null until setCustId is called; no accessor in this class derives or generates it.
     */
    private String custId; // 客户ID
    private String custName; // 客户名称
    private String custPhones; // 客户手机号码
    private String custSex; // 客户性别
    /**
     * The seven custChannel fields are independent strings, one per channel, so a customer can
     * carry values for several channels at once. Nothing here combines them into a single choice.
     */
    private String custChannelNewspaper; // 报纸
    private String custChannelNetwork; // 网络
    private String custChannelAd; // 户外广告
    private String custChannelRadio; // 广播
    private String custChannelTV; // 电视
    private String custChannelRoad; // 路过
    private String custChannelOtherway; // 其他
    /**
     * The intention and budget figures below are kept as text, so a caller wanting arithmetic must
     * parse them and handle null, empty or non-numeric values itself; for example, a total price
     * of "1500000" stays that string until parsed.
     */
    private String custIntentionArea; // 意向面积（单位：㎡）
    private String custIntentionUPrice;// 意向单价（单位：元）
    private String custBudgetFirstPrice; // 预算首付款（单位：元）
    private String custBudgetTotalPrice; // 预算总价（单元：元）
    private String custMainRES; // 意向楼盘
    private String custHouseUsed; // 房屋用途
    private String custStatus; // 状态
    private String custCreateTime; // 客户创建时间
    /**
     * These five profile fields share names and types with CusDesModel, so values can move between
     * the two through matching getters and setters.
     */
    private String custDescAge; // 年龄段
    private String custDescShape; // 购房类型
    private String custDescNeed; // 改善型或刚需
    private String custDescArgument; // 决策人
    private String custDescLevel; // 意向等级
    private String custHouseExp; // 自住或投资
    private String custCarePoint; // 关注点
    /**
     * Kept as text like the other figures, so a value such as "6" is not checked to be a whole,
     * non-negative number.
     */
    private String custDownPaymentTime; // 首付款时间（单位：月）
    private String custInvestPlan; // 投资计划（单位：年）
    private String custFromSource; // 来源渠道
    /**
     * Only a plain holder for the rejection text; this class never fills or clears it on its own.
     */
    private String custApproveRemark;// 审核未通过驳回信息
    /**
     * Stored as given; nothing in this class checks that the referenced id exists.
     */
    private String recommendCustomerId;// 推荐客户id
    private String channel;// 渠道名称
    /**
     * Has no description of its own; it is a free-form string set and read only through its
     * accessors.
     */
    private String channelCustomerId;

    /**
     * The accessors below are plain get and set pairs in no particular field order. Each setter
     * overwrites the previous value, including with null.
     */
    public String getRecommendCustomerId() {
        return recommendCustomerId;
    }

    public void setRecommendCustomerId(String recommendCustomerId) {
        this.recommendCustomerId = recommendCustomerId;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getChannelCustomerId() {
        return channelCustomerId;
    }

    public void setChannelCustomerId(String channelCustomerId) {
        this.channelCustomerId = channelCustomerId;
    }

    public String getCustApproveRemark() {
        return custApproveRemark;
    }

    public void setCustApproveRemark(String custApproveRemark) {
        this.custApproveRemark = custApproveRemark;
    }

    public String getCustName() {
        return custName;
    }

    public void setCustName(String custName) {
        this.custName = custName;
    }

    public String getCustPhones() {
        return custPhones;
    }

    public void setCustPhones(String custPhones) {
        this.custPhones = custPhones;
    }

    public String getCustSex() {
        return custSex;
    }

    public void setCustSex(String custSex) {
        this.custSex = custSex;
    }

    public String getCustChannelNewspaper() {
        return custChannelNewspaper;
    }

    public void setCustChannelNewspaper(String custChannelNewspaper) {
        this.custChannelNewspaper = custChannelNewspaper;
    }

    public String getCustChannelNetwork() {
        return custChannelNetwork;
    }

    public void setCustChannelNetwork(String custChannelNetwork) {
        this.custChannelNetwork = custChannelNetwork;
    }

    public String getCustChannelAd() {
        return custChannelAd;
    }

    public void setCustChannelAd(String custChannelAd) {
        this.custChannelAd = custChannelAd;
    }

    public String getCustChannelRadio() {
        return custChannelRadio;
    }

    public void setCustChannelRadio(String custChannelRadio) {
        this.custChannelRadio = custChannelRadio;
    }

    public String getCustChannelTV() {
        return custChannelTV;
    }

    public void setCustChannelTV(String custChannelTV) {
        this.custChannelTV = custChannelTV;
    }

    public String getCustChannelRoad() {
        return custChannelRoad;
    }

    public void setCustChannelRoad(String custChannelRoad) {
        this.custChannelRoad = custChannelRoad;
    }

    public String getCustChannelOtherway() {
        return custChannelOtherway;
    }

    public void setCustChannelOtherway(String custChannelOtherway) {
        this.custChannelOtherway = custChannelOtherway;
    }

    public String getCustIntentionArea() {
        return custIntentionArea;
    }

    public void setCustIntentionArea(String custIntentionArea) {
        this.custIntentionArea = custIntentionArea;
    }

    /**
     * The accessors for the total and first-payment budgets are separate, and neither reads the
     * other, so no relation between the two amounts is enforced here.
     */
    public String getCustBudgetTotalPrice() {
        return custBudgetTotalPrice;
    }

    public void setCustBudgetTotalPrice(String custBudgetTotalPrice) {
        this.custBudgetTotalPrice = custBudgetTotalPrice;
    }

    public String getCustHouseUsed() {
        return custHouseUsed;
    }

    public void setCustHouseUsed(String custHouseUsed) {
        this.custHouseUsed = custHouseUsed;
    }

    /**
     * Status is free text; any mapping of status values to filters or screens happens outside this
     * class.
     */
    public String getCustStatus() {
        return custStatus;
    }

    public void setCustStatus(String custStatus) {
        this.custStatus = custStatus;
    }

    /**
     * The creation time is stored as a string, so ordering by it relies on the text format rather
     * than on a date type.
     */
    public String getCustCreateTime() {
        return custCreateTime;
    }

    public void setCustCreateTime(String custCreateTime) {
        this.custCreateTime = custCreateTime;
    }

    public String getCustDescAge() {
        return custDescAge;
    }

    public void setCustDescAge(String custDescAge) {
        this.custDescAge = custDescAge;
    }

    public String getCustDescShape() {
        return custDescShape;
    }

    public void setCustDescShape(String custDescShape) {
        this.custDescShape = custDescShape;
    }

    public String getCustDescNeed() {
        return custDescNeed;
    }

    public void setCustDescNeed(String custDescNeed) {
        this.custDescNeed = custDescNeed;
    }

    public String getCustDescArgument() {
        return custDescArgument;
    }

    public void setCustDescArgument(String custDescArgument) {
        this.custDescArgument = custDescArgument;
    }

    public String getCustDescLevel() {
        return custDescLevel;
    }

    public void setCustDescLevel(String custDescLevel) {
        this.custDescLevel = custDescLevel;
    }

    public String getCustIntentionUPrice() {
        return custIntentionUPrice;
    }

    public void setCustIntentionUPrice(String custIntentionUPrice) {
        this.custIntentionUPrice = custIntentionUPrice;
    }

    public String getCustHouseExp() {
        return custHouseExp;
    }

    public void setCustHouseExp(String custHouseExp) {
        this.custHouseExp = custHouseExp;
    }

    public String getCustCarePoint() {
        return custCarePoint;
    }

    public void setCustCarePoint(String custCarePoint) {
        this.custCarePoint = custCarePoint;
    }

    public String getCustInvestPlan() {
        return custInvestPlan;
    }

    public void setCustInvestPlan(String custInvestPlan) {
        this.custInvestPlan = custInvestPlan;
    }

    public String getCustBudgetFirstPrice() {
        return custBudgetFirstPrice;
    }

    public void setCustBudgetFirstPrice(String custBudgetFirstPrice) {
        this.custBudgetFirstPrice = custBudgetFirstPrice;
    }

    public String getCustFromSource() {
        return custFromSource;
    }

    public void setCustFromSource(String custFromSource) {
        this.custFromSource = custFromSource;
    }

    public String getCustMainRES() {
        return custMainRES;
    }

    public void setCustMainRES(String custMainRES) {
        this.custMainRES = custMainRES;
    }

    public String getCustId() {
        return custId;
    }

    public void setCustId(String custId) {
        this.custId = custId;
    }

    public String getCustDownPaymentTime() {
        return custDownPaymentTime;
    }

    public void setCustDownPaymentTime(String custDownPaymentTime) {
        this.custDownPaymentTime = custDownPaymentTime;
    }

}
