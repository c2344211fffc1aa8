package com.nj.childhospital.bean;

import android.os.Parcel;
import android.os.Parcelable;

final class PayUnDoPreCreator implements Parcelable.Creator<PayUnDoPre> {
    @Override
    public PayUnDoPre createFromParcel(Parcel source) {
        return new PayUnDoPre(source);
    }

    @Override
    public PayUnDoPre[] newArray(int size) {
        return new PayUnDoPre[size];
    }
}
