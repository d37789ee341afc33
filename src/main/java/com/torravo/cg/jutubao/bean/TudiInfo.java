/*
 * Represents one record of twenty-one String fields, from id and title through lng and lat to
 * areaid and arealevel, and makes it parcelable. writeToParcel writes every field as a string in
 * declaration order, and the Parcel constructor reads them back in that same order; this matching
 * order is the only contract between the two. MapListData carries a list of these and rebuilds
 * each one through CREATOR.
 */
package com.torravo.cg.jutubao.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class TudiInfo implements Parcelable {

    /**
     * No field is parsed or validated here; each setter stores exactly what it is given, null
     * included.
     */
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
    private String areaid;
    private String arealevel;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIsjy() {
        return isjy;
    }

    public void setIsjy(String isjy) {
        this.isjy = isjy;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getLzfs() {
        return lzfs;
    }

    public void setLzfs(String lzfs) {
        this.lzfs = lzfs;
    }

    public String getCatid() {
        return catid;
    }

    public void setCatid(String catid) {
        this.catid = catid;
    }

    public String getMj() {
        return mj;
    }

    public void setMj(String mj) {
        this.mj = mj;
    }

    public String getMjdw() {
        return mjdw;
    }

    public void setMjdw(String mjdw) {
        this.mjdw = mjdw;
    }

    public String getLzcs() {
        return lzcs;
    }

    public void setLzcs(String lzcs) {
        this.lzcs = lzcs;
    }

    public String getPhotos() {
        return photos;
    }

    public void setPhotos(String photos) {
        this.photos = photos;
    }

    public String getCzjg() {
        return czjg;
    }

    public void setCzjg(String czjg) {
        this.czjg = czjg;
    }

    public String getCzjgdw() {
        return czjgdw;
    }

    public void setCzjgdw(String czjgdw) {
        this.czjgdw = czjgdw;
    }

    public String getCsjg() {
        return csjg;
    }

    public void setCsjg(String csjg) {
        this.csjg = csjg;
    }

    public String getCsjgdw() {
        return csjgdw;
    }

    public void setCsjgdw(String csjgdw) {
        this.csjgdw = csjgdw;
    }

    public String getZrfy() {
        return zrfy;
    }

    public void setZrfy(String zrfy) {
        this.zrfy = zrfy;
    }

    public String getZrfydw() {
        return zrfydw;
    }

    public void setZrfydw(String zrfydw) {
        this.zrfydw = zrfydw;
    }

    public String getLznx() {
        return lznx;
    }

    public void setLznx(String lznx) {
        this.lznx = lznx;
    }

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public void setAreaid(String areaid) {
        this.areaid = areaid;
    }

    public void setArealevel(String arealevel) {
        this.arealevel = arealevel;
    }

    public String getAreaid() {
        return areaid;
    }

    public String getArealevel() {
        return arealevel;
    }


    @Override
    public String toString() {
        // Lists all twenty-one fields in declaration order, each quoted; unset fields appear as
        // the text null, e.g. id='null'.
        return "TudiInfo{" +
                "id='" + id + '\'' +
                ", title='" + title + '\'' +
                ", isjy='" + isjy + '\'' +
                ", status='" + status + '\'' +
                ", lzfs='" + lzfs + '\'' +
                ", catid='" + catid + '\'' +
                ", mj='" + mj + '\'' +
                ", mjdw='" + mjdw + '\'' +
                ", lzcs='" + lzcs + '\'' +
                ", photos='" + photos + '\'' +
                ", czjg='" + czjg + '\'' +
                ", czjgdw='" + czjgdw + '\'' +
                ", csjg='" + csjg + '\'' +
                ", csjgdw='" + csjgdw + '\'' +
                ", zrfy='" + zrfy + '\'' +
                ", zrfydw='" + zrfydw + '\'' +
                ", lznx='" + lznx + '\'' +
                ", lng='" + lng + '\'' +
                ", lat='" + lat + '\'' +
                ", areaid='" + areaid + '\'' +
                ", arealevel='" + arealevel + '\'' +
                '}';
    }

    /**
     * Leaves every field null, for building an instance through the setters.
     */
    public TudiInfo() {
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields go out with no count or tags, so the reader relies purely on position. A field
        // inserted in one method but not the other shifts every later value, e.g. the areaid
        // string would land in arealevel.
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
        // areaid and arealevel are written last, after lat, and the constructor reads them in that
        // same final position.
        dest.writeString(this.areaid);
        dest.writeString(this.arealevel);
    }

    /**
     * Called through CREATOR. It reads the twenty-one strings back by position, and any null
     * passed to writeString comes back as null.
     */
    protected TudiInfo(Parcel in) {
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
        this.areaid = in.readString();
        this.arealevel = in.readString();
    }

    /**
     * MapListData's createTypedArrayList calls createFromParcel once per element; newArray returns
     * an array whose slots are all null.
     */
    public static final Parcelable.Creator<TudiInfo> CREATOR = new Parcelable.Creator<TudiInfo>() {
        @Override
        public TudiInfo createFromParcel(Parcel source) {
            return new TudiInfo(source);
        }

        @Override
        public TudiInfo[] newArray(int size) {
            return new TudiInfo[size];
        }
    };
}
