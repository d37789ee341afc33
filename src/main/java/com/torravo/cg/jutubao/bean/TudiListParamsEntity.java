/*
 * Holds nine String values (areaid, arealevel, catid, lzfs, mj, page, price, search_key and city)
 * with plain getters and setters, and makes them parcelable. The parcel order differs from the
 * declaration order, so writeToParcel and the Parcel constructor must be kept in step with each
 * other rather than with the field list.
 */
package com.torravo.cg.jutubao.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class TudiListParamsEntity implements Parcelable {

    private String areaid;
    private String arealevel;
    private String catid;
    private String lzfs;
    private String mj;
    /**
     * page is a String like every other value here, so a caller sets it as text such as "2" rather
     * than as an int.
     */
    private String page;
    private String price;
    private String search_key;
    private String city;

    public String getAreaid() {
        return areaid;
    }

    public void setAreaid(String areaid) {
        this.areaid = areaid;
    }

    public String getArealevel() {
        return arealevel;
    }

    public void setArealevel(String arealevel) {
        this.arealevel = arealevel;
    }

    public String getCatid() {
        return catid;
    }

    public void setCatid(String catid) {
        this.catid = catid;
    }

    public String getLzfs() {
        return lzfs;
    }

    public void setLzfs(String lzfs) {
        this.lzfs = lzfs;
    }

    public String getMj() {
        return mj;
    }

    public void setMj(String mj) {
        this.mj = mj;
    }

    public String getPage() {
        return page;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getSearch_key() {
        return search_key;
    }

    public void setSearch_key(String search_key) {
        this.search_key = search_key;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    /**
     * Leaves every value null; unset values are parceled as null strings and read back as null.
     */
    public TudiListParamsEntity() {
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.areaid);
        dest.writeString(this.arealevel);
        // city is written third, right after arealevel, though it is declared last. The
        // constructor reads it at the same third position, and that matching position is what
        // keeps the values aligned.
        dest.writeString(this.city);
        dest.writeString(this.catid);
        dest.writeString(this.lzfs);
        dest.writeString(this.mj);
        dest.writeString(this.page);
        dest.writeString(this.price);
        dest.writeString(this.search_key);
    }

    protected TudiListParamsEntity(Parcel in) {
        this.areaid = in.readString();
        this.arealevel = in.readString();
        // This read must stay third to match writeToParcel. If city were read last instead, catid
        // would receive the city value, each later field would receive the value written before
        // it, and city would get search_key.
        this.city = in.readString();
        this.catid = in.readString();
        this.lzfs = in.readString();
        this.mj = in.readString();
        this.page = in.readString();
        this.price = in.readString();
        this.search_key = in.readString();
    }

    public static final Creator<TudiListParamsEntity> CREATOR = new Creator<TudiListParamsEntity>() {
        @Override
        public TudiListParamsEntity createFromParcel(Parcel source) {
            // The framework rebuilds a parceled instance through this call, which runs the
            // positional reads above.
            return new TudiListParamsEntity(source);
        }

        @Override
        public TudiListParamsEntity[] newArray(int size) {
            return new TudiListParamsEntity[size];
        }
    };
}
