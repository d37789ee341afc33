/*
 * Holds a response made of an int status, an info message and a list of order records, and makes
 * it parcelable for passing between Android components. The outer writeToParcel stores the list
 * with writeList, which tags each element with its class name. The Parcel constructor rebuilds the
 * list by creating an empty ArrayList and filling it with readList, using DataEntity's class
 * loader. Each DataEntity parcels its twenty String fields one after another, and its Parcel
 * constructor must read them in the identical order.
 */
package com.torravo.cg.jutubao.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class MyOrderEntity implements Parcelable {

    /**
     * The outer status is an int, while DataEntity.status is a String, so values of the two cannot
     * be assigned to each other directly.
     */
    private int status;
    private String info;

    private List<DataEntity> data;

    public void setStatus(int status) {
        this.status = status;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public void setData(List<DataEntity> data) {
        this.data = data;
    }

    public int getStatus() {
        return status;
    }

    public String getInfo() {
        return info;
    }

    public List<DataEntity> getData() {
        return data;
    }

    /**
     * One order record of twenty Strings: the first nineteen match TudiInfo from id through lat,
     * and the last is applydate, where TudiInfo has areaid and arealevel.
     */
    public static class DataEntity implements Parcelable {
        private String id;
        private String title;
        private String isjy;
        private String status;
        private String lzfs;
        private String catid;
        private String mj;
        private String mjdw;
        private String lzcs;
        private String photos;
        private String czjg;
        private String czjgdw;
        private String csjg;
        private String csjgdw;
        private String zrfy;
        private String zrfydw;
        private String lznx;
        private String lng;
        private String lat;
        private String applydate;


        public void setId(String id) {
            this.id = id;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setIsjy(String isjy) {
            this.isjy = isjy;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setLzfs(String lzfs) {
            this.lzfs = lzfs;
        }

        public void setCatid(String catid) {
            this.catid = catid;
        }

        public void setMj(String mj) {
            this.mj = mj;
        }

        public void setMjdw(String mjdw) {
            this.mjdw = mjdw;
        }

        public void setLzcs(String lzcs) {
            this.lzcs = lzcs;
        }

        public void setPhotos(String photos) {
            this.photos = photos;
        }

        public void setCzjg(String czjg) {
            this.czjg = czjg;
        }

        public void setCzjgdw(String czjgdw) {
            this.czjgdw = czjgdw;
        }

        public void setCsjg(String csjg) {
            this.csjg = csjg;
        }

        public void setCsjgdw(String csjgdw) {
            this.csjgdw = csjgdw;
        }

        public void setZrfy(String zrfy) {
            this.zrfy = zrfy;
        }

        public void setZrfydw(String zrfydw) {
            this.zrfydw = zrfydw;
        }

        public void setLznx(String lznx) {
            this.lznx = lznx;
        }

        public void setLng(String lng) {
            this.lng = lng;
        }

        public void setLat(String lat) {
            this.lat = lat;
        }

        public void setApplydate(String applydate) {
            this.applydate = applydate;
        }

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getIsjy() {
            return isjy;
        }

        public String getStatus() {
            return status;
        }

        public String getLzfs() {
            return lzfs;
        }

        public String getCatid() {
            return catid;
        }

        public String getMj() {
            return mj;
        }

        public String getMjdw() {
            return mjdw;
        }

        public String getLzcs() {
            return lzcs;
        }

        public String getPhotos() {
            return photos;
        }

        public String getCzjg() {
            return czjg;
        }

        public String getCzjgdw() {
            return czjgdw;
        }

        public String getCsjg() {
            return csjg;
        }

        public String getCsjgdw() {
            return csjgdw;
        }

        public String getZrfy() {
            return zrfy;
        }

        public String getZrfydw() {
            return zrfydw;
        }

        public String getLznx() {
            return lznx;
        }

        public String getLng() {
            return lng;
        }

        public String getLat() {
            return lat;
        }

        public String getApplydate() {
            return applydate;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The write order is the whole wire format, id first and applydate last. A new field
            // must be added at the same position here and in the Parcel constructor, or every
            // later field reads the wrong value.
            dest.writeString(this.id);
            dest.writeString(this.title);
            dest.writeString(this.isjy);
            dest.writeString(this.status);
            dest.writeString(this.lzfs);
            dest.writeString(this.catid);
            dest.writeString(this.mj);
            dest.writeString(this.mjdw);
            dest.writeString(this.lzcs);
            dest.writeString(this.photos);
            dest.writeString(this.czjg);
            dest.writeString(this.czjgdw);
            dest.writeString(this.csjg);
            dest.writeString(this.csjgdw);
            dest.writeString(this.zrfy);
            dest.writeString(this.zrfydw);
            dest.writeString(this.lznx);
            dest.writeString(this.lng);
            dest.writeString(this.lat);
            dest.writeString(this.applydate);
        }

        public DataEntity() {
        }

        /**
         * Mirrors writeToParcel line for line; each readString returns null where writeString was
         * given null.
         */
        protected DataEntity(Parcel in) {
            this.id = in.readString();
            this.title = in.readString();
            this.isjy = in.readString();
            this.status = in.readString();
            this.lzfs = in.readString();
            this.catid = in.readString();
            this.mj = in.readString();
            this.mjdw = in.readString();
            this.lzcs = in.readString();
            this.photos = in.readString();
            this.czjg = in.readString();
            this.czjgdw = in.readString();
            this.csjg = in.readString();
            this.csjgdw = in.readString();
            this.zrfy = in.readString();
            this.zrfydw = in.readString();
            this.lznx = in.readString();
            this.lng = in.readString();
            this.lat = in.readString();
            this.applydate = in.readString();
        }

        /**
         * readList on the outer class reaches this creator through the class name stored with each
         * element, not through a direct reference.
         */
        public static final Creator<DataEntity> CREATOR = new Creator<DataEntity>() {
            @Override
            public DataEntity createFromParcel(Parcel source) {
                return new DataEntity(source);
            }

            @Override
            public DataEntity[] newArray(int size) {
                return new DataEntity[size];
            }
        };
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order is status, info, then the list; the Parcel constructor reads the same three in the
        // same order.
        dest.writeInt(this.status);
        dest.writeString(this.info);
        // writeList writes the size and then each element through writeValue, which stores the
        // element's class name before its contents, unlike writeTypedList.
        dest.writeList(this.data);
    }

    public MyOrderEntity() {
    }

    protected MyOrderEntity(Parcel in) {
        this.status = in.readInt();
        this.info = in.readString();
        // The list is created here because readList only appends into an existing list. A null
        // data list was written as size -1, so it arrives as this empty list rather than null.
        this.data = new ArrayList<DataEntity>();
        // The class loader lets the framework resolve the DataEntity class name that writeList
        // stored with each element.
        in.readList(this.data, DataEntity.class.getClassLoader());
    }

    public static final Parcelable.Creator<MyOrderEntity> CREATOR = new Parcelable.Creator<MyOrderEntity>() {
        @Override
        public MyOrderEntity createFromParcel(Parcel source) {
            return new MyOrderEntity(source);
        }

        @Override
        public MyOrderEntity[] newArray(int size) {
            return new MyOrderEntity[size];
        }
    };
}
