/*
 * Holds a result made of one status object and a list of map entries, and makes it parcelable so
 * it can travel between Android components. Each of the three classes writes its fields in a fixed
 * order in writeToParcel. Each reads them back in that same order in a protected Parcel
 * constructor, which its CREATOR calls. The outer class nests the other two: the status goes
 * through writeParcelable and the entries through writeTypedList, so unparceling the outer object
 * rebuilds both inner types.
 */
package com.torravo.cg.jutubao.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class MapCityLevelInfo implements Parcelable {

    /**
     * The Android framework uses this to rebuild instances. createFromParcel hands the Parcel to
     * the protected constructor, and newArray only allocates an array of nulls of the requested
     * size.
     */
    public static final Creator<MapCityLevelInfo> CREATOR = new Creator<MapCityLevelInfo>() {
        @Override
        public MapCityLevelInfo createFromParcel(Parcel source) {
            return new MapCityLevelInfo(source);
        }

        @Override
        public MapCityLevelInfo[] newArray(int size) {
            return new MapCityLevelInfo[size];
        }
    };

    public void setStatus(MapCityLevelStatus status) {
        this.status = status;
    }

    public void setMsg(List<MapCityLevelMsg> msg) {
        this.msg = msg;
    }

    public MapCityLevelStatus getStatus() {
        return status;
    }

    public List<MapCityLevelMsg> getMsg() {
        return msg;
    }

    /**
     * The status part of the result: an int code plus a map size kept as a String, parceled as one
     * int followed by one string.
     */
    public static class MapCityLevelStatus implements Parcelable {

        private int status;
        private String mapsize;

        public void setStatus(int status) {
            this.status = status;
        }

        public void setMapsize(String mapsize) {
            this.mapsize = mapsize;
        }

        public int getStatus() {
            return status;
        }

        public String getMapsize() {
            return mapsize;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.status);
            dest.writeString(this.mapsize);
        }

        public MapCityLevelStatus() {
        }

        protected MapCityLevelStatus(Parcel in) {
            this.status = in.readInt();
            this.mapsize = in.readString();
        }

        public static final Creator<MapCityLevelStatus> CREATOR = new Creator<MapCityLevelStatus>() {
            @Override
            public MapCityLevelStatus createFromParcel(Parcel source) {
                return new MapCityLevelStatus(source);
            }

            @Override
            public MapCityLevelStatus[] newArray(int size) {
                return new MapCityLevelStatus[size];
            }
        };
    }

    /**
     * One map entry with amount, title, lng and lat, all stored as Strings; nothing here parses or
     * checks them.
     */
    public static class MapCityLevelMsg implements Parcelable {

        private String amount;
        private String title;
        private String lng;
        private String lat;

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setLng(String lng) {
            this.lng = lng;
        }

        public void setLat(String lat) {
            this.lat = lat;
        }

        public String getAmount() {
            return amount;
        }

        public String getTitle() {
            return title;
        }

        public String getLng() {
            return lng;
        }

        public String getLat() {
            return lat;
        }

        @Override
        public String toString() {
            // Prints each field in single quotes; an unset field shows as the text null, e.g.
            // amount='null'.
            return "MapCityLevelMsg{" +
                    "amount='" + amount + '\'' +
                    ", title='" + title + '\'' +
                    ", lng='" + lng + '\'' +
                    ", lat='" + lat + '\'' +
                    '}';
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Writes amount, title, lng, lat in that order for the constructor below to mirror;
            // writeString accepts null, which reads back as null.
            dest.writeString(this.amount);
            dest.writeString(this.title);
            dest.writeString(this.lng);
            dest.writeString(this.lat);
        }

        public MapCityLevelMsg() {
        }

        protected MapCityLevelMsg(Parcel in) {
            this.amount = in.readString();
            this.title = in.readString();
            this.lng = in.readString();
            this.lat = in.readString();
        }

        public static final Creator<MapCityLevelMsg> CREATOR = new Creator<MapCityLevelMsg>() {
            @Override
            public MapCityLevelMsg createFromParcel(Parcel source) {
                return new MapCityLevelMsg(source);
            }

            @Override
            public MapCityLevelMsg[] newArray(int size) {
                return new MapCityLevelMsg[size];
            }
        };
    }

    /**
     * Both stay null until a setter or the Parcel constructor assigns them.
     */
    private MapCityLevelStatus status;
    private List<MapCityLevelMsg> msg;


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable stores the class name before the contents; a null status is written as a
        // null marker and read back as null.
        dest.writeParcelable(this.status, 0);
        // writeTypedList writes the size and then each element without a class name; a null list
        // is written as size -1.
        dest.writeTypedList(this.msg);
    }

    public MapCityLevelInfo() {
    }

    protected MapCityLevelInfo(Parcel in) {
        // Reads follow the write order, status first; the class loader lets the framework resolve
        // the class name stored by writeParcelable.
        this.status = in.readParcelable(MapCityLevelStatus.class.getClassLoader());
        // Uses MapCityLevelMsg.CREATOR directly because no class names were stored; a size of -1
        // yields null rather than an empty list.
        this.msg = in.createTypedArrayList(MapCityLevelMsg.CREATOR);
    }

}
