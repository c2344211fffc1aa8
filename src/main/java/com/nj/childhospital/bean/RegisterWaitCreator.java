package com.nj.childhospital.bean;

import android.os.Parcel;
import android.os.Parcelable;

final class RegisterWaitCreator implements Parcelable.Creator<RegisterWait> {
    @Override
    public RegisterWait createFromParcel(Parcel source) {
        return new RegisterWait(source);
    }

    @Override
    public RegisterWait[] newArray(int size) {
        return new RegisterWait[size];
    }
}
