/*
 * Holds one follow-up record as strings with plain accessors, except that the level and
 * next-follow-time getters substitute a placeholder text for a missing value. The setters still
 * store null or empty values as given, so only reads through those two getters see the
 * placeholder.
 */
package com.caldador.crm.model;

import android.text.TextUtils;

import com.caldador.core.model.BaseModel;

public class FollowModel extends BaseModel {

    private String followId; // 跟进ID
    private String followTime; // 跟进时间
    private String followWay; // 跟进方式
    private String followContent; // 跟进内容
    private String followLevel; // 意向等级
    private String followNextFollowTime; // 下次跟进时间
    private String followCusName; // 客户姓名
    private String followCusMobile; // 客户手机号

    public String getFollowCusName() {
        return followCusName;
    }

    public void setFollowCusName(String followCusName) {
        this.followCusName = followCusName;
    }

    public String getFollowCusMobile() {
        return followCusMobile;
    }

    public void setFollowCusMobile(String followCusMobile) {
        this.followCusMobile = followCusMobile;
    }

    public String getFollowTime() {
        return followTime;
    }

    public void setFollowTime(String followTime) {
        this.followTime = followTime;
    }

    public String getFollowContent() {
        return followContent;
    }

    public void setFollowContent(String followContent) {
        this.followContent = followContent;
    }

    /**
     * TextUtils.isEmpty is true for both null and a zero-length string, so both return "暂无". For
     * example, after setFollowNextFollowTime("") this returns "暂无", while a single space is
     * returned as is.
     */
    public String getFollowNextFollowTime() {
        return TextUtils.isEmpty(followNextFollowTime) ? "暂无" : followNextFollowTime;
    }

    public void setFollowNextFollowTime(String followNextFollowTime) {
        this.followNextFollowTime = followNextFollowTime;
    }

    public String getFollowId() {
        return followId;
    }

    public void setFollowId(String followId) {
        this.followId = followId;
    }

    public String getFollowWay() {
        return followWay;
    }

    public void setFollowWay(String followWay) {
        this.followWay = followWay;
    }

    /**
     * Follows the same rule as the next-follow-time getter; a caller cannot tell a missing level
     * from one stored as the placeholder text itself.
     */
    public String getFollowLevel() {
        return TextUtils.isEmpty(followLevel) ? "暂无" : followLevel;
    }

    public void setFollowLevel(String followLevel) {
        this.followLevel = followLevel;
    }

}
