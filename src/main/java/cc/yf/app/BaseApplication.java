package cc.yf.app;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * The application base: holds the running instance and shows toasts from any thread.
 */
public class BaseApplication extends Application {
    public static BaseApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static BaseApplication getInstance() {
        return instance;
    }

    /**
     * Shows a short toast on the main thread, so callbacks of network threads may call it too.
     */
    public static void showToast(String msg) {
        new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(instance, msg, Toast.LENGTH_SHORT).show());
    }
}
