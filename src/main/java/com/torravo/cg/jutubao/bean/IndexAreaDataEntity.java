package com.torravo.cg.jutubao.bean;

/**
 * 首页交易行情：status 为 true 时 data 中是挂牌 gp 和成交 cj 两个数，保持服务器给出的文字。
 */
public class IndexAreaDataEntity {

    private boolean status;
    private DataEntity data;

    public boolean isStatus() {
        return status;
    }

    public DataEntity getData() {
        return data;
    }

    /**
     * 行情数据。
     */
    public static class DataEntity {

        private String gp;
        private String cj;

        public String getGp() {
            return gp;
        }

        public String getCj() {
            return cj;
        }
    }
}
