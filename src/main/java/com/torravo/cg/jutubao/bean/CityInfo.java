/*
 * Carries one region entry as five strings and is Parcelable, so regions can be passed between
 * components. writeToParcel and the Parcel constructor must handle the fields in the same order,
 * and CREATOR rebuilds each entry through that constructor.
 */
package com.torravo.cg.jutubao.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 区域列表中的一项，CityList 的元素。c 是区域级别，与 areaid 一起作为 areaid/arealevel 提交。
 * lng、lat 保持服务器给出的文字，可能为空。
 */
public class CityInfo implements Parcelable {

    private String areaid;
    private String name;
    private String c;
    private String lng;
    private String lat;

    public String getAreaid() {
        return areaid;
    }

    public String getName() {
        return name;
    }

    public String getC() {
        return c;
    }

    public String getLng() {
        return lng;
    }

    public String getLat() {
        return lat;
    }

    /**
     * The public no-argument constructor leaves every field null; there are no setters, so values
     * come from outside or from a Parcel.
     */
    public CityInfo() {
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    /**
     * 写入顺序 areaid, name, c, lng, lat，Parcel 构造方法按同一顺序读取。
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null field is written as null and read back as null, so a missing lng or lat survives
        // the round trip unchanged.
        dest.writeString(this.areaid);
        dest.writeString(this.name);
        dest.writeString(this.c);
        dest.writeString(this.lng);
        dest.writeString(this.lat);
    }

    protected CityInfo(Parcel in) {
        this.areaid = in.readString();
        this.name = in.readString();
        this.c = in.readString();
        this.lng = in.readString();
        this.lat = in.readString();
    }

    /**
     * CityList 通过 createTypedArrayList 使用它。
     */
    public static final Creator<CityInfo> CREATOR = new Creator<CityInfo>() {
        @Override
        public CityInfo createFromParcel(Parcel source) {
            return new CityInfo(source);
        }

        @Override
        public CityInfo[] newArray(int size) {
            return new CityInfo[size];
        }
    };
}
