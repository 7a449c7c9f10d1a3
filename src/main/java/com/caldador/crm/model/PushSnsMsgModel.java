/*
 * Holds a pushed message as public fields that are read and written directly, with no accessors;
 * numeric fields default to 0 and strings to null.
 */
package com.caldador.crm.model;

import com.caldador.core.model.BaseModel;

public class PushSnsMsgModel extends BaseModel {

    public int sId;
    public int msgId;
    public int type;
    public String msg_content;
    public String fromUserId;
    public String fromUserName;
    public long createDate;
    public String userId;

    public String title;
    public String summary;
    public String remindUid;
    public String replayUserId;
    public String replayUserName;

}
