package com.zenriria;

import android.location.Location;

import androidx.annotation.Nullable;

/**
 * 隐私授权控制器
 * 各方法需由子类重写
 */
public class PrivacyController {
    /**
     * 是否允许读取已安装应用列表信息
     *
     * @return true：允许 <br/> false：拒绝
     */
    public boolean canReadInstalledPackages() {
        throw null;
    }

    /**
     * 返回AndroidId
     */
    @Nullable
    public String getAndroidId() {
        throw null;
    }

    /**
     * 返回Imei
     */
    public @Nullable String getImei() {
        throw null;
    }

    /**
     * 返回地理信息
     */
    public Location getLocation() {
        throw null;
    }

    /**
     * 返回Mac地址
     */
    @Nullable
    public String getMacAddress() {
        throw null;
    }

    /**
     * 返回OAID
     */
    @Nullable
    public String getOaid() {
        // The Ks, TT and octopus controllers all take their OAID from here.
        throw null;
    }

    /**
     * 是否允许使用AndroidId
     *
     * @return true：允许 <br/> false：拒绝
     */
    public boolean canUseAndroidId() {
        // The Ks controller also answers its OAID permission with this flag, as well as the TT
        // Android ID check.
        throw null;
    }

    /**
     * 是否允许获取地理信息
     *
     * @return true：允许 <br/> false：拒绝
     */
    public boolean canUseLocation() {
        throw null;
    }


    /**
     * 是否允许读取手机状态和身份
     *
     * @return true：允许 <br/> false：拒绝
     */
    public boolean canUsePhoneState() {
        // The octopus controller's i() returns this value too.
        throw null;
    }

    /**
     * 可以使用wifi
     *
     * @return true：允许 <br/> false：拒绝
     */
    public boolean canUseWifiState() {
        // The Ks controller uses this one flag for both MAC address and network state.
        throw null;
    }

    /**
     * 是否允许读外部存储
     *
     * @return true：允许 <br/> false：拒绝
     */
    public boolean canUseStoragePermission() {
        throw null;
    }
}
