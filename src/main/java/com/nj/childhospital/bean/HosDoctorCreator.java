package com.nj.childhospital.bean;

import android.os.Parcel;
import android.os.Parcelable;

final class HosDoctorCreator implements Parcelable.Creator<HosDoctor> {
    @Override
    public HosDoctor createFromParcel(Parcel source) {
        return new HosDoctor(source);
    }

    @Override
    public HosDoctor[] newArray(int size) {
        return new HosDoctor[size];
    }
}
