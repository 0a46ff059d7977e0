package cc.yf.toupin;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.hpplay.sdk.source.api.p;

import java.util.Collections;

/**
 * Network changes: without a network no device can be reached, so the list is emptied; when the
 * network is back, browsing starts again.
 */
public class NetworkReceiver extends BroadcastReceiver {
    private CastListener castListener;

    public void setCastListener(CastListener castListener) {
        this.castListener = castListener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info != null && info.isConnected()) {
            p.j().t(true, true);
        } else if (castListener != null) {
            castListener.onDevicesFound(Collections.emptyList());
        }
    }
}
