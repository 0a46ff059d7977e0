/*
 * Fetches ad configuration from a server and starts every third-party ad SDK it names, then
 * reports one overall result to an InitListener. init stores the context, config and listener in
 * static fields, builds privacy adapters from the PrivacyController, arms a timeout on the main
 * thread, and fetches the ad list on a new thread. A non-null result is stored here and in
 * AdDataManager, and initSdks then starts each SDK whose source id is non-empty, most of them on
 * their own threads. Each SDK that starts posts a message to messageHandler, which counts them and
 * reports success once the count matches getSdkNum. Because all state is static, a second init
 * replaces the listener and config of the first.
 */
package com.zenriria;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bytedance.sdk.openadsdk.LocationProvider;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTCustomController;
import com.bytedance.sdk.openadsdk.mediation.init.IMediationPrivacyConfig;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsCustomController;
import com.kwad.sdk.api.KsInitCallback;
import com.kwad.sdk.api.SdkConfig;
import com.meishu.sdk.core.AdSdk;
import com.meishu.sdk.core.MSAdConfig;
import com.alratec.ad.k;
import com.alratec.ad.l;
import com.qq.e.comm.managers.GDTAdSdk;
import com.zenriria.util.SdkInitChecker;
import com.zenriria.network.bean.DataBean;
import com.zenriria.net.AdListCallback;
import com.zenriria.net.AdReportApi;

import java.util.List;

/**
 * 广告SDK辅助类
 * 主要作用是广告SDK初始化
 */
public class AdSdkInitializer {
    /** 为了初始化sdk,传递过来的Context */
    private static Context appContext;

    /** 配置 */
    private static AdConfig config;

    /** 回调 */
    private static InitListener listener;

    /** 服务器返回广告数据 */
    private static DataBean dataBean;

    /** 穿山甲隐私配置 */
    private static TTCustomController ttCustomController;

    /** 快手隐私配置 */
    private static KsCustomController ksCustomController;

    /** 美数隐私配置 */
    private static MSAdConfig.CustomController msCustomController;

    /** 章鱼隐私配置 */
    private static l octopusCustomController;

    /**
     * Bound to the main looper, so the timeout runs on the main thread no matter which thread
     * called init.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /** 超时回调 */
    final static Runnable timeoutRunnable =
            new Runnable() {
                @Override
                public void run() {
                    // This runs only if it is not removed within config.getTimeout() ms. It is
                    // removed on full success, on onlyRead, on a null body and on a failed fetch.
                    if (listener != null) {
                        // Code 500 matches the InitListener docs; this can follow a failure an SDK
                        // has already reported, since SDK failures do not remove the timeout.
                        listener.fail(500, "初始化超时");
                    }
                }
            };

    /**
     * Each message counts one SDK that started. init resets it.
     */
    static int counter = 0;

    /** 统计初始化成功的SDK数量，全部成功后回调 */
    @SuppressLint("HandlerLeak")
    private static Handler messageHandler =
            new Handler() {
                // The no-argument Handler binds to the looper of the thread that first loads this
                // class, so counting happens there and not on the SDK threads that send the
                // messages.
                @Override
                public void handleMessage(@NonNull Message msg) {
                    super.handleMessage(msg);
                    // Example: getSdkNum is 3 and three source ids are set. The first two messages
                    // only raise the counter, and the third makes it 3 and reports success. If one
                    // SDK fails instead, the counter stops at 2 and the failure code is followed
                    // by 500 when the timeout fires.
                    counter++;
                    // Success is reported when counter equals getSdkNum exactly, unless the data
                    // is read-only, where it was already reported. If fewer SDKs
                    // start than that, only the timeout reports.
                    if ((counter) == dataBean.getRealSource().getSdkNum()
                            && !dataBean.getRealSource().isOnlyRead()) {
                        // The flag is set before the listener is told, so code running inside
                        // success already sees the SDKs as initialized.
                        SdkInitChecker.setInitialized(true);
                        mainHandler.removeCallbacks(timeoutRunnable);
                        listener.success();
                    }
                }
            };

    // 开始初始化
    static void startInit() {
        initSdks();
    }

    private static void initSdks() {
        // With no data nothing is reported here, and the pending timeout later reports 500.
        if (dataBean == null) {
            return;
        }
        // With read-only data, success is reported before any SDK starts. The SDKs below are still
        // started, and their messages report nothing more because handleMessage checks isOnlyRead.
        if (dataBean.getRealSource().isOnlyRead()) {
            SdkInitChecker.setInitialized(true);
            mainHandler.removeCallbacks(timeoutRunnable);
            listener.success();
        }
        // Only initTouTiao runs on the calling thread; the others start threads, so messages
        // arrive in whatever order the SDKs finish.
        initKuaishou();
        initGdt();
        initTouTiao();
        initOctopus();
        initMeishu();
    }

    private static void initTouTiao() {
        // Each init is skipped when its source id is null or empty, and a skipped SDK sends no
        // message, so getSdkNum must count only the ids that are set.
        if (!TextUtils.isEmpty(dataBean.getRealSource().getSource2())) {
            String source2 = dataBean.getRealSource().getSource2();

            // The conditional yields ttCustomController either way; it is null when init was given
            // no PrivacyController.
            TTAdConfig config =
                    new TTAdConfig.Builder()
                            .appId(source2)
                            .customController(
                                    ttCustomController == null ? null : ttCustomController)
                            .allowShowNotify(true) // 是否允许sdk展示通知栏提示
                            .debug(false) // 是否开启debug
                            .directDownloadNetworkType(4, 3) // 允许直接下载的网络状态集合
                            .supportMultiProcess(false) // 是否支持多进程
                            .useMediation(true) // 是否使用Mediation
                            .build();
            // init must come before start; start's callback either posts one success message or
            // reports code 1.
            TTAdSdk.init(appContext, config);
            TTAdSdk.start(
                    new TTAdSdk.Callback() {
                        @Override
                        public void fail(int code, String msg) {
                            listener.fail(1, msg);
                        }

                        @Override
                        public void success() {
                            messageHandler.sendEmptyMessage(0);
                        }
                    });
        }
    }

    private static void initKuaishou() {
        if (!TextUtils.isEmpty(dataBean.getRealSource().getSource3())) {
            // Runs on its own thread. The init callback in the config below reports code 3 on
            // failure or posts the success message.
            new Thread(
                            new Runnable() {
                                @Override
                                public void run() {
                                    String kssId = dataBean.getRealSource().getSource3();
                                    final SdkConfig config =
                                        new SdkConfig.Builder()
                                            .appId(kssId)
                                            .nightThemeStyleAssetsFileName(
                                                    "ks_adsdk_night_styles.xml") // 夜间模式配置
                                            .showNotification(true) // 是否允许sdk弹出通知栏提示
                                            .debug(false) // 是否开启debug
                                            .customController(ksCustomController)
                                            .setInitCallback(
                                                    new KsInitCallback() {
                                                        @Override
                                                        public void onFail(
                                                                int code, String msg) {
                                                            listener.fail(3, msg);
                                                        }

                                                        @Override
                                                        public void onSuccess() {
                                                            messageHandler.sendEmptyMessage(0);
                                                        }
                                                    })
                                            .build();
                                // init takes the config with its callback, and start then begins
                                // the work whose result that callback reports.
                                KsAdSDK.init(appContext, config);
                                KsAdSDK.start();
                                }
                            })
                    .start();
        }
    }

    /**
     * This SDK gets no result callback: the message is sent as soon as AdSdk.init returns. If init
     * throws, the thread ends and the SDK is never counted.
     */
    private static void initMeishu() {
        if (!TextUtils.isEmpty(dataBean.getRealSource().getSource9())) {
            new Thread(
                            new Runnable() {
                                @Override
                                public void run() {
                                    String source9 = dataBean.getRealSource().getSource9();
                                    MSAdConfig msAdConfig =
                                        new MSAdConfig.Builder()
                                            .appId(source9)
                                            .customController(
                                                    msCustomController == null
                                                            ? null
                                                            : msCustomController)
                                            .enableDebug(true)
                                            .downloadConfirm(1)
                                            .build();
                                AdSdk.init(appContext, msAdConfig);
                                messageHandler.sendEmptyMessage(0);
                                }
                            })
                    .start();
        }
    }

    /**
     * config.getTimeout is read at once and listener is used without null checks, so adConfig and
     * initListener must be non-null.
     */
    public static void init(Context context, AdConfig adConfig, InitListener initListener) {
        appContext = context;
        listener = initListener;
        config = adConfig;

        // Must run after config is assigned, because it reads the PrivacyController from it.
        initCustomControllers();

        // Reset before the timer is armed and the fetch starts, so a new run counts from zero.
        // Messages from a previous run's SDKs can still arrive and raise it.
        counter = 0;
        // The Builder's default is 5000 ms, so without a success or fetch failure by then the
        // listener gets code 500.
        mainHandler.postDelayed(timeoutRunnable, config.getTimeout());
        // 网络
        new Thread(
                        new Runnable() {
                            @Override
                            public void run() {
                        // Only exceptions thrown out of fetchAdList reach the catch below; how
                        // fetchAdList runs its callbacks is not shown.
                        try {
                            new AdReportApi().fetchAdList(adConfig.getUrl(), new AdListCallback() {

                                        @Override
                                        public void onSuccess(DataBean body) {
                                            // The data is stored in this class and in
                                            // AdDataManager before startInit, because initSdks and
                                            // later ad-space lookups read it from there.
                                            if (body != null) {
                                                dataBean = body;
                                                AdDataManager.getInstance().setData(dataBean);
                                                startInit();
                                            } else {
                                                // The timeout is removed here as well.
                                                listener.fail(501, "获取数据失败");
                                                mainHandler.removeCallbacks(timeoutRunnable);
                                            }
                                        }

                                        @Override
                                        public void onFailed() {
                                            // The timeout is removed after this failure.
                                            listener.fail(4, "获取数据失败");
                                            mainHandler.removeCallbacks(timeoutRunnable);
                                        }
                                    });
                        } catch (Exception e) {
                            // The exception path clears config and reports code 5, but it does not
                            // remove the timeout, so code 500 can follow.
                            config = null;
                            listener.fail(5, e.toString());
                        }
                            }
                        })
                .start();
    }

    /**
     * Starts on its own thread: initWithoutStart registers the id, then start reports through the
     * listener, posting a message on success or reporting code 2 with the exception text.
     */
    private static void initGdt() {
        // 初始化广点通
        if (!TextUtils.isEmpty(dataBean.getRealSource().getSource1())) {
            new Thread(
                            new Runnable() {
                                @Override
                                public void run() {
                                    String smartID = dataBean.getRealSource().getSource1();
                                    GDTAdSdk.initWithoutStart(appContext, smartID);
                                    GDTAdSdk.start(
                                        new GDTAdSdk.OnStartListener() {
                                            @Override
                                            public void onStartSuccess() {
                                                messageHandler.sendEmptyMessage(0);
                                            }

                                            @Override
                                            public void onStartFailed(Exception e) {
                                                listener.fail(2, e.toString());
                                            }
                                        });
                                }
                            })
                    .start();
        }
    }

    /**
     * Runs on its own thread. It calls k.c with the context, source6 and octopusCustomController,
     * then counts the SDK as started once that call returns.
     */
    private static void initOctopus() {
        // 初始化章鱼
        if (!TextUtils.isEmpty(dataBean.getRealSource().getSource6())) {
            new Thread(
                            new Runnable() {
                                @Override
                                public void run() {
                                String source6 = dataBean.getRealSource().getSource6();
                                k.c(appContext, source6, octopusCustomController);
                                    messageHandler.sendEmptyMessage(0);
                                }
                            })
                    .start();
        }
    }

    /** 初始化所有的自定义类 */
    private static void initCustomControllers() {
        // With no PrivacyController the adapters keep their earlier values: null on the first run,
        // the previous run's adapters on later ones.
        if (config.getPrivacyController() == null) {
            return;
        }
        // Captured as a final local so that all three anonymous adapters below read the same
        // controller.
        final PrivacyController privacyController = config.getPrivacyController();

        // 快手
        ksCustomController =
                new KsCustomController() {
                    @Override
                    public boolean canReadLocation() {
                        return privacyController.canUseLocation();
                    }

                    @Override
                    public boolean canUsePhoneState() {
                        return privacyController.canUsePhoneState();
                    }

                    @Override
                    public String getImei() {
                        return super.getImei();
                    }

                    @Override
                    public String[] getImeis() {
                        return super.getImeis();
                    }

                    @Override
                    public boolean canUseOaid() {
                        return privacyController.canUseAndroidId();
                    }

                    @Override
                    public String getOaid() {
                        return privacyController.getOaid();
                    }

                    @Override
                    public boolean canUseMacAddress() {
                        return privacyController.canUseWifiState();
                    }

                    @Override
                    public String getMacAddress() {
                        return privacyController.getMacAddress();
                    }

                    @Override
                    public boolean canUseNetworkState() {
                        return privacyController.canUseWifiState();
                    }

                    @Override
                    public Location getLocation() {
                        return privacyController.getLocation();
                    }

                    @Override
                    public boolean canUseStoragePermission() {
                        return privacyController.canUseStoragePermission();
                    }

                    @Override
                    public String getAndroidId() {
                        return super.getAndroidId();
                    }

                    @Override
                    public List<String> getInstalledPackages() {
                        return super.getInstalledPackages();
                    }

                    @Override
                    public boolean canReadInstalledPackages() {
                        return privacyController.canReadInstalledPackages();
                    }
                };

        // 穿山甲
        ttCustomController =
                new TTCustomController() {
                    @Override
                    public boolean isCanUseLocation() {
                        return privacyController.canUseLocation();
                    }

                    @Override
                    @Nullable
                    public LocationProvider getTTLocation() {
                        privacyController.getLocation();
                        throw null;
                    }

                    @Override
                    public boolean isCanUsePhoneState() {
                        return privacyController.canUsePhoneState();
                    }

                    @Override
                    @Nullable
                    public String getDevImei() {
                        return privacyController.getImei();
                    }

                    @Override
                    public boolean isCanUseWifiState() {
                        return privacyController.canUseWifiState();
                    }

                    @Override
                    @Nullable
                    public String getMacAddress() {
                        return privacyController.getMacAddress();
                    }

                    @Override
                    public boolean isCanUseWriteExternal() {
                        return privacyController.canUseStoragePermission();
                    }

                    @Override
                    public boolean isCanUseAndroidId() {
                        return privacyController.canUseAndroidId();
                    }

                    @Override
                    @Nullable
                    public String getAndroidId() {
                        return privacyController.getAndroidId();
                    }

                    @Override
                    @Nullable
                    public String getDevOaid() {
                        return privacyController.getOaid();
                    }

                    // Answers from canReadInstalledPackages, matching the installed-package flag
                    // given to the other adapters.
                    @Override
                    public boolean alist() {
                        return privacyController.canReadInstalledPackages();
                    }

                    @Override
                    @Nullable
                    public IMediationPrivacyConfig getMediationPrivacyConfig() {
                        return super.getMediationPrivacyConfig();
                    }

                    @Override
                    public boolean isCanUsePermissionRecordAudio() {
                        return super.isCanUsePermissionRecordAudio();
                    }
                };

        // 章鱼
        octopusCustomController =
                new l() {
                    @Override
                    public boolean i() {
                        return privacyController.canUsePhoneState();
                    }

                    @Override
                    public String c() {
                        return privacyController.getOaid();
                    }
                };

        // The result is dropped, but the base PrivacyController methods throw
        // NullPointerException, so the given controller must override canReadInstalledPackages or
        // init fails here on the caller's thread.
        privacyController.canReadInstalledPackages();
    }

    /** 初始化回调 */
    public interface InitListener {
        /** 成功 */
        void success();

        /**
         * 错误
         *
         * @param code 错误码 , 1:穿山甲错误, 2:广点通错误, 3:快手错误, 4:获取数据失败, 5:请求时抛出异常, 500:初始化超时, 501:获取数据为空
         * @param msg 错误信息
         */
        void fail(int code, String msg);
    }
}
