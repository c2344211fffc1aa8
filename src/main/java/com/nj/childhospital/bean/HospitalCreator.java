package com.nj.childhospital.bean;

import android.os.Parcel;
import android.os.Parcelable;

final class HospitalCreator implements Parcelable.Creator<Hospital> {
    @Override
    public Hospital createFromParcel(Parcel source) {
        return new Hospital(source);
    }

    @Override
    public Hospital[] newArray(int size) {
        return new Hospital[size];
    }
}
