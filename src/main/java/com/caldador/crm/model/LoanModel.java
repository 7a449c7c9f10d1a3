/*
 * Holds the inputs and results of a loan repayment calculation. The loan amount, month count, rate
 * and repayment type are set through the only constructor, and the amount and months have no
 * setters; the rate can later be changed through setRate. Results are stored as string arrays, a
 * single offset string and a list of SortModel entries, all null until a caller sets them. Nothing
 * in this class computes them.
 */
package com.caldador.crm.model;

import com.caldador.core.model.BaseModel;
import com.caldador.core.view.pinned.SortModel;

import java.util.List;

public class LoanModel extends BaseModel {

    /**
     * TYPE_EC and TYPE_CPM are 0 and 1, but the model keeps the type as the isCPM boolean, and
     * nothing here converts between the two forms.
     */
    public static final int TYPE_EC = 0;

    // 等额本金
    public static final int TYPE_CPM = 1;

    public String[] getTotalMoney() {
        return totalMoney;
    }

    public void setTotalMoney(String[] totalMoney) {
        this.totalMoney = totalMoney;
    }

    public String getOrignalMoney() {
        return orignalMoney;
    }

    public String getMonth() {
        return month;
    }

    public String getRate() {
        return rate;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

    private String[] totalMoney; // 总价格

    // 贷款总额（单位：万元）
    private String orignalMoney;

    // 贷款月份（单位：月）
    private String month;

    // 等额本金(true)，等额本息(false)
    private boolean isCPM;

    // 年利率（单位：%）
    private String rate;

    // 等额本金每月还款数
    private String[] perMonReturnMoney;

    // 等额本金首月还款数
    private String[] firstMonReturnMoney;

    // 月均增减
    private String perMonOffset;

    // 总利息
    private String[] totalInterest;

    private List<SortModel> returnList;

    /**
     * These static accessors only return the constants above; they hold no state.
     */
    public static int getTYPE_EC() {
        return TYPE_EC;
    }

    public static int getTYPE_CPM() {
        return TYPE_CPM;
    }

    public String[] getPerMonReturnMoney() {
        return perMonReturnMoney;
    }

    public void setPerMonReturnMoney(String[] perMonReturnMoney) {
        this.perMonReturnMoney = perMonReturnMoney;
    }

    public String[] getFirstMonReturnMoney() {
        return firstMonReturnMoney;
    }

    public void setFirstMonReturnMoney(String[] firstMonReturnMoney) {
        this.firstMonReturnMoney = firstMonReturnMoney;
    }

    public String[] getTotalInterest() {
        return totalInterest;
    }

    public void setTotalInterest(String[] totalInterest) {
        this.totalInterest = totalInterest;
    }

    public List<SortModel> getReturnList() {
        return returnList;
    }

    public void setReturnList(List<SortModel> returnList) {
        this.returnList = returnList;
    }

    public String getPerMonOffset() {
        return perMonOffset;
    }

    public void setPerMonOffset(String perMonOffset) {
        this.perMonOffset = perMonOffset;
    }

    public boolean isCPM() {
        return isCPM;
    }

    /**
     * No argument is checked or parsed, so null or non-numeric text is stored as is.
     */
    public LoanModel(String orignalMoney, String month, String rate, boolean isCPM) {
        this.orignalMoney = orignalMoney;
        this.month = month;
        this.isCPM = isCPM;
        this.rate = rate;
    }

}
