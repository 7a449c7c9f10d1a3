package com.caldador.crm.model;

import com.caldador.core.model.BaseModel;

import java.util.List;

/** Call/Call_TaskList 的结果 {items:[CallkeListModel]} */
public class CallkeListBaseModel extends BaseModel {

    private List<CallkeListModel> items;

    public List<CallkeListModel> getItems() {
        return items;
    }
}
