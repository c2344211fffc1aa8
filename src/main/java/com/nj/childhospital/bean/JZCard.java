/*
 * Holds one medical card entry from a CARD element, parcels its three strings, and turns the
 * numeric card-type code into a display label.
 */
package com.nj.childhospital.bean;

import android.os.Parcel;
import android.os.Parcelable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "CARD", strict = false)
public class JZCard implements Parcelable {

    @Element(required = false)
    public String PAT_ID;

    @Element(required = false)
    public String YLCARTD_TYPE;  //0:无卡,1:院内卡,2:医保卡,3:市民卡

    @Element(required = false)
    public String YLCARD_NO;

    /**
     * Compares the code against string literals, so a null or unlisted code such as "4" yields an
     * empty string; for example, YLCARTD_TYPE "2" returns 医保卡.
     */
    public String getCardType() {
        if ("0".equals(YLCARTD_TYPE)) {
            return "无卡";
        } else if ("1".equals(YLCARTD_TYPE)) {
            return "院内卡";
        } else if ("2".equals(YLCARTD_TYPE)) {
            return "医保卡";
        } else if ("3".equals(YLCARTD_TYPE)) {
            return "市民卡";
        }
        return "";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order must match the read order in the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.PAT_ID);
        dest.writeString(this.YLCARTD_TYPE);
        dest.writeString(this.YLCARD_NO);
    }

    public JZCard() {
    }

    protected JZCard(Parcel in) {
        this.PAT_ID = in.readString();
        this.YLCARTD_TYPE = in.readString();
        this.YLCARD_NO = in.readString();
    }

    /**
     * Android looks up this field to rebuild JZCard instances.
     */
    public static final Parcelable.Creator<JZCard> CREATOR = new JZCardCreator();
}
