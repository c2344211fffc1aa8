package com.nj.childhospital.bean;

import android.os.Parcel;
import android.os.Parcelable;

final class HospitalizedCreator implements Parcelable.Creator<Hospitalized> {
    @Override
    public Hospitalized createFromParcel(Parcel source) {
        return new Hospitalized(source);
    }

    @Override
    public Hospitalized[] newArray(int size) {
        return new Hospitalized[size];
    }
}
