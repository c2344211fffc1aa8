package com.ixlavik.intelligenceportal.model.family.fee.electric;

public class PowerDetailItem {
    private String dfny;
    private String dl;
    private String df;
    private String dz;
    private String jfrq;
    private String jfzt;
    private String powerFee;

    public String getDfny() {
        return dfny;
    }

    public String getDl() {
        return dl;
    }

    public String getDf() {
        return df;
    }

    public String getDz() {
        return dz;
    }

    public String getJfrq() {
        return jfrq;
    }

    public String getJfzt() {
        return jfzt;
    }

    public String getPowerFee() {
        return powerFee;
    }

    /** The meter fee as a number; an empty or unreadable fee counts as 0. */
    public double getPowerFeeDouble() {
        try {
            return Double.parseDouble(powerFee);
        } catch (Exception e) {
            return 0;
        }
    }
}
