/*
 * Holds one follow-up entry with content, user, date, way and intention level as strings. Its
 * fields start with a capital letter, and each setter assigns without "this.". This works because
 * the parameter names start in lower case and so do not shadow the fields.
 */
package com.caldador.crm.model;

import com.caldador.core.model.BaseModel;

public class RecommendFollowEntity extends BaseModel {

    private String FollowContent;
    private String FollowUser;
    private String FollowDate;
    private String FollowWay;
    private String IntentionLevel;

    public String getFollowContent() {
        return FollowContent;
    }

    public void setFollowContent(String followContent) {
        FollowContent = followContent;
    }

    public String getFollowUser() {
        return FollowUser;
    }

    public void setFollowUser(String followUser) {
        FollowUser = followUser;
    }

    /**
     * The date is plain text; no parsing happens here.
     */
    public String getFollowDate() {
        return FollowDate;
    }

    public void setFollowDate(String followDate) {
        FollowDate = followDate;
    }

    public String getFollowWay() {
        return FollowWay;
    }

    public void setFollowWay(String followWay) {
        FollowWay = followWay;
    }

    public String getIntentionLevel() {
        return IntentionLevel;
    }

    public void setIntentionLevel(String intentionLevel) {
        IntentionLevel = intentionLevel;
    }

}
