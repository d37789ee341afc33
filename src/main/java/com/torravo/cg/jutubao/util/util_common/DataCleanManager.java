/*
 * Deletes the contents of the app's cache, files, shared-preference and external cache
 * directories, and measures and formats sizes in bytes. Each clean method hands its directory to
 * deleteFilesByDirectory. That method skips a missing or null directory and otherwise calls the
 * recursive deleteFolderFile with false, so the directory itself stays.
 */
package com.torravo.cg.jutubao.util.util_common;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.math.BigDecimal;

/**
 * 本应用数据清除管理器：清缓存、文件、SharedPreference，计算目录大小
 */
public class DataCleanManager {

    /**
     * 清除本应用内部缓存(/data/data/包名/cache)
     */
    public static void cleanInternalCache(Context context) {
        deleteFilesByDirectory(context.getCacheDir());
    }

    /**
     * 清除本应用SharedPreference(/data/data/包名/shared_prefs)
     */
    public static void cleanSharedPreference(Context context) {
        // The parent of the files directory is the app's data directory, which holds shared_prefs.
        deleteFilesByDirectory(new File(context.getFilesDir().getParentFile(), "shared_prefs"));
    }

    /**
     * 清除/data/data/包名/files下的内容
     */
    public static void cleanFiles(Context context) {
        deleteFilesByDirectory(context.getFilesDir());
    }

    /**
     * 清除外部缓存(/mnt/sdcard/android/data/包名/cache)，外部存储不可用时不做处理
     */
    public static void cleanExternalCache(Context context) {
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            // getExternalCacheDir may return null, in which case deleteFilesByDirectory does
            // nothing.
            deleteFilesByDirectory(context.getExternalCacheDir());
        }
    }

    /**
     * 删除目录里的全部内容，目录本身保留
     */
    private static void deleteFilesByDirectory(File directory) {
        if (directory != null && directory.exists() && directory.isDirectory()) {
            deleteFolderFile(directory.getAbsolutePath(), false);
        }
    }

    /**
     * 删除指定路径下的文件和子目录；deleteThisPath为true时连同路径本身一起删除
     */
    public static void deleteFolderFile(String filePath, boolean deleteThisPath) {
        if (filePath == null || filePath.length() == 0) {
            return;
        }
        File file = new File(filePath);
        if (file.isDirectory()) {
            // listFiles gives null when the directory cannot be read, and that level is then
            // skipped.
            File[] files = file.listFiles();
            if (files != null) {
                for (File f : files) {
                    // Children are always deleted with true, so whole subtrees go, and only the
                    // top call decides whether the starting path survives.
                    deleteFolderFile(f.getAbsolutePath(), true);
                }
            }
        }
        if (deleteThisPath) {
            file.delete();
        }
    }

    /**
     * 目录（或文件）的总大小，单位字节；不存在时为0
     */
    public static long getFolderSize(File file) {
        long size = 0;
        if (file == null || !file.exists()) {
            return size;
        }
        if (!file.isDirectory()) {
            return file.length();
        }
        File[] files = file.listFiles();
        if (files != null) {
            for (File f : files) {
                size += getFolderSize(f);
            }
        }
        return size;
    }

    /**
     * 把字节数格式化成B、KB、MB、GB、TB，保留两位小数，例如1536字节为"1.50KB"
     */
    public static String getFormatSize(double size) {
        String[] units = {"B", "KB", "MB", "GB", "TB"};
        int unit = 0;
        // Divides by 1024 until the value is below 1024 or the unit is TB; for example 5242880
        // gives 5120 then 5, unit 2, so the result is 5.00MB.
        while (size >= 1024 && unit < units.length - 1) {
            size /= 1024;
            unit++;
        }
        if (unit == 0) {
            // Below 1 KB the fraction is dropped, so 500.7 gives 500B.
            return (long) size + units[0];
        }
        // Values past TB stay in TB, so 2048 TB shows as 2048.00TB.
        return new BigDecimal(size).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + units[unit];
    }
}
