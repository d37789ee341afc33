/*
 * Two-field read-only reply; status is an int code and type stays plain text.
 */
package com.torravo.cg.jutubao.bean;

/**
 * 合伙人申请状态：status 0/4 未申请或未通过，1/3 审核中，2 已是合伙人；type 为用户类型文字（推送标签）。
 */
public class UserTypeEntity {

    private int status;
    private String type;

    public int getStatus() {
        return status;
    }

    public String getType() {
        return type;
    }
}
