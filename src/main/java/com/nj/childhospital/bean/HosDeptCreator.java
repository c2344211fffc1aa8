package com.nj.childhospital.bean;

import android.os.Parcel;
import android.os.Parcelable;

final class HosDeptCreator implements Parcelable.Creator<HosDept> {
    @Override
    public HosDept createFromParcel(Parcel source) {
        return new HosDept(source);
    }

    @Override
    public HosDept[] newArray(int size) {
        return new HosDept[size];
    }
}
