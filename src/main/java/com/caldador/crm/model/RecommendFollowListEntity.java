/*
 * Holds two lists of RecommendFollowEntity entries, list and list1, which are stored and returned
 * by reference. Both are null until set, and the class treats them identically.
 */
package com.caldador.crm.model;

import com.caldador.core.model.BaseModel;

import java.util.List;

public class RecommendFollowListEntity extends BaseModel {

    private List<RecommendFollowEntity> list;

    private List<RecommendFollowEntity> list1;

    public List<RecommendFollowEntity> getList() {
        return list;
    }

    public void setList(List<RecommendFollowEntity> list) {
        this.list = list;
    }

    public List<RecommendFollowEntity> getList1() {
        return list1;
    }

    public void setList1(List<RecommendFollowEntity> list1) {
        this.list1 = list1;
    }
}
