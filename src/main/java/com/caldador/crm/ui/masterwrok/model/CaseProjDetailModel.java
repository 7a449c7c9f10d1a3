/*
 * Carries the text fields of a case project detail plus one list, each reachable only through its
 * getter and setter because every field is private. No field is initialised, so each getter
 * returns null until its setter runs. The class does no checks, conversions or cross-field rules.
 */
package com.caldador.crm.ui.masterwrok.model;

import com.caldador.core.model.BaseModel;

import java.util.List;

public class CaseProjDetailModel extends BaseModel {

    private String desc;//项目回顾
    private String dkDesc;//项目亮点
    /**
     * The only collection field; its element order is whatever the caller supplies.
     */
    private List<String> para;//分批时间
    private String ssyj;//三肖原因
    private String ssyjQt;//其他
    private String ssyjWykc;//无余款窃
    private String ssyjXyjm;//项目结束
    private String wjyj;//外界因素
    private String wjyjDq;//政策
    private String wjyjJx;//竞轩
    private String wjyjYjjl;//业界局里
    private String wjyjYlbz;//因领导者
    /**
     * This field has no inline label and is handled the same way as the other strings.
     */
    private String yqywjs;
    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getDkDesc() {
        return dkDesc;
    }

    public void setDkDesc(String dkDesc) {
        this.dkDesc = dkDesc;
    }

    /**
     * Returns the stored list reference itself, so changes a caller makes to the returned list
     * alter this model's state.
     */
    public List<String> getPara() {
        return para;
    }

    /**
     * Keeps the reference passed in without copying it and accepts null; a caller that still holds
     * the list can change it later.
     */
    public void setPara(List<String> para) {
        this.para = para;
    }

    public String getSsyj() {
        return ssyj;
    }

    public void setSsyj(String ssyj) {
        this.ssyj = ssyj;
    }

    public String getSsyjQt() {
        return ssyjQt;
    }

    public void setSsyjQt(String ssyjQt) {
        this.ssyjQt = ssyjQt;
    }

    public String getSsyjWykc() {
        return ssyjWykc;
    }

    public void setSsyjWykc(String ssyjWykc) {
        this.ssyjWykc = ssyjWykc;
    }

    public String getSsyjXyjm() {
        return ssyjXyjm;
    }

    public void setSsyjXyjm(String ssyjXyjm) {
        this.ssyjXyjm = ssyjXyjm;
    }

    public String getWjyj() {
        return wjyj;
    }

    public void setWjyj(String wjyj) {
        this.wjyj = wjyj;
    }

    public String getWjyjDq() {
        return wjyjDq;
    }

    public void setWjyjDq(String wjyjDq) {
        this.wjyjDq = wjyjDq;
    }

    public String getWjyjJx() {
        return wjyjJx;
    }

    public void setWjyjJx(String wjyjJx) {
        this.wjyjJx = wjyjJx;
    }

    public String getWjyjYjjl() {
        return wjyjYjjl;
    }

    public void setWjyjYjjl(String wjyjYjjl) {
        this.wjyjYjjl = wjyjYjjl;
    }

    public String getWjyjYlbz() {
        return wjyjYlbz;
    }

    public void setWjyjYlbz(String wjyjYlbz) {
        this.wjyjYlbz = wjyjYlbz;
    }

    public String getYqywjs() {
        return yqywjs;
    }

    public void setYqywjs(String yqywjs) {
        this.yqywjs = yqywjs;
    }
}
