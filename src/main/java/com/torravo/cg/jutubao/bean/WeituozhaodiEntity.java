/*
 * Mutable holder for a delegation form: seventeen string fields, each with a plain getter and
 * setter and no other logic. Setters store the value as given, with no trimming, checking or
 * conversion. An empty entry therefore stays an empty string, which is different from null for a
 * field that was never set.
 */
package com.torravo.cg.jutubao.bean;

/**
 * 委托表单：委托找地（WeituoZhaodiActivity）和业主/权证委托（YezhuWeituoActivity）都把填写的内容放在这里，
 * 再连同 uid 一起提交。所有值都是字符串，未填写的保持 null。
 */
public class WeituozhaodiEntity {

    private String title;
    private String catname;
    private String lzfs;
    private String year;
    /**
     * mj and mjdw are separate strings, as are jg and jgdw; nothing here ties one to the other, so
     * setting one leaves its partner unchanged.
     */
    private String mj;
    private String mjdw;
    private String jg;
    private String jgdw;
    /**
     * areaid and arealevel are set independently; no setter changes one when the other changes.
     */
    private String areaid;
    private String arealevel;
    private String name;
    private String sex;
    private String minzu;
    /**
     * Age and year are held as text, so no number parsing or range check happens here.
     */
    private String age;
    private String phone;
    /**
     * Stored like any other field; this class does not compare it against anything.
     */
    private String checkcode;
    private String content;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCatname() {
        return catname;
    }

    public void setCatname(String catname) {
        this.catname = catname;
    }

    public String getLzfs() {
        return lzfs;
    }

    public void setLzfs(String lzfs) {
        this.lzfs = lzfs;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getMj() {
        return mj;
    }

    public void setMj(String mj) {
        this.mj = mj;
    }

    public String getMjdw() {
        return mjdw;
    }

    public void setMjdw(String mjdw) {
        this.mjdw = mjdw;
    }

    public String getJg() {
        return jg;
    }

    public void setJg(String jg) {
        this.jg = jg;
    }

    public String getJgdw() {
        return jgdw;
    }

    public void setJgdw(String jgdw) {
        this.jgdw = jgdw;
    }

    public String getAreaid() {
        return areaid;
    }

    public void setAreaid(String areaid) {
        this.areaid = areaid;
    }

    public String getArealevel() {
        return arealevel;
    }

    public void setArealevel(String arealevel) {
        this.arealevel = arealevel;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getMinzu() {
        return minzu;
    }

    public void setMinzu(String minzu) {
        this.minzu = minzu;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getCheckcode() {
        return checkcode;
    }

    public void setCheckcode(String checkcode) {
        this.checkcode = checkcode;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
