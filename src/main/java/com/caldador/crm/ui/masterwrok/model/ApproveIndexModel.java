/*
 * Holds eight integer counts for an approval index, each read and written through a plain getter
 * and setter pair with no validation or derived logic. The fields start at zero, so any count that
 * is never set reads back as 0 rather than failing.
 */
package com.caldador.crm.ui.masterwrok.model;

import com.caldador.core.model.BaseModel;

/**
 * 审批index数据
 * */

public class ApproveIndexModel extends BaseModel{
    /**
     * The counter fields have no access modifier, so other classes in this package can read or
     * write them directly and bypass the setters.
     */
    int marketDataCount;//合作资料
    int contractCount;//合同审批
    /**
     * Unlike its neighbours this count has no inline label; it is separate from
     * loseAdvisorCommissionCount, and each has its own accessor pair.
     */
    int loseCommissionCount;
    int loseAdvisorCommissionCount;//丢单提点
    int busoppPriceCount;//商机报价
    int busoppStartCount;//开标评审
    int busoppCloseCount;//关闭审批
    int busoppEndCaseCount;//案例审批

    public int getLoseAdvisorCommissionCount() {
        return loseAdvisorCommissionCount;
    }

    /**
     * Stores the value exactly as given, so a negative number is kept unchanged.
     */
    public void setLoseAdvisorCommissionCount(int loseAdvisorCommissionCount) {
        this.loseAdvisorCommissionCount = loseAdvisorCommissionCount;
    }

    public int getBusoppEndCaseCount() {
        return busoppEndCaseCount;
    }

    public void setBusoppEndCaseCount(int busoppEndCaseCount) {
        this.busoppEndCaseCount = busoppEndCaseCount;
    }



    public int getLoseCommissionCount() {
        return loseCommissionCount;
    }

    public void setLoseCommissionCount(int loseCommissionCount) {
        this.loseCommissionCount = loseCommissionCount;
    }











    public int getMarketDataCount() {
        return marketDataCount;
    }

    public void setMarketDataCount(int marketDataCount) {
        this.marketDataCount = marketDataCount;
    }

    public int getContractCount() {
        return contractCount;
    }

    public void setContractCount(int contractCount) {
        this.contractCount = contractCount;
    }

    public int getBusoppPriceCount() {
        return busoppPriceCount;
    }

    public void setBusoppPriceCount(int busoppPriceCount) {
        this.busoppPriceCount = busoppPriceCount;
    }

    public int getBusoppStartCount() {
        return busoppStartCount;
    }

    public void setBusoppStartCount(int busoppStartCount) {
        this.busoppStartCount = busoppStartCount;
    }

    public int getBusoppCloseCount() {
        return busoppCloseCount;
    }

    public void setBusoppCloseCount(int busoppCloseCount) {
        this.busoppCloseCount = busoppCloseCount;
    }
}
