/*
 * Read-only holder for a version-check reply; neither level has setters, so both keep whatever
 * values they were filled with from outside.
 */
package com.torravo.cg.jutubao.bean;

/**
 * 版本检查结果：status 为 1 时 data 中是服务器上的最新版本（版本号 code、版本名 vname、说明 ms、下载地址 url）。
 */
public class CheckUpdateEntity {

    private int status;
    private DataEntity data;

    public int getStatus() {
        return status;
    }

    public DataEntity getData() {
        return data;
    }

    /**
     * 最新版本信息。code 与本机 versionCode 比较。
     */
    public static class DataEntity {

        /**
         * An int, so it reads 0 when it was never filled; it is compared against the installed
         * versionCode.
         */
        private int code;
        private String vname;
        private String ms;
        private String url;

        public int getCode() {
            return code;
        }

        public String getVname() {
            return vname;
        }

        public String getMs() {
            return ms;
        }

        public String getUrl() {
            return url;
        }
    }
}
