package com.nj.childhospital.bean;

import android.os.Parcel;
import android.os.Parcelable;

final class LisFeeCreator implements Parcelable.Creator<LisFee> {
    @Override
    public LisFee createFromParcel(Parcel source) {
        return new LisFee(source);
    }

    @Override
    public LisFee[] newArray(int size) {
        return new LisFee[size];
    }
}
