/*
 * Holds one patient card read from a PAT element in a server response, and lets it travel between
 * Android components as a Parcelable. Simple XML fills the public fields. strict = false lets the
 * element carry children not declared here, and required = false leaves a field null when its
 * child is absent. writeToParcel and the Parcel constructor must list the fields in the same
 * order, because a Parcel is read back by position.
 */
package com.nj.childhospital.bean;

import android.os.Parcel;
import android.os.Parcelable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "PAT", strict = false)
public class PatCard implements Parcelable {
    @Element(required = false)
    public String BIRTHDAY;
    @Element(required = false)
    public String MOBILE_NO;
    @Element(required = false)
    public String SEX;
    @Element(required = false)
    public String ADDRESS;
    @Element(required = false)
    public String GUARDIAN_SFZ_NO;
    @Element(required = false)
    public String PAT_NAME;
    @Element(required = false)
    public String SFZ_NO;
    @Element(required = false)
    public String CARD_EXISTS;
    @Element(required = false)
    public String PAT_ID;
    @Element(required = false)
    public String GUARDIAN_NAME;

    /**
     * Zero tells Android that the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.BIRTHDAY);
        dest.writeString(this.MOBILE_NO);
        dest.writeString(this.SEX);
        dest.writeString(this.ADDRESS);
        dest.writeString(this.GUARDIAN_SFZ_NO);
        dest.writeString(this.PAT_NAME);
        dest.writeString(this.SFZ_NO);
        dest.writeString(this.CARD_EXISTS);
        dest.writeString(this.PAT_ID);
        dest.writeString(this.GUARDIAN_NAME);
    }

    /**
     * CREATOR is the static field Android looks up to rebuild a PatCard from a Parcel.
     */
    public static final Parcelable.Creator<PatCard> CREATOR = new PatCardCreator();

    public PatCard() {
    }

    protected PatCard(Parcel in) {
        this.BIRTHDAY = in.readString();
        this.MOBILE_NO = in.readString();
        this.SEX = in.readString();
        this.ADDRESS = in.readString();
        this.GUARDIAN_SFZ_NO = in.readString();
        this.PAT_NAME = in.readString();
        this.SFZ_NO = in.readString();
        this.CARD_EXISTS = in.readString();
        this.PAT_ID = in.readString();
        this.GUARDIAN_NAME = in.readString();
    }
}
