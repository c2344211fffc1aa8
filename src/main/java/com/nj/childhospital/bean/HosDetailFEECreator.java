package com.nj.childhospital.bean;

import android.os.Parcel;
import android.os.Parcelable;

final class HosDetailFEECreator implements Parcelable.Creator<HosDetailFEE> {
    @Override
    public HosDetailFEE createFromParcel(Parcel source) {
        return new HosDetailFEE(source);
    }

    @Override
    public HosDetailFEE[] newArray(int size) {
        return new HosDetailFEE[size];
    }
}
