/*
 * Wraps a status object and a list of TudiInfo records so the pair can be passed as a Parcel.
 * writeToParcel stores the status with writeParcelable and the list with writeTypedList. The
 * Parcel constructor reads them back in that order, rebuilding each list element through
 * TudiInfo.CREATOR.
 */
package com.torravo.cg.jutubao.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class MapListData implements Parcelable {

    /**
     * Parcels like MapCityLevelInfo.MapCityLevelStatus: one int status, then one String map size,
     * read back in that order.
     */
    public static class StatusEntity implements Parcelable {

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

        public StatusEntity() {
        }

        protected StatusEntity(Parcel in) {
            this.status = in.readInt();
            this.mapsize = in.readString();
        }

        public static final Creator<StatusEntity> CREATOR = new Creator<StatusEntity>() {
            @Override
            public StatusEntity createFromParcel(Parcel source) {
                return new StatusEntity(source);
            }

            @Override
            public StatusEntity[] newArray(int size) {
                return new StatusEntity[size];
            }
        };
    }

    /**
     * Both fields are null until set; a null status or list is still parceled and comes back as
     * null.
     */
    private StatusEntity status;
    private ArrayList<TudiInfo> msg;

    public void setStatus(StatusEntity status) {
        this.status = status;
    }

    public StatusEntity getStatus() {
        return status;
    }

    public ArrayList<TudiInfo> getMsg() {
        return msg;
    }

    public void setMsg(ArrayList<TudiInfo> msg) {
        this.msg = msg;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Status is written before the list; the constructor below must read them in this order.
        dest.writeParcelable(this.status, 0);
        dest.writeTypedList(this.msg);
    }

    public MapListData() {
    }

    protected MapListData(Parcel in) {
        // The class loader lets the framework find StatusEntity from the class name that
        // writeParcelable stored.
        this.status = in.readParcelable(StatusEntity.class.getClassLoader());
        // createTypedArrayList returns an ArrayList, which matches the field type; a list written
        // as null comes back as null, not empty.
        this.msg = in.createTypedArrayList(TudiInfo.CREATOR);
    }

    public static final Creator<MapListData> CREATOR = new Creator<MapListData>() {
        @Override
        public MapListData createFromParcel(Parcel source) {
            return new MapListData(source);
        }

        @Override
        public MapListData[] newArray(int size) {
            return new MapListData[size];
        }
    };
}
