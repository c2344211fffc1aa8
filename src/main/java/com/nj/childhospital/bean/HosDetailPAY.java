/*
 * Holds one PAY XML element, HIN_TIME, JE_NOTE and JE, as a Parcelable. The three strings are
 * written and read back in the same fixed order.
 */
package com.nj.childhospital.bean;

import android.os.Parcel;
import android.os.Parcelable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Strict reading is in effect: an unexpected child element in PAY makes reading fail, while a
 * missing one just leaves its field null.
 */
@Root(name = "PAY")
public class HosDetailPAY implements Parcelable {
    @Element(required = false)
    public String HIN_TIME;
    @Element(required = false)
    public String JE_NOTE;
    @Element(required = false)
    public String JE;

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Reordering these writes without also changing HosDetailPAY(Parcel) would put the values into
     * the wrong fields when the object is read back.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.HIN_TIME);
        dest.writeString(this.JE_NOTE);
        dest.writeString(this.JE);
    }

    public HosDetailPAY() {
    }

    protected HosDetailPAY(Parcel in) {
        this.HIN_TIME = in.readString();
        this.JE_NOTE = in.readString();
        this.JE = in.readString();
    }

    public static final Parcelable.Creator<HosDetailPAY> CREATOR = new HosDetailPAYCreator();
}
