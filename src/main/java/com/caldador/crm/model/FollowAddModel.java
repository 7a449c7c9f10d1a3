/*
 * Holds two lists of FollowAddItemModel entries, one for follow-up level and one for follow-up
 * way, plus a reminder time kept as text.
 */
package com.caldador.crm.model;

import com.caldador.core.model.BaseModel;

import java.util.List;

public class FollowAddModel extends BaseModel {

    /**
     * 跟进级别
     */
    private List<FollowAddItemModel> followLevel;

    /**
     * 预计下次跟进的时间
     */
    private String followRemindDT;

    /**
     * 跟进方式
     */
    private List<FollowAddItemModel> followWay;

    /**
     * The lists are stored and returned by reference and stay null until set; an empty list and an
     * unset one are different states.
     */
    public List<FollowAddItemModel> getFollowWay() {
        return followWay;
    }

    public void setFollowWay(List<FollowAddItemModel> followWay) {
        this.followWay = followWay;
    }

    public List<FollowAddItemModel> getFollowLevel() {
        return followLevel;
    }

    public void setFollowLevel(List<FollowAddItemModel> followLevel) {
        this.followLevel = followLevel;
    }

    public String getFollowRemindDT() {
        return followRemindDT;
    }

    public void setFollowRemindDT(String followRemindDT) {
        this.followRemindDT = followRemindDT;
    }

}
