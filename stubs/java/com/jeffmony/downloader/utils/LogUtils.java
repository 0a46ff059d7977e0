/*
 * Stand-in for JeffMony's VideoDownloader (com.jeffmony.downloader), which no registry serves:
 * writes to the Android log.
 */
package com.jeffmony.downloader.utils;

import android.util.Log;

public class LogUtils {

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
