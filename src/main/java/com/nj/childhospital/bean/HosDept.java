/*
 * Holds the contents of one DEPT XML element and lets it travel between Android components as a
 * Parcelable. Simple fills the public fields on read and ignores unknown child elements, because
 * strict is false. writeToParcel and the Parcel constructor move the same nine strings in the same
 * order.
 */
package com.nj.childhospital.bean;

import android.os.Parcel;
import android.os.Parcelable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "DEPT", strict = false)
public class HosDept implements Parcelable {
    /**
     * Every element is optional, so a field absent from the XML stays null. Parcel.writeString and
     * readString carry such nulls through unchanged.
     */
    @Element(required = false)
    public String HOS_ID;
    @Element(required = false)
    public String HOS_NAME;
    @Element(required = false)
    public String DEPT_CODE;
    @Element(required = false)
    public String DEPT_NAME;
    @Element(required = false)
    public String DEPT_INTRO;
    @Element(required = false)
    public String DEPT_URL;
    @Element(required = false)
    public String DEPT_ORDER;
    @Element(required = false)
    public String DEPT_TYPE;
    @Element(required = false)
    public String DEPT_ADDRESS;

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order must match the read order in HosDept(Parcel). A new field has to be added at
     * the same position in both.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.HOS_ID);
        dest.writeString(this.HOS_NAME);
        dest.writeString(this.DEPT_CODE);
        dest.writeString(this.DEPT_NAME);
        dest.writeString(this.DEPT_INTRO);
        dest.writeString(this.DEPT_URL);
        dest.writeString(this.DEPT_ORDER);
        dest.writeString(this.DEPT_TYPE);
        dest.writeString(this.DEPT_ADDRESS);
    }

    /**
     * This must be declared explicitly, because the Parcel constructor below removes the implicit
     * no-argument constructor.
     */
    public HosDept() {
    }

    protected HosDept(Parcel in) {
        this.HOS_ID = in.readString();
        this.HOS_NAME = in.readString();
        this.DEPT_CODE = in.readString();
        this.DEPT_NAME = in.readString();
        this.DEPT_INTRO = in.readString();
        this.DEPT_URL = in.readString();
        this.DEPT_ORDER = in.readString();
        this.DEPT_TYPE = in.readString();
        this.DEPT_ADDRESS = in.readString();
    }

    /**
     * Android looks up this public static CREATOR field when it rebuilds HosDept objects from a
     * Parcel.
     */
    public static final Parcelable.Creator<HosDept> CREATOR = new HosDeptCreator();
}
