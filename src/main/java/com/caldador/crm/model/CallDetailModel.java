/*
 * Holds one call detail entry: customer name and mobile, return time, appointment time, a status
 * code and a remark, each behind a plain getter and setter. Every field except the status is a
 * string.
 */
package com.caldador.crm.model;

import com.caldador.core.model.BaseModel;

/**
 * 电话列表详情
 */
public class CallDetailModel extends BaseModel {
    private String callCustName;
    private String callCustMobile;
    /**
     * Both time fields are plain text with no parsing, so they must be converted before they can
     * be ordered.
     */
    private String callReturnTime;
    private String callAppointmenttime;
    /**
     * Int status code; a record whose status was never set reads 0, so an unset status looks the
     * same as a stored 0.
     */
    private int callStatus;
    private String callRemark;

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

    public int getCallStatus() {
        return callStatus;
    }

    public void setCallStatus(int callStatus) {
        this.callStatus = callStatus;
    }

    public String getCallReturnTime() {
        return callReturnTime;
    }

    public void setCallReturnTime(String callReturnTime) {
        this.callReturnTime = callReturnTime;
    }

    public String getCallAppointmenttime() {
        return callAppointmenttime;
    }

    public void setCallAppointmenttime(String callAppointmenttime) {
        this.callAppointmenttime = callAppointmenttime;
    }

    public String getCallRemark() {
        return callRemark;
    }

    public void setCallRemark(String callRemark) {
        this.callRemark = callRemark;
    }
}
