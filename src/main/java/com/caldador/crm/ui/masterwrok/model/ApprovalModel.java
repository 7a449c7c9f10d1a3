/*
 * Plain data holder for one approval step: time, role, acting user and content, each exposed
 * through a getter and setter.
 */
package com.caldador.crm.ui.masterwrok.model;

import com.caldador.core.model.BaseModel;

/**
 * 审批流程中的一条记录
 */
public class ApprovalModel extends BaseModel {

    /**
     * All four values are kept as strings exactly as they were set; nothing here parses or
     * validates them.
     */
    private String optionTime;
    private String role;
    private String optionUser;
    private String content;

    public String getOptionTime() {
        return optionTime;
    }

    public void setOptionTime(String optionTime) {
        this.optionTime = optionTime;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public String getOptionUser() {
        return optionUser;
    }

    public void setOptionUser(String optionUser) {
        this.optionUser = optionUser;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
