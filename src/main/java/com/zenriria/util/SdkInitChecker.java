/*
 * Holds one process-wide ready flag for the ad SDKs, and hands out the device model, a fixed
 * version string and load parameters carrying the scene.
 */
package com.zenriria.util;

import android.os.Build;

import com.qq.e.comm.constants.LoadAdParams;

import java.util.Collections;

/**
 * 广告SDK初始化状态及上报用的设备信息。AdSdkInitializer sets the state once every SDK has started;
 * the waterfalls check it before loading.
 */
public class SdkInitChecker {
    /**
     * volatile, so a value set on one thread is seen by reads on other threads without locking.
     */
    private static volatile boolean initialized = false;

    public static boolean isInitialized() {
        return initialized;
    }

    public static void setInitialized(boolean initialized) {
        SdkInitChecker.initialized = initialized;
    }

    public static String getPhoneModel() {
        return Build.MODEL;
    }

    /** 广告SDK层的版本，随上报发送 */
    public static String getSdkVersion() {
        return "1.0.0";
    }

    /** 广点通加载参数，带上加载场景（splash、banner、interstitial、native_express、reward_video） */
    public static LoadAdParams getLoadAdParams(String scene) {
        LoadAdParams params = new LoadAdParams();
        // singletonMap is immutable and holds exactly one entry: the scene under the key "scene".
        params.setPassThroughInfo(Collections.singletonMap("scene", scene));
        return params;
    }
}
