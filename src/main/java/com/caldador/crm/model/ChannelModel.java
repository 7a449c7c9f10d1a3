/*
 * Holds one customer record with channel data: id, name, mobile, create time, channel, agent name,
 * share time and status. All are strings, with getters and setters that store values unchanged.
 */
package com.caldador.crm.model;

import com.caldador.core.model.BaseModel;

public class ChannelModel extends BaseModel {
   private String cusId;
   private String cusName;
    private String cusMobile;
    /**
     * Both time fields are plain text; nothing here parses or orders them.
     */
    private String cusCreateTime;
    private String cusChannel;
    private String cusAgentName;
    private String cusShareTime;
    /**
     * Status is a string here, not an int as in the call models, so compare it with equals.
     */
    private String cusStatus;

    /**
     * The cusStatus accessors come first, ahead of the field order; their placement does not
     * change behaviour.
     */
    public String getCusStatus() {
        return cusStatus;
    }

    public void setCusStatus(String cusStatus) {
        this.cusStatus = cusStatus;
    }

    public String getCusId() {
        return cusId;
    }

    public void setCusId(String cusId) {
        this.cusId = cusId;
    }

    public String getCusName() {
        return cusName;
    }

    public void setCusName(String cusName) {
        this.cusName = cusName;
    }

    public String getCusMobile() {
        return cusMobile;
    }

    public void setCusMobile(String cusMobile) {
        this.cusMobile = cusMobile;
    }

    public String getCusCreateTime() {
        return cusCreateTime;
    }

    public void setCusCreateTime(String cusCreateTime) {
        this.cusCreateTime = cusCreateTime;
    }

    public String getCusChannel() {
        return cusChannel;
    }

    public void setCusChannel(String cusChannel) {
        this.cusChannel = cusChannel;
    }

    public String getCusAgentName() {
        return cusAgentName;
    }

    public void setCusAgentName(String cusAgentName) {
        this.cusAgentName = cusAgentName;
    }

    public String getCusShareTime() {
        return cusShareTime;
    }

    public void setCusShareTime(String cusShareTime) {
        this.cusShareTime = cusShareTime;
    }
}
