package com.nj.childhospital.bean;

import android.os.Parcel;
import android.os.Parcelable;

final class HosDetailPAYCreator implements Parcelable.Creator<HosDetailPAY> {
    @Override
    public HosDetailPAY createFromParcel(Parcel source) {
        return new HosDetailPAY(source);
    }

    @Override
    public HosDetailPAY[] newArray(int size) {
        return new HosDetailPAY[size];
    }
}
