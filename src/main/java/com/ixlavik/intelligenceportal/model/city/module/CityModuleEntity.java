package com.ixlavik.intelligenceportal.model.city.module;

public class CityModuleEntity {
    private String KEY;
    private String VALUE;
    private String MODULEID;
    private String CLASSID;
    private String CITYCLASSID;
    private String MOUDLETYPE;
    private String MOUDLEURL;
    private String MOUDLEPIC;
    private String ISVERIFICATION;
    private String NEEDTIP;
    private String TIPDETAIL;
    private String SHAREDETAIL;
    private boolean needGuard;
    private boolean needShare;
    private boolean needTipDetail;

    public String getKEY() {
        return KEY;
    }

    public String getVALUE() {
        return VALUE;
    }

    public String getMODULEID() {
        return MODULEID;
    }

    public String getCLASSID() {
        return CLASSID;
    }

    public String getCITYCLASSID() {
        return CITYCLASSID;
    }

    public String getMOUDLETYPE() {
        return MOUDLETYPE;
    }

    public String getMOUDLEURL() {
        return MOUDLEURL;
    }

    public String getMOUDLEPIC() {
        return MOUDLEPIC;
    }

    public String getISVERIFICATION() {
        return ISVERIFICATION;
    }

    public String getNEEDTIP() {
        return NEEDTIP;
    }

    public String getTIPDETAIL() {
        return TIPDETAIL;
    }

    public String getSHAREDETAIL() {
        return SHAREDETAIL;
    }

    public boolean isNeedGuard() {
        return needGuard;
    }

    public boolean isNeedShare() {
        return needShare;
    }

    public boolean isNeedTipDetail() {
        return needTipDetail;
    }
}
