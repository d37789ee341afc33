package com.torravo.cg.jutubao.bean;

/**
 * 通用请求结果：status 为字符串（"1" 表示成功），info 为服务器提示文字。pic_url 只在修改个人信息时返回，
 * 值为 "false" 表示没有保存新头像。
 */
public class Qingqiujieguo {

    private String status;
    private String info;
    private String pic_url;

    public String getStatus() {
        return status;
    }

    public String getInfo() {
        return info;
    }

    public String getPic_url() {
        return pic_url;
    }
}
