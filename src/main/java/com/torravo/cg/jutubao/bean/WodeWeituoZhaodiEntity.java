/*
 * Read-only holder of one page of the user's land-finding delegations. Each entry has four
 * strings, and its status stays a string even though the outer status is an int.
 */
package com.torravo.cg.jutubao.bean;

import java.util.List;

/**
 * 我的委托找地列表（分页）：status 为 1 时 data 为本页记录，否则 info 为提示文字。
 */
public class WodeWeituoZhaodiEntity {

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
     * 一条委托找地。catname 为 "false" 表示没有类型；status 为 "2"、"3" 或其他值，对应不同的处理状态。
     */
    public static class DataEntity {

        private String title;
        /**
         * Compared with the text "false", not with a boolean; null is a separate case.
         */
        private String catname;
        private String date;
        private String status;

        public String getTitle() {
            return title;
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
