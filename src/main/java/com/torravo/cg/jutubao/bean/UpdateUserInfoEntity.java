/*
 * Mutable edit form for the user profile that survives activity recreation by being written to a
 * Parcel. Each setter replaces one field. writeToParcel and the Parcel constructor move all seven
 * strings in the same fixed order, so the restored object has the same values, nulls included,
 * such as an unchanged portrait.
 */
package com.torravo.cg.jutubao.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 修改个人信息表单。先用服务器返回的用户信息填好，再由用户逐项修改后提交。netPortrait 是服务器上的头像地址，
 * portrait 是新选的本地图片路径（没有换头像时为 null）。Parcelable，以便在 onSaveInstanceState 中保存。
 */
public class UpdateUserInfoEntity implements Parcelable {

    private String netPortrait;
    /**
     * Null until a local picture is chosen; a null written to the parcel is read back as null, so
     * the no-new-portrait case survives a restore.
     */
    private String portrait;
    private String nickname;
    private String sex;
    private String areaname;
    private String areaid;
    private String arealevel;

    public String getNetPortrait() {
        return netPortrait;
    }

    public void setNetPortrait(String netPortrait) {
        this.netPortrait = netPortrait;
    }

    public String getPortrait() {
        return portrait;
    }

    public void setPortrait(String portrait) {
        this.portrait = portrait;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getAreaname() {
        return areaname;
    }

    public void setAreaname(String areaname) {
        this.areaname = areaname;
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

    public UpdateUserInfoEntity() {
    }

    @Override
    public int describeContents() {
        // 0 because only strings are written, with no file descriptors.
        return 0;
    }

    /**
     * 写入顺序与字段声明顺序一致，Parcel 构造方法按同一顺序读取。
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.netPortrait);
        dest.writeString(this.portrait);
        dest.writeString(this.nickname);
        dest.writeString(this.sex);
        dest.writeString(this.areaname);
        dest.writeString(this.areaid);
        dest.writeString(this.arealevel);
    }

    /**
     * Reads in the same order as writeToParcel. Adding a field means adding a write and a read at
     * the same position in both, or every later field shifts by one.
     */
    protected UpdateUserInfoEntity(Parcel in) {
        this.netPortrait = in.readString();
        this.portrait = in.readString();
        this.nickname = in.readString();
        this.sex = in.readString();
        this.areaname = in.readString();
        this.areaid = in.readString();
        this.arealevel = in.readString();
    }

    /**
     * Parcelable looks up this public static field by the name CREATOR to rebuild the form from a
     * saved Bundle.
     */
    public static final Creator<UpdateUserInfoEntity> CREATOR = new Creator<UpdateUserInfoEntity>() {
        @Override
        public UpdateUserInfoEntity createFromParcel(Parcel source) {
            return new UpdateUserInfoEntity(source);
        }

        @Override
        public UpdateUserInfoEntity[] newArray(int size) {
            return new UpdateUserInfoEntity[size];
        }
    };
}
