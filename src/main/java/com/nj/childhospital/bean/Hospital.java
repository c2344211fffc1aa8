/*
 * Holds one hospital record parsed from a HOS element, including phone numbers, tips and switch
 * strings, and carries it across Android components as a Parcelable. Parsing fills fields by
 * element name and tolerates unknown elements. Parceling copies the fifteen strings out in
 * writeToParcel and back in the Parcel constructor, using one shared sequence.
 */
package com.nj.childhospital.bean;

import android.os.Parcel;
import android.os.Parcelable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "HOS",strict = false)
public class Hospital implements Parcelable{

    /**
     * All fields are optional, so an absent element leaves its field null instead of failing the
     * parse.
     */
    @Element(required = false)
    public String HOS_ID;

    @Element(required = false)
    public String HOS_NAME;

    @Element(required = false)
    public String HOS_INTRO;

    @Element(required = false)
    public String HOS_URL;

    @Element(required = false)
    public String HOS_GGCD;

    @Element(required = false)
    public String HOS_TEL; // 挂号电话

    @Element(required = false)
    public String HOS_TEL_ZX;  // 咨询电话

    @Element(required = false)
    public String HOS_ADDRES;

    @Element(required = false)
    public String HOS_IMAGE_URL;

    @Element(required = false)
    public String HOS_NAVIGATION;

    @Element(required = false)
    public String PAY_TYPES;

    @Element(required = false)
    public String YY_TIPS;

    @Element(required = false)
    public String GH_TIPS;

    /**
     * FUN_ENABLED and CAN_WAIT stay raw strings; nothing in this class interprets their values.
     */
    @Element(required = false)
    public String FUN_ENABLED;

    @Element(required = false)
    public String CAN_WAIT;

    public Hospital() {
    }

    @Override
    public int describeContents() {
        // Returns 0 since the parcel carries strings only.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order is the contract with the Parcel constructor: moving, adding or removing a line
        // here needs the same change there, or values shift into neighbouring fields.
        dest.writeString(this.HOS_ID);
        dest.writeString(this.HOS_NAME);
        dest.writeString(this.HOS_INTRO);
        dest.writeString(this.HOS_URL);
        dest.writeString(this.HOS_GGCD);
        dest.writeString(this.HOS_TEL);
        dest.writeString(this.HOS_TEL_ZX);
        dest.writeString(this.HOS_ADDRES);
        dest.writeString(this.HOS_IMAGE_URL);
        dest.writeString(this.HOS_NAVIGATION);
        dest.writeString(this.PAY_TYPES);
        dest.writeString(this.YY_TIPS);
        dest.writeString(this.GH_TIPS);
        dest.writeString(this.FUN_ENABLED);
        dest.writeString(this.CAN_WAIT);
    }

    /**
     * Reads back exactly what writeToParcel wrote; a null written there comes back null here.
     */
    protected Hospital(Parcel in) {
        this.HOS_ID = in.readString();
        this.HOS_NAME = in.readString();
        this.HOS_INTRO = in.readString();
        this.HOS_URL = in.readString();
        this.HOS_GGCD = in.readString();
        this.HOS_TEL = in.readString();
        this.HOS_TEL_ZX = in.readString();
        this.HOS_ADDRES = in.readString();
        this.HOS_IMAGE_URL = in.readString();
        this.HOS_NAVIGATION = in.readString();
        this.PAY_TYPES = in.readString();
        this.YY_TIPS = in.readString();
        this.GH_TIPS = in.readString();
        this.FUN_ENABLED = in.readString();
        this.CAN_WAIT = in.readString();
    }

    /**
     * Public static CREATOR field that Android looks up to rebuild Hospital instances from a
     * parcel.
     */
    public static final Parcelable.Creator<Hospital> CREATOR = new HospitalCreator();
}
