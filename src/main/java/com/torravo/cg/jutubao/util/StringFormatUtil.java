/*
 * Static helpers that format strings for display and upload: they join and split comma lists, mask
 * card and phone numbers, truncate decimals and format times. None of them keep state, and the
 * methods that take a String or a list throw on null.
 */
package com.torravo.cg.jutubao.util;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.List;

public class StringFormatUtil {

    public static String[] getPhotoUrl(String photoStr) {
        return photoStr.split(",");
    }

    public static String getLastFourBankNumber(String bankCardnumber) {
        // Keeps the last four characters, so 6222021234 gives 1234; fewer than four characters
        // throws.
        return bankCardnumber.substring(bankCardnumber.length() - 4);
    }

    public static String getShowBankString(String name) {
        StringBuffer sb = new StringBuffer(name);
        // Keeps four characters at each end, so the 16-digit 6222021234567890 becomes
        // 6222****7890; input shorter than 8 throws because the end index falls before 4.
        sb.replace(4, sb.length() - 4, "****");
        return sb.toString();
    }

    public static String getPhotoUrlString(List<String> urls) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < urls.size(); i++) {
            sb.append(urls.get(i)).append(",");
        }
        // ["a","b"] builds "a,b," and the trailing comma is cut to give "a,b"; an empty list gives
        // null, not "".
        return sb.length() != 0 ? sb.toString().substring(0, sb.toString().length() - 1) : null;
    }

    public static String getFormatDate() {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        long timeMillis = System.currentTimeMillis();
        return formatter.format(timeMillis);
    }

    public static String getFormatStringByDuoxuan(String str) {
        // Spaces become commas and only the last comma is removed, so "a b " turns into "a,b".
        StringBuffer sb = new StringBuffer(str.replace(" ", ","));
        if (sb.lastIndexOf(",") != -1)
            sb = sb.replace(sb.lastIndexOf(","), sb.lastIndexOf(",") + 1,
                    "");
        return sb.toString();
    }

    public static String getFormatStringToDuoxuan(String str) {
        // Ends with a space, as the multi-choice popups write it, so getFormatStringByDuoxuan gives
        // back the same "a,b".
        StringBuffer sb = new StringBuffer(str.replace(",", " ") + " ");
        return sb.toString();
    }

    public static String getFormatTextViewString(String text) {
        // Placeholder prompt texts map to "" so they aren't taken as entered values.
        return text.contains("选择单位") || text.contains("点击选择") || text.contains("可点击智能定位") || text.contains("点击标注地图位置") ? "" : text;
    }

    public static double getFormatLatLng(double latlng) {
        BigDecimal b = BigDecimal.valueOf(latlng);
        // ROUND_DOWN truncates toward zero, so 116.1234569 gives 116.123456.
        return b.setScale(6, BigDecimal.ROUND_DOWN).doubleValue();
    }

    public static double getFormatArea(double area) {
        BigDecimal b = BigDecimal.valueOf(area);
        // Truncates to two decimals, so 12.349 becomes 12.34.
        return b.setScale(2, BigDecimal.ROUND_DOWN).doubleValue();
    }

    public static String getShowPhoneString(String name) {
        StringBuffer sb = new StringBuffer(name);
        // Replaces the characters at indexes 4 to 7, so 13812345678 becomes 1381****678, with the
        // four stars standing in for four digits.
        sb.replace(4, 8, "****");
        return sb.toString();
    }

    public static String getTimeFormat(long date) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
        return sdf.format(date);
    }

    public static String getAppFileName(String url) {
        // Takes the text after the last slash, so a/b/app.apk gives app.apk.
        String[] s = url.split("/");
        String fileName = s[s.length - 1];
        return fileName;
    }

}
