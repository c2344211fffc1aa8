package com.nj.childhospital.bean;

import android.os.Parcel;
import android.os.Parcelable;

final class JZCardCreator implements Parcelable.Creator<JZCard> {
    @Override
    public JZCard createFromParcel(Parcel source) {
        return new JZCard(source);
    }

    @Override
    public JZCard[] newArray(int size) {
        return new JZCard[size];
    }
}
