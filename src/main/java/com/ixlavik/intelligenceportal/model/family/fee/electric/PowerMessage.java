package com.ixlavik.intelligenceportal.model.family.fee.electric;

import java.io.Serializable;

public class PowerMessage implements Serializable {
    private String title;
    private String body;
    private String sendTime;
    private String typeString;

    public String getTitle() {
        return title;
    }

    public String getBody() {
        return body;
    }

    public String getSendTime() {
        return sendTime;
    }

    public String getTypeString() {
        return typeString;
    }
}
