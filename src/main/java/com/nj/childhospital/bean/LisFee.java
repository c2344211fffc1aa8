package com.nj.childhospital.bean;

import android.os.Parcel;
import android.os.Parcelable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * A paid outpatient charge (OUTFEEDAQUERY).
 */
@Root(name = "FEE", strict = false)
public class LisFee implements Parcelable {
    @Element(required = false)
    public String PAY_ID;
    @Element(required = false)
    public String HOS_ID;
    @Element(required = false)
    public String HOS_SN;
    @Element(required = false)
    public String OPT_SN;
    @Element(required = false)
    public String PRE_NO;
    @Element(required = false)
    public String PAT_NAME;
    @Element(required = false)
    public String DJ_TIME;
    @Element(required = false)
    public String CASH_JE;

    public LisFee() {
    }

    protected LisFee(Parcel in) {
        PAY_ID = in.readString();
        HOS_ID = in.readString();
        HOS_SN = in.readString();
        OPT_SN = in.readString();
        PRE_NO = in.readString();
        PAT_NAME = in.readString();
        DJ_TIME = in.readString();
        CASH_JE = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(PAY_ID);
        dest.writeString(HOS_ID);
        dest.writeString(HOS_SN);
        dest.writeString(OPT_SN);
        dest.writeString(PRE_NO);
        dest.writeString(PAT_NAME);
        dest.writeString(DJ_TIME);
        dest.writeString(CASH_JE);
    }

    public static final Parcelable.Creator<LisFee> CREATOR = new LisFeeCreator();
}
