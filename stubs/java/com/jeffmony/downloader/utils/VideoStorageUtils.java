/*
 * Stand-in for JeffMony's VideoDownloader (com.jeffmony.downloader), which no registry serves:
 * sizes as text.
 */
package com.jeffmony.downloader.utils;

import java.util.Locale;

public class VideoStorageUtils {

    private static final String[] UNITS = {"KB", "MB", "GB", "TB"};

    /** 512 gives "512B", 1536 gives "1.50KB"; an unknown (negative) size gives "0B". */
    public static String getSizeStr(long size) {
        if (size < 1024) {
            return Math.max(size, 0) + "B";
        }
        double value = size;
        int unit = -1;
        while (value >= 1024 && unit < UNITS.length - 1) {
            value /= 1024;
            unit++;
        }
        return String.format(Locale.US, "%.2f%s", value, UNITS[unit]);
    }
}
