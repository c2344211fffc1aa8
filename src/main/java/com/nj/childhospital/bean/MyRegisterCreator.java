package com.nj.childhospital.bean;

import android.os.Parcel;
import android.os.Parcelable;

final class MyRegisterCreator implements Parcelable.Creator<MyRegister> {
    @Override
    public MyRegister createFromParcel(Parcel source) {
        return new MyRegister(source);
    }

    @Override
    public MyRegister[] newArray(int size) {
        return new MyRegister[size];
    }
}
