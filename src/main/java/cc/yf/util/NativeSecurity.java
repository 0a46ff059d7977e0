package cc.yf.util;

import android.content.Context;

public class NativeSecurity {
    static {
        // Runs on first use of the class. If the library cannot be loaded, class initialization
        // fails and no method here can be called.
        System.loadLibrary("native-security");
    }

    /**
     * 获取密钥（从 native 层）
     */
    public static native String getSecurityKey(Context context);

    /**
     * 获取 IV（从 native 层）
     */
    public static native String getSecurityIv(Context context);

    /**
     * 获取基础地址（从 native 层）
     */
    public static native String getBaseUrl(Context context);

    /**
     * 加密（native 实现）
     */
    public static native String encrypt(Context context, String hex2keyTime);

    /**
     * 解密（native 实现）
     */
    public static native String decrypt(Context context, String cipherHex);

    /**
     * 用 JSON 配置初始化 native 层
     *
     * @param json 配置的 JSON
     */
    public static native String initBoxConfig(Context context, String json);
}
