/*
 * Read-only holder of the sign-in status reply: an int status and one nested object, exposed
 * through getters only.
 */
package com.torravo.cg.jutubao.bean;

/**
 * 签到状态：status 为 1 表示今天已签到；data 为连续签到天数、签到规则和可参与的用户类型（逗号分隔）。
 */
public class SignStatusEntity {

    private int status;
    private DataEntity data;

    public int getStatus() {
        return status;
    }

    public DataEntity getData() {
        return data;
    }

    /**
     * 签到信息，都是字符串。
     */
    public static class DataEntity {

        private String sign_continuity;
        private String sign_rule;
        /**
         * Kept as one string; nothing here splits it on commas.
         */
        private String sign_usertype;

        public String getSign_continuity() {
            return sign_continuity;
        }

        public String getSign_rule() {
            return sign_rule;
        }

        public String getSign_usertype() {
            return sign_usertype;
        }
    }
}
