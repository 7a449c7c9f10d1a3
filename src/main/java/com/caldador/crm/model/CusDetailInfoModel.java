package com.caldador.crm.model;

import com.caldador.core.view.pinned.SortModel;

import java.util.List;

/**
 * 字典项（Crm/GetPareValue）：attrName 选项名，attrType 分组名，attrItems 分组下的选项
 */
public class CusDetailInfoModel extends SortModel {
    private String attrName;
    private String attrType;
    private List<CusDetailInfoModel> attrItems;

    public String getAttrName() {
        return attrName;
    }

    public void setAttrName(String attrName) {
        this.attrName = attrName;
    }

    public String getAttrType() {
        return attrType;
    }

    public List<CusDetailInfoModel> getAttrItems() {
        return attrItems;
    }
}
