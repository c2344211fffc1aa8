package com.ixlavik.intelligenceportal.model.pronunciation;

public class VoiceTrafficItemParse {
    private String DISPLAY_NAME;
    private String DIRECTION;
    private String POINT_NO;
    private String pic;
    private String PIC;
    private String POINT_NAME;
    private String POINTLEVEL;
    private String INSTANT_SPEED;
    private String SPEED;
    private String ROAD_NAME;
    private String LATITUDE;
    private String LONGITUDE;
    private String UPDATETIME;
    private String CONG_LEVEL;
    private String SEGMENT_ID;

    public void setDISPLAY_NAME(String DISPLAY_NAME) {
        this.DISPLAY_NAME = DISPLAY_NAME;
    }

    public String getDIRECTION() {
        return DIRECTION;
    }

    public void setDIRECTION(String DIRECTION) {
        this.DIRECTION = DIRECTION;
    }

    public void setPOINT_NO(String POINT_NO) {
        this.POINT_NO = POINT_NO;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public void setPIC(String PIC) {
        this.PIC = PIC;
    }

    public void setPOINT_NAME(String POINT_NAME) {
        this.POINT_NAME = POINT_NAME;
    }

    public void setPOINTLEVEL(String POINTLEVEL) {
        this.POINTLEVEL = POINTLEVEL;
    }

    public void setINSTANT_SPEED(String INSTANT_SPEED) {
        this.INSTANT_SPEED = INSTANT_SPEED;
    }

    public void setSPEED(String SPEED) {
        this.SPEED = SPEED;
    }

    public String getROAD_NAME() {
        return ROAD_NAME;
    }

    public void setROAD_NAME(String ROAD_NAME) {
        this.ROAD_NAME = ROAD_NAME;
    }

    public void setLATITUDE(String LATITUDE) {
        this.LATITUDE = LATITUDE;
    }

    public void setLONGITUDE(String LONGITUDE) {
        this.LONGITUDE = LONGITUDE;
    }

    public String getUPDATETIME() {
        return UPDATETIME;
    }

    public void setUPDATETIME(String UPDATETIME) {
        this.UPDATETIME = UPDATETIME;
    }

    public String getCONG_LEVEL() {
        return CONG_LEVEL;
    }

    public void setCONG_LEVEL(String CONG_LEVEL) {
        this.CONG_LEVEL = CONG_LEVEL;
    }

    public void setSEGMENT_ID(String SEGMENT_ID) {
        this.SEGMENT_ID = SEGMENT_ID;
    }
}
