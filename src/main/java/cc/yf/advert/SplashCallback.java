package cc.yf.advert;

import android.util.Log;

import com.zenriria.listener.AdError2;
import com.zenriria.listener.FullScreenListener;

/**
 * Listener for the deferred splash load built by SplashDelayTask: it logs show and error events,
 * and forwards errors and the close to the AdCallback kept by its owning task, matching the
 * listener showSplash uses when the SDK is already initialized.
 */
class SplashCallback implements FullScreenListener {
    final SplashDelayTask owner;

    SplashCallback(SplashDelayTask owner) {
        this.owner = owner;
    }

    @Override
    public void onShow() {
        Log.e(AdServiceImpl.tag + " 开屏 ", "成功 ");
    }

    @Override
    public void onError(AdError2 error) {
        Log.e(AdServiceImpl.tag + " 开屏 ", "onError: " + error.toString());
        this.owner.callback.onError(error.toString());
    }

    @Override
    public void onClose() {
        this.owner.callback.onAdClose();
    }

    @Override
    public void onClick() {
    }

    @Override
    public void onLoaded() {

    }
}
