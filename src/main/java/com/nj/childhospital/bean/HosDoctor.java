/*
 * Maps one DOC element of an XML response onto public string fields and lets the doctor record
 * travel between Android components as a Parcelable. Simple XML fills fields by element name and,
 * because the root is not strict, skips elements it has no field for. writeToParcel and the Parcel
 * constructor then copy the same thirteen strings out and back in one fixed sequence.
 */
package com.nj.childhospital.bean;

import android.os.Parcel;
import android.os.Parcelable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "DOC", strict = false)
public class HosDoctor implements Parcelable {

    /**
     * Every element is optional: when a response omits one, parsing still succeeds and the field
     * is left null.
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
    public String DOC_NO;

    @Element(required = false)
    public String DOC_NAME;  //医生姓名

    @Element(required = false)
    public String IS_EXPERT;

    @Element(required = false)
    public String PRO_TITLE;

    @Element(required = false)
    public String DOC_INTRO;

    @Element(required = false)
    public String DOC_SKILLED;

    @Element(required = false)
    public String SPRECHSTUNDE;

    @Element(required = false)
    public String DOC_ORDER;

    @Element(required = false)
    public String IMAGE_URL;

    @Override
    public int describeContents() {
        // Zero because only strings are flattened, with no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This sequence is the parcel layout, and the Parcel constructor must read in exactly the
        // same order; after any mismatch, each later value lands in the wrong field. Null fields
        // are written too and come back as null.
        dest.writeString(this.HOS_ID);
        dest.writeString(this.HOS_NAME);
        dest.writeString(this.DEPT_CODE);
        dest.writeString(this.DEPT_NAME);
        dest.writeString(this.DOC_NO);
        dest.writeString(this.DOC_NAME);
        dest.writeString(this.IS_EXPERT);
        dest.writeString(this.PRO_TITLE);
        dest.writeString(this.DOC_INTRO);
        dest.writeString(this.DOC_SKILLED);
        dest.writeString(this.SPRECHSTUNDE);
        dest.writeString(this.DOC_ORDER);
        dest.writeString(this.IMAGE_URL);
    }

    public HosDoctor() {
    }

    /**
     * Restores a copy from a parcel produced by writeToParcel.
     */
    protected HosDoctor(Parcel in) {
        this.HOS_ID = in.readString();
        this.HOS_NAME = in.readString();
        this.DEPT_CODE = in.readString();
        this.DEPT_NAME = in.readString();
        this.DOC_NO = in.readString();
        this.DOC_NAME = in.readString();
        this.IS_EXPERT = in.readString();
        this.PRO_TITLE = in.readString();
        this.DOC_INTRO = in.readString();
        this.DOC_SKILLED = in.readString();
        this.SPRECHSTUNDE = in.readString();
        this.DOC_ORDER = in.readString();
        this.IMAGE_URL = in.readString();
    }

    /**
     * Android finds this public static field by name when it unparcels a HosDoctor.
     */
    public static final Parcelable.Creator<HosDoctor> CREATOR = new HosDoctorCreator();
}
