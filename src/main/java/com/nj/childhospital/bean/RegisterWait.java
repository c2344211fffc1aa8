/*
 * Holds one WAIT record parsed by Simple XML and makes it Parcelable so it can be passed between
 * Android components. Every field is an optional String element under a non-strict root, so
 * elements missing from the XML leave fields null and unknown elements are skipped. writeToParcel
 * writes the sixteen fields in a fixed order, and the Parcel constructor reads them back in that
 * same order.
 */
package com.nj.childhospital.bean;

import android.os.Parcel;
import android.os.Parcelable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "WAIT", strict = false)
public class RegisterWait implements Parcelable {
    /**
     * Each field name is the child element name that Simple XML matches inside WAIT; the values
     * are kept as raw Strings with no parsing.
     */
    @Element(required = false)
    public String WAIT_ID;

    @Element(required = false)
    public String HOS_ID;

    @Element(required = false)
    public String DEPT_CODE;


    @Element(required = false)
    public String DEPT_NAME;


    @Element(required = false)
    public String DOC_NO;


    @Element(required = false)
    public String DOC_NAME;


    @Element(required = false)
    public String PRO_TITLE;


    @Element(required = false)
    public String IS_ADD;


    @Element(required = false)
    public String SCH_DATE;


    @Element(required = false)
    public String SCH_TIME;


    @Element(required = false)
    public String EXP_TIME;


    @Element(required = false)
    public String SAVE_TIME;


    @Element(required = false)
    public String IS_APPT;


    @Element(required = false)
    public String SCH_TYPE;


    @Element(required = false)
    public String GH_FEE;


    @Element(required = false)
    public String ZL_FEE;


    @Override
    public int describeContents() {
        // Returning 0 declares that the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parcel data carries only position, not names, so adding, removing or reordering a write
        // here needs the same change in the Parcel constructor, or every later field is read into
        // the wrong place.
        dest.writeString(this.WAIT_ID);
        dest.writeString(this.HOS_ID);
        dest.writeString(this.DEPT_CODE);
        dest.writeString(this.DEPT_NAME);
        dest.writeString(this.DOC_NO);
        dest.writeString(this.DOC_NAME);
        dest.writeString(this.PRO_TITLE);
        dest.writeString(this.IS_ADD);
        dest.writeString(this.SCH_DATE);
        dest.writeString(this.SCH_TIME);
        dest.writeString(this.EXP_TIME);
        dest.writeString(this.SAVE_TIME);
        dest.writeString(this.IS_APPT);
        dest.writeString(this.SCH_TYPE);
        dest.writeString(this.GH_FEE);
        dest.writeString(this.ZL_FEE);
    }

    /**
     * Simple XML creates instances through this no-argument constructor before it fills the
     * fields.
     */
    public RegisterWait() {
    }

    protected RegisterWait(Parcel in) {
        // Reads happen in exactly the order that writeToParcel writes; writeString and readString
        // carry null through, so fields that were never set stay null.
        this.WAIT_ID = in.readString();
        this.HOS_ID = in.readString();
        this.DEPT_CODE = in.readString();
        this.DEPT_NAME = in.readString();
        this.DOC_NO = in.readString();
        this.DOC_NAME = in.readString();
        this.PRO_TITLE = in.readString();
        this.IS_ADD = in.readString();
        this.SCH_DATE = in.readString();
        this.SCH_TIME = in.readString();
        this.EXP_TIME = in.readString();
        this.SAVE_TIME = in.readString();
        this.IS_APPT = in.readString();
        this.SCH_TYPE = in.readString();
        this.GH_FEE = in.readString();
        this.ZL_FEE = in.readString();
    }

    /**
     * Android locates the parcel factory through this public static field, which must be named
     * CREATOR.
     */
    public static final Parcelable.Creator<RegisterWait> CREATOR = new RegisterWaitCreator();
}
