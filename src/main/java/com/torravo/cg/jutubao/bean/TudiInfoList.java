/*
 * Unlike most replies here, status is a String, so it is compared with "1" as text rather than as
 * a number.
 */
package com.torravo.cg.jutubao.bean;

import java.util.ArrayList;

/**
 * 土地列表结果：status 为字符串（"1" 表示成功），info 为提示文字，data 为土地列表。
 */
public class TudiInfoList {

    private String status;
    private String info;
    private ArrayList<TudiInfo> data;

    public String getStatus() {
        return status;
    }

    public String getInfo() {
        return info;
    }

    public ArrayList<TudiInfo> getData() {
        return data;
    }
}
