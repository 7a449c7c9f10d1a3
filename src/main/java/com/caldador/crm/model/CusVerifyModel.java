/*
 * Splits checked customers into two lists of CusVerifySubModel entries, held exactly as passed to
 * the setters. Either list is null until set, and each getter returns the stored list itself, so
 * later changes to that list show through this model.
 */
package com.caldador.crm.model;

import com.caldador.core.model.BaseModel;

import java.util.List;

public class CusVerifyModel extends BaseModel {

    /**
     * 不重复客户列表
     */
    private List<CusVerifySubModel> noexist_list;

    /**
     * 重复客户列表
     */
    private List<CusVerifySubModel> isexist_list;

    public List<CusVerifySubModel> getNoexist_list() {
        return noexist_list;
    }

    public void setNoexist_list(List<CusVerifySubModel> noexist_list) {
        this.noexist_list = noexist_list;
    }

    public List<CusVerifySubModel> getIsexist_list() {
        return isexist_list;
    }

    public void setIsexist_list(List<CusVerifySubModel> isexist_list) {
        this.isexist_list = isexist_list;
    }

}
