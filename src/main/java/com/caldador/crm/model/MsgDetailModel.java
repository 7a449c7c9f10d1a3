/*
 * Holds the details of one message as seven strings with plain accessors: title, description,
 * content, staff name, store name, type and update time. Values are stored as given, and unset
 * fields read as null. The type and update time are text, so any mapping of type values or parsing
 * of the time happens outside this class.
 */
package com.caldador.crm.model;

import com.caldador.core.model.BaseModel;

public class MsgDetailModel extends BaseModel {

    private String msgTitle; // 消息标题
    private String msgDesc; // 消息描述
    private String msgContent; // 消息内容
    private String msgUserName; // 员工姓名
    private String msgOrgName; // 门店名称
    private String msgType; // 消息类型
    private String msgUpdateTime; // 更新时间

    /**
     * The update time is kept as a string, so sorting by it depends on the text format.
     */
    public String getMsgUpdateTime() {
        return msgUpdateTime;
    }

    public void setMsgUpdateTime(String msgUpdateTime) {
        this.msgUpdateTime = msgUpdateTime;
    }

    public String getMsgTitle() {
        return msgTitle;
    }

    public void setMsgTitle(String msgTitle) {
        this.msgTitle = msgTitle;
    }

    public String getMsgDesc() {
        return msgDesc;
    }

    public void setMsgDesc(String msgDesc) {
        this.msgDesc = msgDesc;
    }

    public String getMsgContent() {
        return msgContent;
    }

    public void setMsgContent(String msgContent) {
        this.msgContent = msgContent;
    }

    public String getMsgUserName() {
        return msgUserName;
    }

    public void setMsgUserName(String msgUserName) {
        this.msgUserName = msgUserName;
    }

    public String getMsgOrgName() {
        return msgOrgName;
    }

    public void setMsgOrgName(String msgOrgName) {
        this.msgOrgName = msgOrgName;
    }

    public String getMsgType() {
        return msgType;
    }

    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }

}
