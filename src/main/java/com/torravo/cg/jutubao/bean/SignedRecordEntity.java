/*
 * Read-only holder of one page of sign-in history. getData returns the stored list as is, so an
 * empty page and a list that was never filled (null) are separate cases for the caller.
 */
package com.torravo.cg.jutubao.bean;

import java.util.List;

/**
 * 签到记录（分页）：status 为 1 时 data 为本页记录，否则 info 为提示文字。
 */
public class SignedRecordEntity {

    private int status;
    private String info;
    private List<DataEntity> data;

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
     * 一次签到。sign_equipment 为 "0" 表示在电脑上签到，其他为手机。
     */
    public static class DataEntity {

        private String sign_time;
        private String sign_place;
        /**
         * Compared as the text "0"; any other value, including empty or null, counts as a phone.
         */
        private String sign_equipment;

        public String getSign_time() {
            return sign_time;
        }

        public String getSign_place() {
            return sign_place;
        }

        public String getSign_equipment() {
            return sign_equipment;
        }
    }
}
