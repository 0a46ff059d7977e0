/*
 * Sends one log entry to the server's report_log endpoint. buildLogParams gathers device, user and
 * app fields through small getters, each of which falls back to a default instead of throwing. It
 * writes every field to logcat before filling the request map. reportLogSync posts that map with
 * RestClient, logs the outcome, and then holds the calling thread for two seconds.
 */
package cc.yf.util;

import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import cc.yf.app.App;
import cc.yf.bean.cms.CmsUserInfo;

import com.lordavo.robot.core.net.RestClient;

import java.util.HashMap;

/**
 *
 * 提供同步上报日志的功能
 */
public class LogReporter {

    /**
     * 构建日志参数
     */
    private static HashMap<String, Object> buildLogParams(String logType, int logLevel,
                                                           String title, String content, String extra) {
        String deviceId = getDeviceId();
        int userId = getUserId();
        String appVersion = getAppVersion();
        String osVersion = getOsVersion();
        String deviceModel = getDeviceModel();

        // 调试日志：打印所有参数
        Log.d("LogReportUtil", "========== buildParams 参数调试 ==========");
        Log.d("LogReportUtil", "log_type: " + logType);
        Log.d("LogReportUtil", "log_level: " + logLevel);
        Log.d("LogReportUtil", "device_id: " + deviceId);
        Log.d("LogReportUtil", "user_id: " + userId);
        Log.d("LogReportUtil", "app_version: " + appVersion);
        Log.d("LogReportUtil", "os_type: android");
        Log.d("LogReportUtil", "os_version: " + osVersion);
        Log.d("LogReportUtil", "device_model: " + deviceModel);
        Log.d("LogReportUtil", "title: " + title);
        Log.d("LogReportUtil", "content length: " + (content != null ? content.length() : 0));
        Log.d("LogReportUtil", "extra: " + extra);
        Log.d("LogReportUtil", "==========================================");

        // Keys are the server's field names. Title and content are always present, as empty
        // strings when null, while extra is sent only when it has text.
        HashMap<String, Object> params = new HashMap<>();
        params.put("log_type", logType);
        params.put("log_level", logLevel);
        params.put("device_id", deviceId);
        params.put("user_id", userId);
        params.put("app_version", appVersion);
        params.put("os_type", "android");
        params.put("os_version", osVersion);
        params.put("device_model", deviceModel);
        // title 为空时使用空字符串
        params.put("title", title != null ? title : "");
        // content 为空时使用空字符串
        params.put("content", content != null ? content : "");
        // extra 可以为空
        if (extra != null && !extra.isEmpty()) {
            params.put("extra", extra);
        }
        return params;
    }

    private static String getDeviceId() {
        try {
            String androidId = Settings.Secure.getString(
                App.getInstance2().getContentResolver(),
                Settings.Secure.ANDROID_ID
            );
            // ANDROID_ID is read through the App instance's content resolver. A null result or any
            // exception yields "unknown".
            return androidId != null ? androidId : "unknown";
        } catch (Exception e) {
            Log.e("LogReportUtil", "getDeviceId error", e);
            return "unknown";
        }
    }

    private static String getDeviceModel() {
        try {
            String manufacturer = android.os.Build.MANUFACTURER;
            String model = android.os.Build.MODEL;
            // Manufacturer and model are joined with a space. If only the model is known it is
            // used alone, and otherwise the value is "unknown".
            if (manufacturer != null && model != null) {
                return manufacturer + " " + model;
            } else if (model != null) {
                return model;
            } else {
                return "unknown";
            }
        } catch (Exception e) {
            return "unknown";
        }
    }

    private static String getOsVersion() {
        try {
            return android.os.Build.VERSION.RELEASE;
        } catch (Exception e) {
            return "unknown";
        }
    }

    private static String getAppVersion() {
        // The reported version is fixed here, not read from the package info.
        return "1.0.5";
    }

    private static int getUserId() {
        try {
            CmsUserInfo userInfo = App.getCmsUserInfo();
            // 0 stands for no signed-in user. It is returned when the user info or its user is
            // missing, or when the lookup throws.
            if (userInfo != null && userInfo.user != null) {
                return userInfo.user.getId();
            }
        } catch (Exception e) {
            Log.e("LogReportUtil", "getUserId error", e);
        }
        return 0;
    }

    /**
     * 同步上报日志（阻塞，必须在工作线程调用）
     */
    public static void reportLogSync(String logType, int logLevel,
                                      String title, String content, String extra) {
        HashMap<String, Object> params = buildLogParams(logType, logLevel, title, content, extra);

        // DEBUG
        Log.d("LogReportUtil", "reportSync params: " + params.toString());

        try {
            // The callbacks only log, and the method returns nothing, so callers cannot tell
            // whether the entry was accepted.
            RestClient.create()
                .url("/api.php/qijiappapi.index/report_log")
                .params(params)
                .success(response -> Log.d("LogReportUtil", "reportSync success response: " + response))
                .failure(() -> Log.e("LogReportUtil", "reportSync failure"))
                .error((code, message) -> Log.e("LogReportUtil", "reportSync error: " + code + ", " + message))
                .build()
                .post();
            // Sleeping 2000 ms after post() blocks the caller, which is why this must run on a
            // worker thread. An interrupt during the sleep is caught and logged like any other
            // exception.
            Thread.sleep(2000);
        } catch (Exception e) {
            Log.e("LogReportUtil", "reportSync exception", e);
        }
    }
}
