// Stand-in for an internal of the Lelink casting SDK (sdk.*): the context the SDK was bound with.
package sdk.appcontext;

import android.content.Context;

import com.hpplay.sdk.source.process.d;

public class AppContextHolder {
    public static Context getContext() {
        return d.F().getContext();
    }
}
