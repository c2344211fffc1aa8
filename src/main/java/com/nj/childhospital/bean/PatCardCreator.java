package com.nj.childhospital.bean;

import android.os.Parcel;
import android.os.Parcelable;

final class PatCardCreator implements Parcelable.Creator<PatCard> {
    @Override
    public PatCard createFromParcel(Parcel source) {
        return new PatCard(source);
    }

    @Override
    public PatCard[] newArray(int size) {
        return new PatCard[size];
    }
}
