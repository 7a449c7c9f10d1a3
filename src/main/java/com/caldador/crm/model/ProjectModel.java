/*
 * Holds one project record: opportunity and contract ids, the project name, an edit's time, user,
 * content and role, the responsible company, a related store, a type code and a free content
 * string. Every field except type is a string with plain accessors. Field declarations and
 * accessors are interleaved rather than grouped.
 */
package com.caldador.crm.model;

import com.caldador.core.model.BaseModel;

public class ProjectModel extends BaseModel {

    private String oppId; // 商机ID

    private String contractId; // 合同ID

    public String getOppId() {
        return oppId;
    }

    public void setOppId(String oppId) {
        this.oppId = oppId;
    }

    public String getContractId() {
        return contractId;
    }

    public void setContractId(String contractId) {
        this.contractId = contractId;
    }

    /**
     * 工程名
     */
    private String oppName;

    /**
     * 编辑的时间
     */
    private String optionTime;

    /**
     * 编辑该工程的用户
     */
    private String optionUser;

    /**
     * 编辑内容
     */
    private String option;

    /**
     * 非由该用户编辑时，对应的角色
     */
    private String optionRole;

    /**
     * 负责该工程所属的公司
     */
    private String companyName;

    /**
     * 相关门店
     */
    private String salesTeam;

    /**
     * 1当时为成交，2当时为已签约, 跳转到已签约界面
     */
    private int type;

    /**
     * type is an int and defaults to 0 when never set, which is neither of the two documented
     * values. Code that branches on 1 or 2 must handle 0 and any other number itself.
     */
    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getOppName() {
        return oppName;
    }

    public void setOppName(String oppName) {
        this.oppName = oppName;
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

    /**
     * content has no description of its own and is separate from option; neither accessor reads
     * the other.
     */
    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

}
