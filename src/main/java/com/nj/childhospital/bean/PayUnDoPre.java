package com.nj.childhospital.bean;

import android.os.Parcel;
import android.os.Parcelable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * An unpaid outpatient bill (GETOUTFEENOPAY).
 */
@Root(name = "PRE", strict = false)
public class PayUnDoPre implements Parcelable {
    @Element(required = false)
    public String PRE_NO;
    @Element(required = false)
    public String JEALL;
    @Element(required = false)
    public String YLCARD_NO;
    @Element(required = false)
    public String CASH_JE;
    @Element(required = false)
    public String HOS_ID;
    @Element(required = false)
    public String HOS_SN;
    @Element(required = false)
    public String OPT_SN;
    @Element(required = false)
    public String PAT_ID;

    public PayUnDoPre() {
    }

    protected PayUnDoPre(Parcel in) {
        PRE_NO = in.readString();
        JEALL = in.readString();
        YLCARD_NO = in.readString();
        CASH_JE = in.readString();
        HOS_ID = in.readString();
        HOS_SN = in.readString();
        OPT_SN = in.readString();
        PAT_ID = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(PRE_NO);
        dest.writeString(JEALL);
        dest.writeString(YLCARD_NO);
        dest.writeString(CASH_JE);
        dest.writeString(HOS_ID);
        dest.writeString(HOS_SN);
        dest.writeString(OPT_SN);
        dest.writeString(PAT_ID);
    }

    public static final Parcelable.Creator<PayUnDoPre> CREATOR = new PayUnDoPreCreator();
}
