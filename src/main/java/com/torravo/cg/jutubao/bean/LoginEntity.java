/*
 * Holds a login result made of an int status, an info String and a nested DataEntity user record,
 * and makes both levels Parcelable so the result can be passed between Android components. The
 * outer writeToParcel writes status and info, then hands the user record to writeParcelable, which
 * calls DataEntity.writeToParcel. The outer Parcel constructor reads them back in the same order
 * and uses readParcelable to reach the CREATOR of DataEntity. Both classes rely on matching write
 * and read order, and both hold values only through plain setters and getters that perform no
 * checks.
 */
package com.torravo.cg.jutubao.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class LoginEntity implements Parcelable {

    /**
     * An int, so it is written with writeInt and read with readInt; an unset value travels as 0.
     */
    private int status;
    private String info;
    /**
     * May be null: writeParcelable records a null marker and readParcelable returns null, so an
     * unset record survives the round trip as null.
     */
    private DataEntity data;

    public void setStatus(int status) {
        this.status = status;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    public int getStatus() {
        return status;
    }

    public String getInfo() {
        return info;
    }

    public DataEntity getData() {
        // Returns the held DataEntity itself rather than a copy, so changes through its setters
        // are visible to this LoginEntity.
        return data;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A Parcel carries no field names, only positions, so the constructor below depends on
        // this exact sequence. Inserting a write here without a matching read would misalign every
        // later value.
        dest.writeInt(this.status);
        dest.writeString(this.info);
        // Passes 0 rather than the incoming flags, so the nested record is always written with no
        // flags. writeParcelable stores the class name before the contents, which is how
        // readParcelable later finds the right CREATOR.
        dest.writeParcelable(this.data, 0);
    }

    public LoginEntity() {
    }

    protected LoginEntity(Parcel in) {
        this.status = in.readInt();
        this.info = in.readString();
        // The class loader of DataEntity is passed so readParcelable can resolve the class name
        // that writeParcelable stored.
        this.data = in.readParcelable(DataEntity.class.getClassLoader());
    }

    /**
     * Static CREATOR that Android looks up by name when rebuilding a LoginEntity; newArray only
     * allocates an array of nulls.
     */
    public static final Creator<LoginEntity> CREATOR = new Creator<LoginEntity>() {
        @Override
        public LoginEntity createFromParcel(Parcel source) {
            return new LoginEntity(source);
        }

        @Override
        public LoginEntity[] newArray(int size) {
            return new LoginEntity[size];
        }
    };

    /**
     * A static nested class, so readParcelable can create it through its own CREATOR without an
     * outer LoginEntity. It holds 31 String fields, each matched by one write and one read in its
     * parcel methods.
     */
    public static class DataEntity implements Parcelable {

        /**
         * All fields are Strings, including uid, score and status, so any numeric use needs a
         * parse by the caller, which throws NumberFormatException on null.
         */
        private String uid;
        private String nickname;
        private String sex;
        private String birthday;
        private String qq;
        private String score;
        private String login;
        private String reg_ip;
        private String reg_time;
        private String last_login_ip;
        private String last_login_time;
        /**
         * A String distinct from the outer int status; the two are set, written and read
         * independently.
         */
        private String status;
        private String email;
        private String groupid;
        private String truename;
        private String type;
        /**
         * The numbered area ids, areaid and arealevel have no rule linking them here, so each is
         * set and parcelled on its own.
         */
        private String areaid1;
        private String areaid2;
        private String areaid3;
        private String areaid4;
        private String areaid5;
        private String areaid;
        private String arealevel;
        private String pic;
        private String vtruename;
        private String vmobile;
        private String vzhizhao;
        private String vemail;
        private String address;
        private String tel400;
        /**
         * Last in declaration, in writeToParcel and in the Parcel constructor, so a new field
         * added after it must be appended at the end of both methods.
         */
        private String username;

        /**
         * Setters assign the given reference with no null or empty check.
         */
        public void setUid(String uid) {
            this.uid = uid;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }

        public void setBirthday(String birthday) {
            this.birthday = birthday;
        }

        public void setQq(String qq) {
            this.qq = qq;
        }

        public void setScore(String score) {
            this.score = score;
        }

        public void setLogin(String login) {
            this.login = login;
        }

        public void setReg_ip(String reg_ip) {
            this.reg_ip = reg_ip;
        }

        public void setReg_time(String reg_time) {
            this.reg_time = reg_time;
        }

        public void setLast_login_ip(String last_login_ip) {
            this.last_login_ip = last_login_ip;
        }

        public void setLast_login_time(String last_login_time) {
            this.last_login_time = last_login_time;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public void setGroupid(String groupid) {
            this.groupid = groupid;
        }

        public void setTruename(String truename) {
            this.truename = truename;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setAreaid1(String areaid1) {
            this.areaid1 = areaid1;
        }

        public void setAreaid2(String areaid2) {
            this.areaid2 = areaid2;
        }

        public void setAreaid3(String areaid3) {
            this.areaid3 = areaid3;
        }

        public void setAreaid4(String areaid4) {
            this.areaid4 = areaid4;
        }

        public void setAreaid5(String areaid5) {
            this.areaid5 = areaid5;
        }

        public void setAreaid(String areaid) {
            this.areaid = areaid;
        }

        public void setArealevel(String arealevel) {
            this.arealevel = arealevel;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }

        public void setVtruename(String vtruename) {
            this.vtruename = vtruename;
        }

        public void setVmobile(String vmobile) {
            this.vmobile = vmobile;
        }

        public void setVzhizhao(String vzhizhao) {
            this.vzhizhao = vzhizhao;
        }

        public void setVemail(String vemail) {
            this.vemail = vemail;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public void setTel400(String tel400) {
            this.tel400 = tel400;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        /**
         * Getters return the stored reference, null included.
         */
        public String getUid() {
            return uid;
        }

        public String getNickname() {
            return nickname;
        }

        public String getSex() {
            return sex;
        }

        public String getBirthday() {
            return birthday;
        }

        public String getQq() {
            return qq;
        }

        public String getScore() {
            return score;
        }

        public String getLogin() {
            return login;
        }

        public String getReg_ip() {
            return reg_ip;
        }

        public String getReg_time() {
            return reg_time;
        }

        public String getLast_login_ip() {
            return last_login_ip;
        }

        public String getLast_login_time() {
            return last_login_time;
        }

        public String getStatus() {
            return status;
        }

        public String getEmail() {
            return email;
        }

        public String getGroupid() {
            return groupid;
        }

        public String getTruename() {
            return truename;
        }

        public String getType() {
            return type;
        }

        public String getAreaid1() {
            return areaid1;
        }

        public String getAreaid2() {
            return areaid2;
        }

        public String getAreaid3() {
            return areaid3;
        }

        public String getAreaid4() {
            return areaid4;
        }

        public String getAreaid5() {
            return areaid5;
        }

        public String getAreaid() {
            return areaid;
        }

        public String getArealevel() {
            return arealevel;
        }

        public String getPic() {
            return pic;
        }

        public String getVtruename() {
            return vtruename;
        }

        public String getVmobile() {
            return vmobile;
        }

        public String getVzhizhao() {
            return vzhizhao;
        }

        public String getVemail() {
            return vemail;
        }

        public String getAddress() {
            return address;
        }

        public String getTel400() {
            return tel400;
        }

        public String getUsername() {
            return username;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.uid);
            dest.writeString(this.nickname);
            dest.writeString(this.sex);
            dest.writeString(this.birthday);
            dest.writeString(this.qq);
            dest.writeString(this.score);
            dest.writeString(this.login);
            dest.writeString(this.reg_ip);
            dest.writeString(this.reg_time);
            dest.writeString(this.last_login_ip);
            dest.writeString(this.last_login_time);
            dest.writeString(this.status);
            dest.writeString(this.email);
            dest.writeString(this.groupid);
            dest.writeString(this.truename);
            dest.writeString(this.type);
            dest.writeString(this.areaid1);
            dest.writeString(this.areaid2);
            dest.writeString(this.areaid3);
            dest.writeString(this.areaid4);
            dest.writeString(this.areaid5);
            dest.writeString(this.areaid);
            dest.writeString(this.arealevel);
            dest.writeString(this.pic);
            dest.writeString(this.vtruename);
            dest.writeString(this.vmobile);
            dest.writeString(this.vzhizhao);
            dest.writeString(this.vemail);
            dest.writeString(this.address);
            dest.writeString(this.tel400);
            dest.writeString(this.username);
        }

        public DataEntity() {
        }

        /**
         * Reads each string into the field written at the same position. If the email read were
         * dropped, email would stay null, groupid would get the email value, each later field
         * would take its predecessor's value, username would hold tel400, and the written username
         * would be left unread.
         */
        protected DataEntity(Parcel in) {
            this.uid = in.readString();
            this.nickname = in.readString();
            this.sex = in.readString();
            this.birthday = in.readString();
            this.qq = in.readString();
            this.score = in.readString();
            this.login = in.readString();
            this.reg_ip = in.readString();
            this.reg_time = in.readString();
            this.last_login_ip = in.readString();
            this.last_login_time = in.readString();
            this.status = in.readString();
            this.email = in.readString();
            this.groupid = in.readString();
            this.truename = in.readString();
            this.type = in.readString();
            this.areaid1 = in.readString();
            this.areaid2 = in.readString();
            this.areaid3 = in.readString();
            this.areaid4 = in.readString();
            this.areaid5 = in.readString();
            this.areaid = in.readString();
            this.arealevel = in.readString();
            this.pic = in.readString();
            this.vtruename = in.readString();
            this.vmobile = in.readString();
            this.vzhizhao = in.readString();
            this.vemail = in.readString();
            this.address = in.readString();
            this.tel400 = in.readString();
            this.username = in.readString();
        }

        /**
         * Supplies DataEntity instances to readParcelable in the outer constructor; newArray only
         * allocates an array of nulls.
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
}
