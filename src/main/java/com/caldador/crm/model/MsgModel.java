package com.caldador.crm.model;

/**
 * 消息列表项：消息详情的字段加消息id与是否已读
 */
public class MsgModel extends MsgDetailModel {
    private String msgId; // 消息id
    private boolean isRead; // 是否已读

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public boolean isIsRead() {
        return isRead;
    }

    public void setIsRead(boolean isRead) {
        this.isRead = isRead;
    }
}
