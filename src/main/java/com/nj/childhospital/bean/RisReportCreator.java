package com.nj.childhospital.bean;

import android.os.Parcel;
import android.os.Parcelable;

final class RisReportCreator implements Parcelable.Creator<RisReport> {
    @Override
    public RisReport createFromParcel(Parcel source) {
        return new RisReport(source);
    }

    @Override
    public RisReport[] newArray(int size) {
        return new RisReport[size];
    }
}
