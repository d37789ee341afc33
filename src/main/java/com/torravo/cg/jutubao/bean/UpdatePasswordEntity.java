/*
 * Plain mutable form holding three password strings with getters and setters. Nothing here checks
 * that the two new entries match or are non-empty, so that comparison belongs to whoever submits
 * the form.
 */
package com.torravo.cg.jutubao.bean;

/**
 * 修改密码表单：原密码和两次输入的新密码，由 UpdatePasswordActivity 填写后提交。
 */
public class UpdatePasswordEntity {

    private String oldPassword;
    private String newPassword1;
    private String newPassword2;

    public String getOldPassword() {
        return oldPassword;
    }

    public void setOldPassword(String oldPassword) {
        this.oldPassword = oldPassword;
    }

    public String getNewPassword1() {
        return newPassword1;
    }

    public void setNewPassword1(String newPassword1) {
        this.newPassword1 = newPassword1;
    }

    public String getNewPassword2() {
        return newPassword2;
    }

    public void setNewPassword2(String newPassword2) {
        this.newPassword2 = newPassword2;
    }
}
