/*
 * Read-only popup reply holding an int status and one nested object of three strings, with no
 * setters.
 */
package com.torravo.cg.jutubao.bean;

/**
 * 活动弹窗：status 为 1 时 data 中是弹窗图片 tcpic、点击打开的地址 tcurl 和活动结束时间 endtime。
 */
public class TCShowEntity {

    private int status;
    private DataEntity data;

    public int getStatus() {
        return status;
    }

    public DataEntity getData() {
        return data;
    }

    /**
     * 弹窗内容，都保持服务器给出的文字。
     */
    public static class DataEntity {

        private String tcpic;
        private String tcurl;
        /**
         * Left as the raw string; nothing here parses it or compares it as a time.
         */
        private String endtime;

        public String getTcpic() {
            return tcpic;
        }

        public String getTcurl() {
            return tcurl;
        }

        public String getEndtime() {
            return endtime;
        }
    }
}
