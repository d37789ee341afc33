/*
 * Wraps a msg, url and status String with a list of CityInfo entries and makes the whole set
 * Parcelable. It writes the three strings first and the list last, then reads them back in that
 * same order.
 */
package com.torravo.cg.jutubao.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class CityList implements Parcelable {

    private String msg;
    private String url;
    private String status;
    private ArrayList<CityInfo> data;

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setData(ArrayList<CityInfo> data) {
        this.data = data;
    }

    public String getMsg() {
        return msg;
    }

    public String getUrl() {
        return url;
    }

    public String getStatus() {
        return status;
    }

    /**
     * Returns the stored list itself, so edits made by the caller change this object.
     */
    public ArrayList<CityInfo> getData() {
        return data;
    }


    public CityList() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.msg);
        dest.writeString(this.url);
        dest.writeString(this.status);
        // writeTypedList flattens each CityInfo through its own writeToParcel; a null list is
        // written as a marker and comes back as null rather than empty.
        dest.writeTypedList(this.data);
    }

    protected CityList(Parcel in) {
        this.msg = in.readString();
        this.url = in.readString();
        this.status = in.readString();
        this.data = in.createTypedArrayList(CityInfo.CREATOR);
    }

    public static final Creator<CityList> CREATOR = new Creator<CityList>() {
        @Override
        public CityList createFromParcel(Parcel source) {
            return new CityList(source);
        }

        @Override
        public CityList[] newArray(int size) {
            return new CityList[size];
        }
    };
}
