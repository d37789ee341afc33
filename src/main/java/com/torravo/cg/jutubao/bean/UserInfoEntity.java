/*
 * Read-only profile reply: an int status and a nested object of six strings, with getters only.
 */
package com.torravo.cg.jutubao.bean;

/**
 * 用户信息：status 为 1 时 data 为头像地址、昵称、性别（"2" 为女）和所在区域。
 */
public class UserInfoEntity {

    private int status;
    private DataEntity data;

    public int getStatus() {
        return status;
    }

    public DataEntity getData() {
        return data;
    }

    /**
     * 用户资料，都是字符串。
     */
    public static class DataEntity {

        private String pic;
        private String nickname;
        private String sex;
        private String areaname;
        /**
         * UpdateUserInfoEntity has fields with these same names (areaname, areaid, arealevel),
         * also all strings.
         */
        private String areaid;
        private String arealevel;

        public String getPic() {
            return pic;
        }

        public String getNickname() {
            return nickname;
        }

        public String getSex() {
            return sex;
        }

        public String getAreaname() {
            return areaname;
        }

        public String getAreaid() {
            return areaid;
        }

        public String getArealevel() {
            return arealevel;
        }
    }
}
