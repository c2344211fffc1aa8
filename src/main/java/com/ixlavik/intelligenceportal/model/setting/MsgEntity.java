package com.ixlavik.intelligenceportal.model.setting;

import java.io.Serializable;

public class MsgEntity implements Serializable {
    private String msgCon;
    private String insertTime;

    public String getMsgCon() {
        return msgCon;
    }

    public String getInsertTime() {
        return insertTime;
    }
}
