/*
 * Read-only page of owner or title delegations, in the same status/info/data shape as the other
 * paged replies. Each entry has six string fields with getters only.
 */
package com.torravo.cg.jutubao.bean;

import java.util.List;

/**
 * 我的业主委托/权证委托列表（分页）：status 为 1 时 data 为本页记录，否则 info 为提示文字。
 */
public class WodeYezhuWeituoEntity {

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
     * 一条委托。status 为 "1" 表示已审核。
     */
    public static class DataEntity {

        private String name;
        private String mj;
        private String mjdw;
        private String catname;
        private String date;
        /**
         * A text status, so "1" is compared as a string; it is separate from the outer int status
         * and the two must not be confused.
         */
        private String status;

        public String getName() {
            return name;
        }

        public String getMj() {
            return mj;
        }

        public String getMjdw() {
            return mjdw;
        }

        public String getCatname() {
            return catname;
        }

        public String getDate() {
            return date;
        }

        public String getStatus() {
            return status;
        }
    }
}
