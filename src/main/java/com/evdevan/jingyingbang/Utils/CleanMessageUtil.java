/*
 * Measures and clears the app's internal cache folder and, when external storage is mounted, its
 * external cache folder as well. Sizes are summed recursively over files and formatted with one
 * decimal place; clearing removes each folder's contents but keeps the folder itself.
 */
package com.evdevan.jingyingbang.Utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.math.BigDecimal;

/**
 * 缓存大小的计算与清理（内部缓存目录 + 外部缓存目录）
 */
public class CleanMessageUtil {

    //获取缓存总大小，例如 "0.0Byte"、"12.5KB"、"1.2MB"
    public static String getTotalCacheSize(Context context) throws Exception {
        long cacheSize = getFolderSize(context.getCacheDir());
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            // getExternalCacheDir can return null; getFolderSize counts a null folder as 0 bytes.
            cacheSize += getFolderSize(context.getExternalCacheDir());
        }
        return getFormatSize(cacheSize);
    }

    //清除全部缓存
    public static void clearAllCache(Context context) {
        deleteContents(context.getCacheDir());
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            deleteContents(context.getExternalCacheDir());
        }
    }

    //删除目录里的所有内容，目录本身保留
    private static void deleteContents(File dir) {
        if (dir == null || !dir.isDirectory()) {
            return;
        }
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            // Subfolders are emptied first because File.delete only removes empty directories; a
            // failed delete is ignored.
            if (child.isDirectory()) {
                deleteContents(child);
            }
            child.delete();
        }
    }

    //目录大小（字节）
    private static long getFolderSize(File file) {
        // A missing path counts as 0, a plain file as its length, and a folder that listFiles
        // cannot read adds nothing.
        if (file == null || !file.exists()) {
            return 0;
        }
        if (!file.isDirectory()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getFolderSize(child);
            }
        }
        return size;
    }

    //格式化大小，保留一位小数
    private static String getFormatSize(double size) {
        // Each unit is 1024 of the one before. Example: 1,310,720 bytes -> 1280 KB -> 1.25 MB,
        // rounded half up to "1.3MB"; below 1024 bytes the double is printed as is, so 512 gives
        // "512.0Byte".
        double kiloByte = size / 1024;
        if (kiloByte < 1) {
            return size + "Byte";
        }
        double megaByte = kiloByte / 1024;
        if (megaByte < 1) {
            return scale(kiloByte) + "KB";
        }
        double gigaByte = megaByte / 1024;
        if (gigaByte < 1) {
            return scale(megaByte) + "MB";
        }
        double teraBytes = gigaByte / 1024;
        if (teraBytes < 1) {
            return scale(gigaByte) + "GB";
        }
        return scale(teraBytes) + "TB";
    }

    private static String scale(double value) {
        // Going through Double.toString gives BigDecimal the short decimal text, so 0.15 rounds to
        // 0.2 instead of 0.1 from its binary value.
        return new BigDecimal(Double.toString(value)).setScale(1, BigDecimal.ROUND_HALF_UP).toPlainString();
    }
}
