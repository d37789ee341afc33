/*
 * Holds thirteen String fields and makes them Parcelable, so the whole set can be passed between
 * Android components. writeToParcel and the Parcel constructor form a pair that must list the
 * fields in the same order, and CREATOR hands incoming parcels to that constructor. Getters and
 * setters only read and assign, with no checks, so any field left unset stays null and travels
 * through the parcel as null.
 */
package com.torravo.cg.jutubao.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class HehuorenShenqingEntity implements Parcelable{
    private String name;
    private String sex;
    private String zyly;
    private String szqy;
    private String areaid;
    private String arealevel;
    private String address;
    private String idcard;
    private String photofront;
    private String photoreverse;
    private String phone;
    private String checkcode;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getZyly() {
        return zyly;
    }

    public void setZyly(String zyly) {
        this.zyly = zyly;
    }

    public String getSzqy() {
        return szqy;
    }

    public void setSzqy(String szqy) {
        this.szqy = szqy;
    }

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

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getIdcard() {
        return idcard;
    }

    public void setIdcard(String idcard) {
        this.idcard = idcard;
    }

    public String getPhotofront() {
        return photofront;
    }

    public void setPhotofront(String photofront) {
        this.photofront = photofront;
    }

    public String getPhotoreverse() {
        return photoreverse;
    }

    public void setPhotoreverse(String photoreverse) {
        this.photoreverse = photoreverse;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getGrms() {
        return grms;
    }

    public void setGrms(String grms) {
        this.grms = grms;
    }

    /**
     * Declared after its accessors, which Java allows with no effect on access. Its place in the
     * parcel is fixed by writeToParcel, where it comes last.
     */
    private String grms;

    public String getCheckcode() {
        return checkcode;
    }

    public void setCheckcode(String checkcode) {
        this.checkcode = checkcode;
    }

    public HehuorenShenqingEntity() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes in declaration order, except that grms follows checkcode. Adding a field means
        // appending one write here and one read at the same position in the constructor, or every
        // later field is read into the wrong slot.
        dest.writeString(this.name);
        dest.writeString(this.sex);
        dest.writeString(this.zyly);
        dest.writeString(this.szqy);
        dest.writeString(this.areaid);
        dest.writeString(this.arealevel);
        dest.writeString(this.address);
        dest.writeString(this.idcard);
        dest.writeString(this.photofront);
        dest.writeString(this.photoreverse);
        dest.writeString(this.phone);
        dest.writeString(this.checkcode);
        dest.writeString(this.grms);
    }

    /**
     * Reads the strings back in the exact order writeToParcel wrote them. If the idcard read were
     * dropped, idcard would stay null, photofront would receive the idcard value, each later field
     * would take its predecessor's value, and grms would end up holding checkcode.
     */
    protected HehuorenShenqingEntity(Parcel in) {
        this.name = in.readString();
        this.sex = in.readString();
        this.zyly = in.readString();
        this.szqy = in.readString();
        this.areaid = in.readString();
        this.arealevel = in.readString();
        this.address = in.readString();
        this.idcard = in.readString();
        this.photofront = in.readString();
        this.photoreverse = in.readString();
        this.phone = in.readString();
        this.checkcode = in.readString();
        this.grms = in.readString();
    }

    /**
     * Used by the Android Parcel machinery to rebuild instances; newArray only allocates an array
     * of nulls.
     */
    public static final Creator<HehuorenShenqingEntity> CREATOR = new Creator<HehuorenShenqingEntity>() {
        @Override
        public HehuorenShenqingEntity createFromParcel(Parcel source) {
            return new HehuorenShenqingEntity(source);
        }

        @Override
        public HehuorenShenqingEntity[] newArray(int size) {
            return new HehuorenShenqingEntity[size];
        }
    };
}
