package com.nj.childhospital.bean;

import android.os.Parcel;
import android.os.Parcelable;

final class PayHisItemCreator implements Parcelable.Creator<PayHisItem> {
    @Override
    public PayHisItem createFromParcel(Parcel source) {
        return new PayHisItem(source);
    }

    @Override
    public PayHisItem[] newArray(int size) {
        return new PayHisItem[size];
    }
}
