package com.ixlavik.intelligenceportal.model.city.flight;

public class Flights {
    private String hangbanhao;
    private String hangkonggongsi;
    private String shifazhan;
    private String mudizhan;
    private String jihuaqifei;
    private String biangengqifei;
    private String shijiqifei;
    private String jihuajiangluo;
    private String biangenjiangluo;
    private String shijijiangluo;
    private String zhuangtai;

    public String getHangbanhao() {
        return hangbanhao;
    }

    public String getHangkonggongsi() {
        return hangkonggongsi;
    }

    public String getShifazhan() {
        return shifazhan;
    }

    public String getMudizhan() {
        return mudizhan;
    }

    public String getJihuaqifei() {
        return jihuaqifei;
    }

    public String getBiangengqifei() {
        return biangengqifei;
    }

    public String getShijiqifei() {
        return shijiqifei;
    }

    public String getJihuajiangluo() {
        return jihuajiangluo;
    }

    public String getBiangenjiangluo() {
        return biangenjiangluo;
    }

    public String getShijijiangluo() {
        return shijijiangluo;
    }

    public String getZhuangtai() {
        return zhuangtai;
    }
}
