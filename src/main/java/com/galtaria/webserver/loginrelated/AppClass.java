/*
 * Holds one app category entry, mapped by Gson from upper-case JSON keys, with plain getters and
 * setters. Equality depends only on the category id.
 */
package com.galtaria.webserver.loginrelated;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

public class AppClass {
    public static final String CLASS_MORE = "More";
    public static final String CLASS_INDEX = "Index";

    @SerializedName("APPCLASS_LEVEL")
    private String appclassLevel;
    @SerializedName("RECOMMEND")
    private String recommend;
    @SerializedName("APPCLASS_ID")
    private String appClassId;
    @SerializedName("IMG_DATE")
    private String imgDate; // 分类图片上次修改时间
    @SerializedName("URL")
    private String url;
    @SerializedName("APPCLASS_NAME")
    private String appClassName;

    public void setAppClassId(String appClassId) {
        this.appClassId = appClassId;
    }

    public void setAppClassName(String appClassName) {
        this.appClassName = appClassName;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setAppclassLevel(String appclassLevel) {
        this.appclassLevel = appclassLevel;
    }

    public void setRecommend(String recommend) {
        this.recommend = recommend;
    }

    public void setImgDate(String imgDate) {
        this.imgDate = imgDate;
    }

    public String getAppClassId() {
        return appClassId;
    }

    public String getAppClassName() {
        return appClassName;
    }

    public String getUrl() {
        return url;
    }

    public String getAppclassLevel() {
        return appclassLevel;
    }

    public String getRecommend() {
        return recommend;
    }

    public String getImgDate() {
        return imgDate;
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof AppClass) {
            AppClass app = (AppClass) o;
            // TextUtils.equals also treats two null ids as equal.
            return TextUtils.equals(app.getAppClassId(), getAppClassId());
        } else if (o instanceof String) {
            String appClassId = (String) o;
            // A String argument is compared with this object's id. A null id gives false here, not
            // an exception, because the argument is the receiver.
            return appClassId.equals(getAppClassId());
        } else {
            // Any other type falls back to identity comparison.
            return super.equals(o);
        }
    }
}
