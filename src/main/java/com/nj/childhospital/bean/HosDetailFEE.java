/*
 * Holds one FEE XML element, FEE_NOTE and JE, as a Parcelable. writeToParcel and the Parcel
 * constructor handle the two strings in the same order.
 */
package com.nj.childhospital.bean;

import android.os.Parcel;
import android.os.Parcelable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * strict keeps its default here, so Simple fails to read a FEE element whose children include
 * anything other than FEE_NOTE and JE.
 */
@Root(name = "FEE")
public class HosDetailFEE implements Parcelable {
    @Element(required = false)
    public String FEE_NOTE;
    @Element(required = false)
    public String JE;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.FEE_NOTE);
        dest.writeString(this.JE);
    }

    public HosDetailFEE() {
    }

    protected HosDetailFEE(Parcel in) {
        this.FEE_NOTE = in.readString();
        this.JE = in.readString();
    }

    public static final Parcelable.Creator<HosDetailFEE> CREATOR = new HosDetailFEECreator();
}
