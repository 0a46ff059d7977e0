/*
 * Shows an app-update prompt that downloads an APK, shows its progress and hands the file to the
 * system installer. A caller builds it with an Activity context and sets the version and message.
 * It then either reuses an earlier package through findExistingApk and showInstallReady, or binds
 * the update button with setOnUpGredeCLick and starts beginDownload. RestClient callbacks write
 * the shared state (downloading, apkReady, apkFile), switch to the UI thread to change buttons and
 * status text, and mirror progress through DownloadNotifier. View fields are filled only in
 * onCreate, so any method that touches them without a null check needs the dialog created first.
 */
package cc.yf.ui.dialog;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.core.content.pm.PackageInfoCompat;
import androidx.core.graphics.ColorUtils;

import cc.yf.R;
import cc.yf.app.App;
import cc.yf.app.BaseApplication;
import cc.yf.util.DownloadNotifier;

import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.lordavo.robot.core.net.RestClient;
import com.lordavo.robot.core.net.callback.IDownload;
import com.lordavo.robot.core.net.callback.IError;
import com.lordavo.robot.core.net.callback.IFailure;
import com.lordavo.robot.core.net.callback.ISuccess;
import com.lordavo.robot.core.net.download.SaveFileTaskNew;

import java.io.File;
import java.util.HashMap;

public class UpdateDialog extends Dialog {
    private TextView skipButton;
    private TextView updateButton; // 更新/安装/重新下载按钮
    private TextView progressText;
    private TextView messageView;
    private TextView statusText;
    private TextView versionText;
    private TextView browserButton;
    private LinearProgressIndicator progressIndicator;
    private Activity activity;
    /**
     * True from beginDownload until a success, error or failure callback. While set, the skip
     * button and setOnUpGredeCLick only show a toast.
     */
    private boolean downloading;
    /**
     * When true, onCreate hides the skip button.
     */
    private boolean forceUpdate;
    private int themeColor;
    /**
     * Pale version of themeColor, used as the progress bar track.
     */
    private int trackColor;
    private String version;
    private DownloadNotifier notifyHelper;
    private File apkFile = null; // 确保初始化为null
    /**
     * Set together with apkFile by findExistingApk or a finished download, and read by
     * setOnUpGredeCLick and showInstallReady.
     */
    private boolean apkReady = false; // 标记APK是否准备好

    // 布局组件
    private LinearLayout submitLayout;
    private LinearLayout progressLayout;

    /**
     * The context is cast to Activity, so a non-Activity context throws ClassCastException here.
     * The activity is later used for runOnUiThread, permission requests and lifecycle checks.
     */
    public UpdateDialog(Context context, boolean forceUpdate) {
        super(context, R.style.loadDialog);
        this.forceUpdate = forceUpdate;
        this.activity = (Activity) context;
        initColors(context); // 初始化主题颜色
        this.notifyHelper = new DownloadNotifier(context);
    }

    /**
     * Scales saturation, capped at 1, and lightness, clamped to 0..1, in HSL space. For example, s
     * 0.8 and l 0.5 with factors 1.1 and 0.85 become 0.88 and 0.425.
     */
    private int adjustColor(int color, float saturationFactor, float lightnessFactor) {
        float[] hsl = new float[3];
        ColorUtils.colorToHSL(color, hsl);
        hsl[1] = Math.min(1.0f, hsl[1] * saturationFactor);
        hsl[2] = Math.max(0.0f, Math.min(1.0f, hsl[2] * lightnessFactor));
        return ColorUtils.HSLToColor(hsl);
    }

    private void applyTheme() {
        // 标题背景渐变
        View tvTitle = findViewById(R.id.view_header_bg);
        // Two equal stops give a flat fill, but a GradientDrawable is still needed so that
        // per-corner radii can be set below.
        GradientDrawable headerBg = new GradientDrawable(
                GradientDrawable.Orientation.TL_BR,
                new int[]{
                        themeColor,
                        themeColor // 不进行高亮处理
                }
        );
        float density = getContext().getResources().getDisplayMetrics().density;
        float radius = 16 * density;
        // The eight values are x/y pairs for top-left, top-right, bottom-right and bottom-left, so
        // only the top corners are rounded. At density 3 the radius is 48px.
        headerBg.setCornerRadii(new float[]{radius, radius, radius, radius, 0, 0, 0, 0});
        tvTitle.setBackground(headerBg);

        // 城市图片单调处理 - 使用单色调滤镜
        ImageView ivCity = findViewById(R.id.iv_city);
        // Only the alpha of this black matters to blendColor: 80/255 ≈ 0.31, so the tint is
        // themeColor darkened by about 31%.
        int viewLight = Color.argb(80,0,0,0);
        // ImageView.setColorFilter(int) tints the image with one solid color in SRC_ATOP mode.
        ivCity.setColorFilter(blendColor(themeColor, viewLight)); // 使用主题色单色调滤镜

        // 进度条
        progressIndicator.setIndicatorColor(themeColor);
        progressIndicator.setTrackColor(trackColor);

        // 进度文字
        progressText.setTextColor(themeColor);
        browserButton.setTextColor(themeColor);

        // 按钮背景
        GradientDrawable skipBg = new GradientDrawable();
        skipBg.setColor(0xFFFFFFFF);
        // Stroke width is 1.5dp truncated to whole pixels. At density 2.75 that is 4.125, which
        // becomes 4px.
        skipBg.setStroke((int) (1.5f * density), themeColor);
        skipBg.setCornerRadius(25 * density);
        skipButton.setBackground(skipBg);
        skipButton.setTextColor(themeColor);

        GradientDrawable bg = new GradientDrawable();
        bg.setColor(themeColor); // 按钮背景不进行高亮处理
        bg.setCornerRadius(25 * density);
        updateButton.setBackground(bg);
    }


    /**
     * Mixes the two colors linearly, using color2's alpha as the weight for color2. The result is
     * always opaque. Example: a red channel of 200 with 80-alpha black gives 200 × (1 − 0.3137) ≈
     * 137.
     */
    private int blendColor(int color1, int color2) {
        float ratio = Color.alpha(color2) / 255f;
        int red = (int) (Color.red(color1) * (1 - ratio) + Color.red(color2) * ratio);
        int green = (int) (Color.green(color1) * (1 - ratio) + Color.green(color2) * ratio);
        int blue = (int) (Color.blue(color1) * (1 - ratio) + Color.blue(color2) * ratio);
        return Color.rgb(red, green, blue);
    }

    /**
     * Takes the text after the last slash, cuts off any query string and makes sure the name ends
     * in .apk. So "a/b/app-v2.apk?t=1" gives "app-v2.apk" and "a/b/latest" gives "latest.apk". The
     * exact-name check in findExistingApk only succeeds if the saved file has this same name.
     */
    private String fileNameFromUrl(String url) {
        try {
            String fileName = url.substring(url.lastIndexOf("/") + 1);
            if (fileName.contains("?")) {
                fileName = fileName.substring(0, fileName.indexOf("?"));
            }
            if (!fileName.endsWith(".apk")) {
                fileName = fileName + ".apk";
            }
            return fileName;
        } catch (Exception e) {
            // A null url throws NullPointerException inside the try, so it falls back to this
            // fixed name.
            return "update.apk";
        }
    }

    private void initColors(Context context) {
        themeColor = ContextCompat.getColor(context, R.color.app_theme);
        adjustColor(themeColor, 1.1f, 0.85f); // 不用
        // Each channel moves 85% of the way toward 255: channel 0 becomes 216 and channel 200
        // becomes 246.
        trackColor = lightenColor(themeColor, 0.85f); // 浅色轨道
    }

    /**
     * Raises each RGB channel by factor times its distance to 255. Alpha is dropped, so the result
     * is opaque.
     */
    private int lightenColor(int color, float factor) {
        int r = Color.red(color);
        int g = Color.green(color);
        int b = Color.blue(color);

        r = (int) (r + (255 - r) * factor);
        g = (int) (g + (255 - g) * factor);
        b = (int) (b + (255 - b) * factor);

        return Color.rgb(r, g, b);
    }

    /**
     * From API 33 on, notifications need a runtime permission. If it is missing, it is requested
     * with code 1001 and no start notification is shown now. The reply goes to the activity, not
     * to this dialog.
     */
    private void requestNotificationPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ContextCompat.checkSelfPermission(activity, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.POST_NOTIFICATIONS}, 1001);
            } else if (notifyHelper != null) {
                notifyHelper.showDownloadStarted();
            }
        } else {
            if (notifyHelper != null) {
                notifyHelper.showDownloadStarted();
            }
        }
    }

    /**
     * Can be called before or after onCreate: the value is kept and onCreate applies it if the
     * text view does not exist yet.
     */
    public void setVersion(String version) {
        this.version = version;
        if (versionText != null) {
            versionText.setText("v" + version);
        }
    }

    public void setBrowserVisible(boolean visible) {
        if (browserButton != null) {
            browserButton.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Does nothing unless apkReady is set, typically after findExistingApk returned true. It shows
     * the progress row but hides the bar and percentage so only the status line appears. It does
     * not rebind the button's click.
     */
    public void showInstallReady() {

        if (updateButton != null && apkReady) {
            updateButton.setText("去安装");
            statusText.setText("安装包已下载完成");
            statusText.setTextColor(Color.parseColor("#4CAF50"));

            // 隐藏进度条和进度文字
            progressLayout.setVisibility(View.VISIBLE);
            progressIndicator.setVisibility(View.GONE);
            progressText.setVisibility(View.GONE);
        }
    }

    /**
     * Downloads into the app-specific files directory with an empty parameter map. Each callback
     * updates shared state and then the views on the UI thread, and downloadNew at the end starts
     * the request.
     */
    public void downloadApk(String url) {
        String packageName = App.getInstance2().getPackageName();
        Log.d("Package Name", packageName);

        HashMap<String, Object> params = new HashMap<>();
        RestClient.create()
                .params(params)
                .url(url)
                .dir("Android/data/" + packageName + "/files/")
                .extension("apk")
                .success(new ISuccess() {
                    @Override
                    public void onSuccess(String response) {
                        // 设置apkFile
                        apkFile = new File(response);
                        apkReady = true;

                        // 显示下载完成通知
                        if (notifyHelper != null) {
                            notifyHelper.showDownloadComplete(response);
                        }

                        // View changes go through runOnUiThread so they run on the main thread
                        // whatever thread the callback uses.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                downloading = false;
                                updateButton.setText("去安装");
                                updateButton.setClickable(true);

                                statusText.setText("下载完成，点击安装");
                                statusText.setTextColor(Color.parseColor("#4CAF50"));

                                // 隐藏进度相关组件
                                progressIndicator.setVisibility(View.GONE);
                                progressText.setVisibility(View.GONE);

                                // 设置按钮点击事件
                                updateButton.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        installApk2(getContext(), apkFile);
                                        // 安装时取消通知
                                        if (notifyHelper != null) {
                                            notifyHelper.cancelNotification();
                                        }
                                    }
                                });

                                // 自动弹出安装
                                if (!activity.isFinishing() && !activity.isDestroyed()) {
                                    updateButton.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            installApk2(getContext(), apkFile);
                                        }
                                    }, 800);
                                }
                            }
                        });
                    }
                })
                .download(new IDownload() {
                    @Override
                    public void IDownloadListener(SaveFileTaskNew.Progress info) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Casting before dividing keeps the fraction. For example,
                                // 3,000,000 of 12,000,000 bytes gives 25.0, so the bar shows 25
                                // and the text "25.00%".
                                float progress = (float) info.downloadedSize / info.totalSize * 100;
                                progressIndicator.setProgress((int) progress);
                                // String.format uses the default locale, so some locales show a
                                // comma as the decimal separator.
                                progressText.setText(String.format("%.2f", progress) + "%");
                                // 更新通知进度
                                if (notifyHelper != null) {
                                    notifyHelper.updateProgress((int) progress, info.downloadedSize, info.totalSize);
                                }
                            }
                        });
                    }
                })
                .error(new IError() {
                    // The error path hides the bar and percentage, offers the browser button and
                    // sets the button to retry. The failure path below changes only the button,
                    // status and browser button.
                    @Override
                    public void onError(int code, String msg) {
                        downloading = false;
                        // 显示下载失败通知
                        if (notifyHelper != null) {
                            notifyHelper.showDownloadFailed();
                        }
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                progressIndicator.setVisibility(View.GONE);
                                progressText.setVisibility(View.GONE);
                                updateButton.setClickable(true);
                                updateButton.setText("重新下载");
                                statusText.setTextColor(Color.parseColor("#FF5252"));
                                statusText.setText("下载失败，请重试或使用浏览器下载");
                                // 显示浏览器下载按钮
                                browserButton.setVisibility(View.VISIBLE);
                            }
                        });
                    }
                })
                .failure(new IFailure() {
                    @Override
                    public void onFailure() {
                        downloading = false;
                        // 显示下载失败通知
                        if (notifyHelper != null) {
                            notifyHelper.showDownloadFailed();
                        }
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                updateButton.setText("重新下载");
                                updateButton.setClickable(true);
                                statusText.setTextColor(Color.parseColor("#FF5252"));
                                // 显示浏览器下载按钮
                                browserButton.setVisibility(View.VISIBLE);
                                statusText.setText("下载失败，请重试或使用浏览器下载");
                            }
                        });
                    }
                })
                .build()
                .downloadNew();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_update_scan);

        // 初始化布局组件
        submitLayout = findViewById(R.id.ll_submit);
        progressLayout = findViewById(R.id.ll_progressindicator);
        // Progress stays hidden until beginDownload or showInstallReady shows it.
        progressLayout.setVisibility(View.GONE);

        // 使用findViewById获取控件
        messageView = findViewById(R.id.tv_update_msg);
        statusText = findViewById(R.id.tv_download_status);
        skipButton = findViewById(R.id.tv_update_iss);
        progressIndicator = findViewById(R.id.linear_determinate);
        browserButton = findViewById(R.id.tv_browser_download);
        progressText = findViewById(R.id.tv_download_progress);
        versionText = findViewById(R.id.tv_version);
        updateButton = findViewById(R.id.tv_update);

        // 应用主题
        applyTheme();

        // 设置版本号
        if (version != null) {
            versionText.setText("v" + version);
        }

        if (forceUpdate) {
            skipButton.setVisibility(View.GONE);
        } else {
            skipButton.setVisibility(View.VISIBLE);
        }

        // While downloading, skip only shows a toast. With forceUpdate it shows a reminder toast
        // and still dismisses.
        skipButton.setOnClickListener(v -> {
            if(downloading) {
                BaseApplication.showToast("正在下载中...");
                return;
            }

            if(forceUpdate) {
                BaseApplication.showToast("请下载最新版本...");
            }
            dismiss();
        });

        // Back presses and outside touches cannot close the dialog; only skip or the caller can.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    /**
     * First checks for a non-empty file with the exact name derived from the url, without
     * comparing versions. Otherwise it takes the most recently modified APK in the same directory
     * that isNewerOwnApk accepts. On no match or any exception, it clears apkReady and apkFile and
     * returns false.
     */
    public boolean findExistingApk(String url) {
        try {
            String packageName = App.getInstance2().getPackageName();
            String extStoragePath = Environment.getExternalStorageDirectory().getPath();
            String apkDir = extStoragePath + "/Android/data/" + packageName + "/files/";
            String apkName = fileNameFromUrl(url);

            // 检查精确匹配文件
            File apkFileCandidate = new File(apkDir, apkName);
            if (apkFileCandidate.exists() && apkFileCandidate.length() > 0) {
                apkFile = apkFileCandidate;
                apkReady = true;
                Log.d("UpdateDialog", "APK已存在: " + apkFile.getAbsolutePath());
                return true;
            }

            // 检查文件夹中所有APK文件
            File dir = new File(apkDir);
            if (dir.exists() && dir.isDirectory()) {
                File[] files = dir.listFiles((dir1, name) -> name.endsWith(".apk"));

                if (files != null && files.length > 0) {
                    // 找到最新的本应用更高版本APK文件（按修改时间）
                    File newestFile = null;
                    for (File file : files) {
                        // Ties on lastModified keep the first qualifying file in listFiles order.
                        if (isNewerOwnApk(file) && (newestFile == null || file.lastModified() > newestFile.lastModified())) {
                            newestFile = file;
                        }
                    }

                    if (newestFile != null) {
                        apkFile = newestFile;
                        apkReady = true;
                        Log.d("UpdateDialog", "找到已下载APK: " + apkFile.getAbsolutePath());
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            Log.e("UpdateDialog", "检查APK失败: " + e.getMessage());
        }

        apkReady = false;
        apkFile = null;
        return false;
    }

    /**
     * Returns true only if the archive parses, declares this app's package and has a higher long
     * version code than the installed one. Installed 41 with archive 42 gives true; archive 41
     * gives false. Any exception also gives false.
     */
    private boolean isNewerOwnApk(File file) {
        try {
            PackageManager pm = getContext().getPackageManager();
            String packageName = getContext().getPackageName();
            PackageInfo archive = pm.getPackageArchiveInfo(file.getAbsolutePath(), 0);
            if (archive == null || !packageName.equals(archive.packageName)) {
                return false;
            }
            PackageInfo installed = pm.getPackageInfo(packageName, 0);
            return PackageInfoCompat.getLongVersionCode(archive) > PackageInfoCompat.getLongVersionCode(installed);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Sets downloading first, so skip and setOnUpGredeCLick refuse while the request is running.
     * The notification permission check runs before the download starts, so the start notification
     * can be shown when already allowed.
     */
    public void beginDownload(String url){
        downloading = true;
        // 重置状态
        statusText.setText("正在下载...");
        progressLayout.setVisibility(View.VISIBLE);
        progressIndicator.setVisibility(View.VISIBLE);
        progressText.setVisibility(View.VISIBLE);
        submitLayout.setVisibility(View.VISIBLE);

        // 更新按钮状态
        updateButton.setText("下载中...");
        updateButton.setClickable(false);

        // 隐藏浏览器下载
        browserButton.setVisibility(View.GONE);

        // 请求通知权限
        requestNotificationPermission();
        downloadApk(url);
    }

    public void setOnBrowserDownloadCLick(View.OnClickListener upGradeCLick) {
        browserButton.setOnClickListener(upGradeCLick);
    }

    /**
     * The listener is chosen at call time: a ready APK binds direct install, and the caller's
     * listener is ignored. While downloading, the call is dropped with a toast.
     */
    public void setOnUpGredeCLick(View.OnClickListener upGradeCLick) {
        if (downloading) {
            BaseApplication.showToast("正在下载中...");
            return;
        }

        if (apkReady && apkFile != null) {
            // APK已准备好，点击直接安装
            updateButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    installApk2(getContext(), apkFile);
                }
            });
        } else {
            // APK未准备好，执行下载逻辑
            updateButton.setOnClickListener(upGradeCLick);
        }
    }

    /**
     * Returns silently on a null context. FLAG_ACTIVITY_NEW_TASK lets the install activity start
     * from any context, not only an Activity.
     */
    public void installApk2(Context context, File apkFile) {
        if (context == null)
            return;
        // The authority is the package name plus ".fileProvider". getUriForFile throws
        // IllegalArgumentException if no FileProvider with that authority covers the file's
        // directory. It runs on every API level, even though only API 24+ uses the content uri.
        Uri apkUri = FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".fileProvider", apkFile);
        Intent install = new Intent(Intent.ACTION_VIEW);
        install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // From API 24 on, the installer gets a content uri with a read grant. Below that, a plain
        // file uri is used.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            install.setDataAndType(apkUri, "application/vnd.android.package-archive");
        } else {
            install.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
        }
        Log.i("DOWNLOAD", "installApk() startActivity(intent)");
        context.startActivity(install);
    }

    public void setMessage(String message) {
        // Html.fromHtml treats raw newlines as whitespace, so they become <br> to keep line
        // breaks: "a\nb" becomes "a<br>b". A null message throws NullPointerException here.
        message = message.replaceAll("\n", "<br>");
        Spanned spanned;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            spanned = Html.fromHtml(message, Html.FROM_HTML_MODE_LEGACY);
        } else {
            spanned = Html.fromHtml(message);
        }
        messageView.setText(spanned);
    }
}
