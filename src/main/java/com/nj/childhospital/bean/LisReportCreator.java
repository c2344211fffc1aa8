package com.nj.childhospital.bean;

import android.os.Parcel;
import android.os.Parcelable;

final class LisReportCreator implements Parcelable.Creator<LisReport> {
    @Override
    public LisReport createFromParcel(Parcel source) {
        return new LisReport(source);
    }

    @Override
    public LisReport[] newArray(int size) {
        return new LisReport[size];
    }
}
