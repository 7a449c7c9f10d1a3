package com.caldador.crm.model;

import com.caldador.core.model.BaseModel;

/**
 * Holds one project operation record as strings: the operation code, the operating role and user,
 * the time, the project name and id, a company name, a sales team and an end-case id. Each field
 * has a plain getter and setter.
 */
public class CaseProjectModel extends BaseModel {
    /**
     * The codes are strings, so a check must compare with "1" or "2" using equals, not with the
     * ints 1 or 2.
     */
    private String option;// 取值 1：项目添加成本。2：项目结案
    /**
     * Held as the raw code string; mapping a code such as "P" to a role label is left to the
     * caller.
     */
    private String optionRole;//操作用户角色  P-管理员  G-御用人  I -激活用户  RMX-总操盘手
    private String optionTime;//操作时间
    private String optionUser;//操作用户
    private String blockName;//项目名称
    private String blockId;// 项目id
    private String companyName;
    private String salesTeam;
    /**
     * Set independently of the option code; nothing here ties it to option "2".
     */
    private String endCaseId;

    public String getEndCaseId() {
        return endCaseId;
    }

    public void setEndCaseId(String endCaseId) {
        this.endCaseId = endCaseId;
    }

    public String getBlockName() {
        return blockName;
    }

    public void setBlockName(String blockName) {
        this.blockName = blockName;
    }

    public String getBlockId() {
        return blockId;
    }

    public void setBlockId(String blockId) {
        this.blockId = blockId;
    }

    public String getOptionTime() {
        return optionTime;
    }

    public void setOptionTime(String optionTime) {
        this.optionTime = optionTime;
    }

    public String getOptionUser() {
        return optionUser;
    }

    public void setOptionUser(String optionUser) {
        this.optionUser = optionUser;
    }

    public String getOption() {
        return option;
    }

    public void setOption(String option) {
        this.option = option;
    }

    public String getOptionRole() {
        return optionRole;
    }

    public void setOptionRole(String optionRole) {
        this.optionRole = optionRole;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getSalesTeam() {
        return salesTeam;
    }

    public void setSalesTeam(String salesTeam) {
        this.salesTeam = salesTeam;
    }
}
