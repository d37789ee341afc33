/*
 * Read-only holder for a paged loan-record reply: an int status, a text info and a page of
 * records. Each record has five string fields, including its own string status, which is separate
 * from the outer int.
 */
package com.torravo.cg.jutubao.bean;

import java.util.List;

/**
 * 我的贷款列表（分页）：status 为 1 时 data 为本页记录，否则 info 为提示文字（"暂无记录" 表示没有记录）。
 */
public class MyLoanListEntity {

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
     * 一条贷款记录。status 为 "-1"、"1" 或其他值，对应不同的审核状态。
     */
    public static class DataEntity {

        private String title;
        /**
         * Kept as one string; nothing here splits it into separate photo paths.
         */
        private String photos;
        private String price;
        private String date;
        private String status;

        public String getTitle() {
            return title;
        }

        public String getPhotos() {
            return photos;
        }

        public String getPrice() {
            return price;
        }

        public String getDate() {
            return date;
        }

        public String getStatus() {
            return status;
        }
    }
}
