/*
 * Read-only holder for the home banner list: there are no setters or constructors, so nothing
 * inside the class assigns the fields.
 */
package com.torravo.cg.jutubao.bean;

import java.util.List;

/**
 * 首页 banner 列表：data 中每项是图片地址 url 和点击跳转地址 jump（可为空）。
 */
public class BannerEntity {

    private List<DataEntity> data;

    public List<DataEntity> getData() {
        return data;
    }

    /**
     * 一张 banner。
     */
    public static class DataEntity {

        private String url;
        private String jump;

        public String getUrl() {
            return url;
        }

        public String getJump() {
            return jump;
        }
    }
}
