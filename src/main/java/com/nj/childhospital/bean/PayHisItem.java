/*
 * Holds one payment record read from a PAY element in a server response, and carries it between
 * Android components as a Parcelable. Simple XML fills the fourteen public String fields. strict =
 * false lets the element hold undeclared children, and required = false leaves a field null when
 * its child is missing. Amounts such as CASH_JE and JEALL stay strings exactly as read from the
 * XML, with no parsing here.
 */
package com.nj.childhospital.bean;

import android.os.Parcel;
import android.os.Parcelable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "PAY", strict = false)
public class PayHisItem implements Parcelable {
    @Element(required = false)
    public String PAY_ID;
    @Element(required = false)
    public String YLCARD_NO;
    @Element(required = false)
    public String PAT_ID;
    @Element(required = false)
    public String HOS_ID;
    @Element(required = false)
    public String OPT_SN;
    @Element(required = false)
    public String PRE_NO;
    @Element(required = false)
    public String HOS_SN;
    @Element(required = false)
    public String PAT_NAME;
    @Element(required = false)
    public String CASH_JE;
    @Element(required = false)
    public String PAY_TYPE;
    @Element(required = false)
    public String JEALL;
    @Element(required = false)
    public String JZ_CODE;
    @Element(required = false)
    public String DJ_TIME;
    @Element(required = false)
    public String IS_TZ;

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the fields in declaration order, and the Parcel constructor below reads them back in
     * that same order. A new field must be inserted at the same position in both.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.PAY_ID);
        dest.writeString(this.YLCARD_NO);
        dest.writeString(this.PAT_ID);
        dest.writeString(this.HOS_ID);
        dest.writeString(this.OPT_SN);
        dest.writeString(this.PRE_NO);
        dest.writeString(this.HOS_SN);
        dest.writeString(this.PAT_NAME);
        dest.writeString(this.CASH_JE);
        dest.writeString(this.PAY_TYPE);
        dest.writeString(this.JEALL);
        dest.writeString(this.JZ_CODE);
        dest.writeString(this.DJ_TIME);
        dest.writeString(this.IS_TZ);
    }

    public PayHisItem() {
    }

    protected PayHisItem(Parcel in) {
        this.PAY_ID = in.readString();
        this.YLCARD_NO = in.readString();
        this.PAT_ID = in.readString();
        this.HOS_ID = in.readString();
        this.OPT_SN = in.readString();
        this.PRE_NO = in.readString();
        this.HOS_SN = in.readString();
        this.PAT_NAME = in.readString();
        this.CASH_JE = in.readString();
        this.PAY_TYPE = in.readString();
        this.JEALL = in.readString();
        this.JZ_CODE = in.readString();
        this.DJ_TIME = in.readString();
        this.IS_TZ = in.readString();
    }

    /**
     * CREATOR is the static field Android uses to rebuild a PayHisItem from a Parcel.
     */
    public static final Parcelable.Creator<PayHisItem> CREATOR = new PayHisItemCreator();
}
