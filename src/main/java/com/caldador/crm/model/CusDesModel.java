/*
 * Carries five descriptive attributes of a customer as plain strings. Each is reached through a
 * matching getter and setter that store and return the value unchanged, with no validation or
 * default, so an unset field reads as null.
 */
package com.caldador.crm.model;

import com.caldador.core.model.BaseModel;

/**
 * The same five fields and accessors also appear on CusDetailModel, so copying between the two
 * classes is a field-by-field get and set.
 */
public class CusDesModel extends BaseModel {
    /**
     * 年龄段
     */
    private String custDescAge;

    /**
     * 购房类型
     */
    private String custDescShape;

    /**
     * 改善型或刚需
     */
    private String custDescNeed;

    /**
     * 决策人
     */
    private String custDescArgument;

    /**
     * 意向等级
     */
    private String custDescLevel;

    public String getCustDescAge() {
        return custDescAge;
    }

    public void setCustDescAge(String custDescAge) {
        this.custDescAge = custDescAge;
    }

    public String getCustDescShape() {
        return custDescShape;
    }

    public void setCustDescShape(String custDescShape) {
        this.custDescShape = custDescShape;
    }

    public String getCustDescNeed() {
        return custDescNeed;
    }

    public void setCustDescNeed(String custDescNeed) {
        this.custDescNeed = custDescNeed;
    }

    public String getCustDescArgument() {
        return custDescArgument;
    }

    public void setCustDescArgument(String custDescArgument) {
        this.custDescArgument = custDescArgument;
    }

    public String getCustDescLevel() {
        return custDescLevel;
    }

    public void setCustDescLevel(String custDescLevel) {
        this.custDescLevel = custDescLevel;
    }
}
