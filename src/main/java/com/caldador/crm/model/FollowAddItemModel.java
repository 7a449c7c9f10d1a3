package com.caldador.crm.model;

import com.caldador.core.model.BaseModel;

/**
 * 跟进方式或意向等级的一项
 */
public class FollowAddItemModel extends BaseModel {

    private String paraId;
    private String paraValue;

    public String getParaId() {
        return paraId;
    }

    public String getParaValue() {
        return paraValue;
    }
}
