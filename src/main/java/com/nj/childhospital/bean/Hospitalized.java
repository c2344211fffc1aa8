/*
 * Represents one inpatient record from a PAT element and makes it Parcelable so it can move
 * between Android components. Simple XML sets the eleven optional string fields by name and
 * ignores extra elements. The two parcel methods copy those fields in one matching order.
 */
package com.nj.childhospital.bean;

import android.os.Parcel;
import android.os.Parcelable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * 住院人
 */
@Root(name = "PAT", strict = false)
public class Hospitalized  implements Parcelable{

    @Element(required = false)
    public String HOS_ID;
    @Element(required = false)
    public String BIRTHDAY;
    @Element(required = false)
    public String SEX;
    @Element(required = false)
    public String HOS_NAME;
    @Element(required = false)
    public String PAT_ID;
    /**
     * Times and dates such as HIN_TIME and BIRTHDAY are kept as the raw strings received; nothing
     * here parses them or checks their format.
     */
    @Element(required = false)
    public String HIN_TIME;
    @Element(required = false)
    public String HOS_NO;
    @Element(required = false)
    public String SFZ_NO;
    @Element(required = false)
    public String HOS_PAT_ID;
    @Element(required = false)
    public String PAT_NAME;
    @Element(required = false)
    public String MOBILE_NO;

    @Override
    public int describeContents() {
        // 0: no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must stay in step with the read order in the Parcel constructor.
        dest.writeString(this.HOS_ID);
        dest.writeString(this.BIRTHDAY);
        dest.writeString(this.SEX);
        dest.writeString(this.HOS_NAME);
        dest.writeString(this.PAT_ID);
        dest.writeString(this.HIN_TIME);
        dest.writeString(this.HOS_NO);
        dest.writeString(this.SFZ_NO);
        dest.writeString(this.HOS_PAT_ID);
        dest.writeString(this.PAT_NAME);
        dest.writeString(this.MOBILE_NO);
    }

    public Hospitalized() {
    }

    /**
     * Reads the fields in the sequence writeToParcel wrote them.
     */
    protected Hospitalized(Parcel in) {
        this.HOS_ID = in.readString();
        this.BIRTHDAY = in.readString();
        this.SEX = in.readString();
        this.HOS_NAME = in.readString();
        this.PAT_ID = in.readString();
        this.HIN_TIME = in.readString();
        this.HOS_NO = in.readString();
        this.SFZ_NO = in.readString();
        this.HOS_PAT_ID = in.readString();
        this.PAT_NAME = in.readString();
        this.MOBILE_NO = in.readString();
    }

    /**
     * Looked up by Android to unparcel Hospitalized objects.
     */
    public static final Parcelable.Creator<Hospitalized> CREATOR = new HospitalizedCreator();
}
