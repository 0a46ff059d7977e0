package cc.yf.app;

import cc.yf.util.NativeSecurity;

/**
 * Constants of the app.
 */
public class AppConstants {
    /**
     * The backend base address, which relative image paths are resolved against. It is read from
     * the native library on first use of this class, after the application has started.
     */
    public static String fallbackUrl = NativeSecurity.getBaseUrl(BaseApplication.getInstance());
}
