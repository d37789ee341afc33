/*
 * Holds a status, info and data envelope whose data part is a flat user record made only of String
 * fields, filled and read entirely through setters and getters. Unlike LoginEntity it does not
 * implement Parcelable, so it cannot be put into an Intent or Bundle as it stands. No setter
 * checks or changes its argument, and nothing ties the fields together. Any field left unset stays
 * at the Java default: 0 for the outer status and null for everything else.
 */
package com.torravo.cg.jutubao.bean;

/**
 * Only the implicit no-argument constructor exists, so an instance is complete only after each
 * needed setter has run.
 */
public class AuthorizationEntity {

    /**
     * Kept as an int, so an instance whose status was never set reads back as 0, which callers
     * cannot tell apart from an explicit 0.
     */
    private int status;
    private String info;
    /**
     * Null until setData is called, so callers of getData must check before reading the nested
     * fields.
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

    /**
     * Returns the same DataEntity instance held here, so changes made through its setters are seen
     * by every holder of this AuthorizationEntity.
     */
    public DataEntity getData() {
        return data;
    }

    /**
     * Static nested class, so it can be created without an outer instance. Its fields match
     * LoginEntity.DataEntity plus is_authorize, authorize_code, authorize_time and areaname, but
     * the two are separate types and one cannot be passed where the other is expected.
     */
    public static class DataEntity {

        /**
         * Every field is a String, including uid, score and the area ids, so any numeric use needs
         * an explicit parse by the caller, and Integer.parseInt throws NumberFormatException on
         * null.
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
         * A String, unlike the int status of the enclosing class; the two are independent, and
         * setting one never affects the other.
         */
        private String status;
        private String email;
        private String groupid;
        private String truename;
        private String type;
        /**
         * The five numbered area ids, areaid and arealevel sit side by side with no rule linking
         * them, so each must be set on its own.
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
         * Held as free text, and nothing here restricts it to particular values, so callers must
         * compare the stored text themselves.
         */
        private String is_authorize;
        private String authorize_code;
        private String authorize_time;
        private String areaname;
        private String username;

        /**
         * Setters in this class assign the reference as given, accepting null and empty strings
         * alike.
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

        public void setIs_authorize(String is_authorize) {
            this.is_authorize = is_authorize;
        }

        public void setAuthorize_code(String authorize_code) {
            this.authorize_code = authorize_code;
        }

        public void setAuthorize_time(String authorize_time) {
            this.authorize_time = authorize_time;
        }

        public void setAreaname(String areaname) {
            this.areaname = areaname;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        /**
         * Getters return the stored reference directly, null included, so callers should guard
         * before calling methods on the result.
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

        public String getIs_authorize() {
            return is_authorize;
        }

        public String getAuthorize_code() {
            return authorize_code;
        }

        public String getAuthorize_time() {
            return authorize_time;
        }

        public String getAreaname() {
            return areaname;
        }

        /**
         * Returns null until setUsername is called; no getter falls back to another field such as
         * nickname.
         */
        public String getUsername() {
            return username;
        }
    }
}
