package com.ixlavik.intelligenceportal.model.personalcenter;

public class ScanRecord {
    /** 扫码时间 */
    private String useTime;
    /** 扫码单位 */
    private String useUnit;

    public String getUseTime() {
        return useTime;
    }

    public String getUseUnit() {
        return useUnit;
    }
}
