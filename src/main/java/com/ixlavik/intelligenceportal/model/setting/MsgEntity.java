package com.ixlavik.intelligenceportal.model.setting;

import java.io.Serializable;

public class MsgEntity implements Serializable {
    private String id;
    private String msgCon;
    private String insertTime;
    /** "1" once the message has been read (request 2909) */
    private String readFlag;

    public String getId() {
        return id;
    }

    public boolean isRead() {
        return "1".equals(readFlag);
    }

    public void setRead() {
        readFlag = "1";
    }

    public String getMsgCon() {
        return msgCon;
    }

    public String getInsertTime() {
        return insertTime;
    }
}
