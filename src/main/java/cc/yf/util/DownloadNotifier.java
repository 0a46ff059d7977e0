/*
 * Shows one app-update download notification that moves through start, progress, and then
 * completion or failure, and also launches the APK installer. Every call posts under the same
 * NOTIFICATION_ID, so each step replaces the previous one. The shared builder field carries the
 * settings made by showDownloadStarted into later progress and failure updates. updateProgress
 * throttles posts with lastProgress and lastProgressTime, and cancelNotification clears the
 * notification and that state so the next download starts fresh. When notifications cannot be
 * posted, completion falls back to starting the installer directly.
 */
package cc.yf.util;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import cc.yf.MainActivity;
import cc.yf.R;

import java.io.File;

/**
 * 下载通知管理器
 */
public class DownloadNotifier {
    private static final int NOTIFICATION_ID = 10086;
    private static final String CHANNEL_ID = "app_update_download";
    private static final String CHANNEL_NAME = "应用更新下载";

    private Context context;
    private NotificationManagerCompat notificationManager;
    /**
     * Null until showDownloadStarted or showDownloadComplete builds it. showDownloadFailed does
     * nothing while it is null, and updateProgress creates it on demand.
     */
    private NotificationCompat.Builder builder;
    private long lastProgressTime = 0;
    /**
     * -1 means no progress has been posted yet, so the first update, even at 0%, is never treated
     * as a repeat.
     */
    private int lastProgress = -1;

    public DownloadNotifier(Context context) {
        // Only the application context is kept, so the notifier can outlive the caller's activity.
        this.context = context.getApplicationContext();
        this.notificationManager = NotificationManagerCompat.from(this.context);
        // Creating the channel up front matters on Android 8.0 and later, where a notification
        // posted to a channel that does not exist is not shown.
        createChannel();
    }

    /**
     * 创建安装Intent
     */
    private Intent createInstallIntent(String apkFilePath) {
        // Returns null when the file is missing or building the intent throws, and
        // createInstallPendingIntent then falls back to opening MainActivity.
        try {
            File apkFile = new File(apkFilePath);
            if (!apkFile.exists()) {
                Log.e("DownloadNotification", "APK文件不存在: " + apkFilePath);
                return null;
            }

            Intent installIntent = new Intent(Intent.ACTION_VIEW);
            installIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // FileProvider only hands out a content URI when this authority matches a provider
                // declared by the app. Otherwise getUriForFile throws, and the catch below returns
                // null.
                String authority = context.getPackageName() + ".fileProvider";
                Uri apkUri = FileProvider.getUriForFile(context, authority, apkFile);
                // The installer reads the APK through the content URI, so it must be granted read
                // access. Plain file URIs are used only below Android 7.0.
                installIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                installIntent.setDataAndType(apkUri, "application/vnd.android.package-archive");
            } else {
                installIntent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
            }

            return installIntent;
        } catch (Exception e) {
            Log.e("DownloadNotification", "创建安装Intent失败: " + e.getMessage());
            return null;
        }
    }

    /**
     * 创建安装PendingIntent
     */
    private PendingIntent createInstallPendingIntent(String apkFilePath) {
        Intent installIntent = createInstallIntent(apkFilePath);
        if (installIntent == null) {
            // 如果创建安装Intent失败，创建通用的MainActivity Intent
            installIntent = new Intent(context, MainActivity.class);
            installIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }

        int flags = PendingIntent.FLAG_UPDATE_CURRENT;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags |= PendingIntent.FLAG_IMMUTABLE;
        }

        // Request code 1 keeps this PendingIntent apart from the MainActivity one that
        // showDownloadStarted creates with code 0, so FLAG_UPDATE_CURRENT does not merge them.
        return PendingIntent.getActivity(context, 1, installIntent, flags);
    }

    /**
     * 创建通知渠道
     */
    private void createChannel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                // IMPORTANCE_LOW, with sound, vibration, lights and badge all off, keeps frequent
                // progress updates silent. On Android 8.0 and later this channel importance, not
                // the builder priority, decides how each notification alerts.
                NotificationChannel channel = new NotificationChannel(
                        CHANNEL_ID,
                        CHANNEL_NAME,
                        NotificationManager.IMPORTANCE_LOW // 低重要性
                );
                channel.setDescription("显示应用更新下载进度");
                channel.setShowBadge(false);
                channel.enableVibration(false);
                channel.enableLights(false);
                channel.setSound(null, null);

                NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                if (manager != null) {
                    manager.createNotificationChannel(channel);
                    Log.d("DownloadNotification", "通知渠道创建成功");
                }
            } catch (Exception e) {
                Log.e("DownloadNotification", "创建通知渠道失败: " + e.getMessage());
            }
        }
    }

    /**
     * 格式化文件大小
     */
    private String formatSize(long size) {
        // Units step by 1024 and keep one decimal: 500 gives "500B", 1536 gives "1.5KB", and
        // 5242880 gives "5.0MB".
        if (size < 1024) {
            return size + "B";
        } else if (size < 1024 * 1024) {
            return String.format("%.1fKB", size / 1024.0);
        } else if (size < 1024 * 1024 * 1024) {
            return String.format("%.1fMB", size / 1024.0 / 1024.0);
        } else {
            return String.format("%.1fGB", size / 1024.0 / 1024.0 / 1024.0);
        }
    }

    /**
     * 获取应用名称
     */
    private String getAppName() {
        try {
            return context.getPackageManager()
                    .getApplicationLabel(context.getApplicationInfo())
                    .toString();
        } catch (Exception e) {
            return "应用";
        }
    }

    /**
     * 检查是否有通知权限
     */
    private boolean canPostNotifications() {
        // On Android 13 and later the POST_NOTIFICATIONS runtime permission is checked. Older
        // versions have no such permission, so the user's per-app notification switch is checked
        // instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return ContextCompat.checkSelfPermission(context, android.Manifest.permission.POST_NOTIFICATIONS)
                    == android.content.pm.PackageManager.PERMISSION_GRANTED;
        }
        return notificationManager.areNotificationsEnabled();
    }

    /**
     * 取消通知
     */
    public void cancelNotification() {
        try {
            notificationManager.cancel(NOTIFICATION_ID);
            // Dropping the builder and resetting the throttle state means the next updateProgress
            // rebuilds the notification through showDownloadStarted and posts its first value.
            builder = null;
            lastProgress = -1;
            lastProgressTime = 0;
            Log.d("DownloadNotification", "通知已取消");
        } catch (Exception e) {
            Log.e("DownloadNotification", "取消通知失败: " + e.getMessage());
        }
    }

    /**
     * 安装APK
     */
    public void installApk(String apkFilePath) {
        // Unlike the notification path, this starts the installer immediately. Null, empty or
        // missing paths are logged and ignored.
        if (apkFilePath == null || apkFilePath.isEmpty()) {
            Log.e("DownloadNotification", "APK文件路径为空");
            return;
        }

        try {
            File apkFile = new File(apkFilePath);
            if (!apkFile.exists()) {
                Log.e("DownloadNotification", "APK文件不存在: " + apkFilePath);
                return;
            }

            Intent installIntent = new Intent(Intent.ACTION_VIEW);
            // NEW_TASK is needed because the activity is started from the application context, not
            // from an activity.
            installIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // Android 7.0及以上使用FileProvider
                String authority = context.getPackageName() + ".fileProvider";
                Uri apkUri = FileProvider.getUriForFile(context, authority, apkFile);
                installIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                installIntent.setDataAndType(apkUri, "application/vnd.android.package-archive");
                Log.d("DownloadNotification", "使用FileProvider URI: " + apkUri);
            } else {
                // Android 7.0以下直接使用文件URI
                installIntent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
            }

            context.startActivity(installIntent);
            Log.d("DownloadNotification", "启动安装成功: " + apkFilePath);
        } catch (Exception e) {
            Log.e("DownloadNotification", "安装APK失败: " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * 显示下载完成通知
     */
    public void showDownloadComplete(String apkFilePath) {
        // Without notification rights the installer is launched directly, so a finished download
        // is not left unannounced.
        if (!canPostNotifications()) {
            Log.w("DownloadNotification", "没有通知权限，尝试直接安装");
            installApk(apkFilePath);
            return;
        }

        try {
            String appName = getAppName();
            PendingIntent installPendingIntent = createInstallPendingIntent(apkFilePath);

            // A builder left over from showDownloadStarted is reused and keeps any settings not
            // overwritten below, such as setOnlyAlertOnce(true). A new one is created only if the
            // download was never announced or was cancelled.
            if (builder == null) {
                builder = new NotificationCompat.Builder(context, CHANNEL_ID);
            }

            // setProgress(0, 0, false) removes the bar. With ongoing off and auto-cancel on, the
            // user can dismiss the notification, and tapping it to install also clears it.
            builder.setSmallIcon(R.mipmap.ic_launcher)
                    .setContentTitle(appName + " 下载完成")
                    .setContentText("点击安装更新")
                    .setProgress(0, 0, false)
                    .setOngoing(false)
                    .setAutoCancel(true)
                    .setPriority(NotificationCompat.PRIORITY_HIGH) // 高优先级
                    .setCategory(NotificationCompat.CATEGORY_MESSAGE)
                    .setContentIntent(installPendingIntent);

            try {
                // Kept in its own try so that a failure here loses only the full-screen launch,
                // not the notification posted below.
                builder.setFullScreenIntent(installPendingIntent, true);
            } catch (Exception e) {
                Log.w("DownloadNotification", "设置全屏Intent失败: " + e.getMessage());
            }

            notificationManager.notify(NOTIFICATION_ID, builder.build());
            Log.d("DownloadNotification", "下载完成通知已显示，APK路径: " + apkFilePath);

        } catch (Exception e) {
            Log.e("DownloadNotification", "显示完成通知失败: " + e.getMessage());
            // 即使通知失败，也尝试直接安装
            installApk(apkFilePath);
        }
    }

    /**
     * 显示下载失败通知
     */
    public void showDownloadFailed() {
        // Relies on the builder from an earlier start, progress or completion call, so its icon,
        // channel and tap action carry over. With no builder, nothing is shown.
        if (!canPostNotifications() || builder == null) return;

        try {
            String appName = getAppName();
            builder.setContentTitle(appName + " 下载失败")
                    .setContentText("请重试或使用浏览器下载")
                    .setProgress(0, 0, false)
                    .setOngoing(false)
                    .setAutoCancel(true);

            notificationManager.notify(NOTIFICATION_ID, builder.build());
        } catch (Exception e) {
            Log.e("DownloadNotification", "显示失败通知失败: " + e.getMessage());
        }
    }

    /**
     * 显示下载开始通知
     */
    public void showDownloadStarted() {
        if (!canPostNotifications()) {
            Log.w("DownloadNotification", "没有通知权限");
            return;
        }

        try {
            // 创建一个可点击的Intent，不立即安装
            Intent intent = new Intent(context, MainActivity.class);
            // Tapping the progress notification only brings MainActivity forward. CLEAR_TOP
            // removes activities above an existing instance.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

            int flags = PendingIntent.FLAG_UPDATE_CURRENT;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                flags |= PendingIntent.FLAG_IMMUTABLE;
            }

            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, flags);
            String appName = getAppName();

            // A fresh builder replaces any earlier one. Ongoing stops the user from swiping the
            // notification away, and setOnlyAlertOnce keeps repeated progress posts quiet.
            builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setContentTitle(appName + " 更新下载")
                    .setContentText("准备下载...")
                    .setProgress(100, 0, false)
                    .setOngoing(true)
                    .setAutoCancel(false)
                    .setOnlyAlertOnce(true)
                    .setPriority(NotificationCompat.PRIORITY_LOW) // 低优先级
                    .setCategory(NotificationCompat.CATEGORY_PROGRESS)
                    .setContentIntent(pendingIntent);

            notificationManager.notify(NOTIFICATION_ID, builder.build());
            Log.d("DownloadNotification", "下载通知已显示");
        } catch (Exception e) {
            Log.e("DownloadNotification", "显示通知失败: " + e.getMessage());
        }
    }

    /**
     * 更新下载进度 - 防频繁更新
     */
    public void updateProgress(int progress, long downloaded, long total) {
        if (!canPostNotifications()) return;

        // 如果builder为空，先创建
        if (builder == null) {
            // showDownloadStarted leaves builder null if posting is not allowed or building
            // throws, and in that case no progress is shown.
            showDownloadStarted();
            if (builder == null) return;
        }

        // 控制更新频率：相同进度或更新太频繁时不更新
        long currentTime = System.currentTimeMillis();
        // A repeat of the last value is always skipped, and any other value below 100 within 500
        // ms of the last post is dropped. For example, after 40% is posted at time 1000, 41% at
        // time 1300 is skipped, while 100% at time 1300 is posted.
        if (progress == lastProgress || (currentTime - lastProgressTime < 500 && progress < 100)) {
            return;
        }

        // Both fields are updated only for values that pass the filter, so a dropped value can
        // still be posted by a later call.
        lastProgressTime = currentTime;
        lastProgress = progress;

        try {
            // For example, 42, 1536 and 3145728 yield "下载中 42% (1.5KB/3.0MB)".
            String progressText = String.format("下载中 %d%% (%s/%s)",
                    progress, formatSize(downloaded), formatSize(total));

            builder.setContentText(progressText)
                    .setProgress(100, progress, false);

            notificationManager.notify(NOTIFICATION_ID, builder.build());
        } catch (Exception e) {
            Log.e("DownloadNotification", "更新进度失败: " + e.getMessage());
        }
    }
}
