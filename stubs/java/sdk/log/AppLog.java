// Stand-in for an internal of the Lelink casting SDK (sdk.*): its log, written to logcat.
package sdk.log;

import android.util.Log;

public class AppLog {
    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void error(String tag, Exception e) {
        Log.e(tag, String.valueOf(e), e);
    }
}
