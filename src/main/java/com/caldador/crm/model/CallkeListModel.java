/*
 * Holds one row of a call list: name, mobile, call time, an int status and callAllotCustomerID,
 * with a getter and a setter per field that store values unchanged.
 */
package com.caldador.crm.model;

import com.caldador.core.model.BaseModel;

/**客源列表的model
 */

public class CallkeListModel extends BaseModel {
    private String callCustName;
    private String callCustMobile;
    private String callTime;
    /**
     * Defaults to 0 when not set, which cannot be told apart from a stored 0.
     */
    private int callStatus;
    /**
     * The only ID-named field in this row; the others hold the name, number, time and status.
     */
    private String callAllotCustomerID;

    public String getCallAllotCustomerID() {
        return callAllotCustomerID;
    }

    public void setCallAllotCustomerID(String callAllotCustomerID) {
        this.callAllotCustomerID = callAllotCustomerID;
    }

    public String getCallCustName() {
        return callCustName;
    }

    public void setCallCustName(String callCustName) {
        this.callCustName = callCustName;
    }

    public String getCallCustMobile() {
        return callCustMobile;
    }

    public void setCallCustMobile(String callCustMobile) {
        this.callCustMobile = callCustMobile;
    }

    public String getCallTime() {
        return callTime;
    }

    public void setCallTime(String callTime) {
        this.callTime = callTime;
    }

    public int getCallStatus() {
        return callStatus;
    }

    public void setCallStatus(int callStatus) {
        this.callStatus = callStatus;
    }
}
