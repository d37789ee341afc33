/*
 * Keys for saving and restoring form fields through a Bundle. Each field must be written and read
 * under the same constant, or it restores empty.
 */
package com.torravo.cg.jutubao.base;

/**
 * 保存状态用的Bundle键
 */

public class SaveBundleField {

    /**
     * All keys share the "hehuoren_" prefix, which keeps them apart from other keys in the same
     * Bundle.
     */
    public static final String HEHUOREN_XM = "hehuoren_xm";
    public static final String HEHUOREN_SEX = "hehuoren_sex";
    public static final String HEHUOREN_SFZH = "hehuoren_sfzh";
    public static final String HEHUOREN_PHONE = "hehuoren_phone";
    /**
     * Keys are case-sensitive, so this mixed-case value must always be reached through the
     * constant.
     */
    public static final String HEHUOREN_YZM = "hehuoren_YZM";
    public static final String HEHUOREN_GRMS = "hehuoren_grms";
    public static final String HEHUOREN_ZYLY = "hehuoren_zyly";
    public static final String HEHUOREN_AREAID = "hehuoren_areaid";
    public static final String HEHUOREN_AREALEVEL = "hehuoren_arealevel";
    public static final String HEHUOREN_SZQY = "hehuoren_szqy";
    public static final String HEHUOREN_XXDZ = "hehuoren_xxdz";
    public static final String HEHUOREN_ZPZM = "hehuoren_zpzm";
    public static final String HEHUOREN_ZPFM = "hehuoren_zpfm";

}
