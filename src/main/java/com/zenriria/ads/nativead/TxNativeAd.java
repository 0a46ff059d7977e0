/*
 * Loads one express native ad through the NativeExpressAD class and places its view into a
 * container. render shows the ad as it is, and renderWithBid sends a win notice first. The
 * listener given to load handles click, exposure and close events for the whole life of the ad,
 * and load, show and click reports go through AdReportApi. adView and ecpm are fields set by
 * onADLoaded, so reportLoss, render and renderWithBid all need a successful load first.
 */
package com.zenriria.ads.nativead;

import android.app.Activity;
import android.view.ViewGroup;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.nativ.NativeExpressMediaListener;
import com.qq.e.comm.pi.IBidding;
import com.qq.e.comm.util.AdError;
import com.zenriria.ads.AdType;
import com.zenriria.ads.LoadListener;
import com.zenriria.listener.AdError2;
import com.zenriria.listener.NativeListener;
import com.zenriria.net.AdReportApi;
import com.zenriria.util.SdkInitChecker;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TxNativeAd
{
    private NativeExpressADView adView;
    private int ecpm;

    private final String adKey = String.valueOf(AdType.TX.getAdvertisementKey());

    public void load(Activity activity, final String placementId, boolean soundEnabled, final NativeListener nativeListen, final String requestId, final int position, final LoadListener loadListener)
    {
        // Click, exposure and close callbacks use the NativeListener, position and ids captured
        // from this call, even when they fire after render.
        NativeExpressAD nativeExpressAD = new NativeExpressAD(activity, new ADSize(-1, -2), placementId, new NativeExpressAD.NativeExpressADListener()
        {
            @Override
            public void onADClicked(NativeExpressADView nativeExpressADView)
            {
                nativeListen.onClick();
                AdReportApi.reportSuccess(5, 2, "tx_native", placementId, adKey, requestId);
            }

            @Override
            public void onADExposure(NativeExpressADView nativeExpressADView)
            {
                nativeListen.onShow();
                // The exposure report carries the eCPM read in onADLoaded together with the
                // position passed to load.
                AdReportApi.reportSuccessWithCodes(5, 0, "tx_native", placementId, adKey, requestId, ecpm, position);
            }

            @Override
            public void onADClosed(NativeExpressADView nativeExpressADView)
            {
                nativeListen.onClose();
            }

            @Override
            public void onNoAD(AdError adError)
            {
                AdReportApi.reportFailure(5, 3, "tx_native", placementId, adKey, requestId, adError.getErrorCode(), adError.getErrorMsg());
                loadListener.onAdFailed(new AdError2(adError.getErrorCode(),adError.getErrorMsg()));
            }

            @Override
            public void onADLeftApplication(NativeExpressADView nativeExpressADView)
            {

            }

            @Override
            public void onRenderFail(NativeExpressADView nativeExpressADView)
            {

            }

            @Override
            public void onADLoaded(List<NativeExpressADView> list)
            {
                // The previous view is destroyed before the list is checked, so a reload that
                // returns nothing leaves adView null.
                if(adView != null) {
                    adView.destroy();
                    adView = null;
                }

                // A null or empty list is reported to the listener as a failed load.
                if(list == null || list.size() == 0){
                    // An empty list goes only to the listener, without the failure report that
                    // onNoAD sends.
                    loadListener.onAdFailed(new AdError2(-1, "no ad returned"));
                    return;
                }

                adView = list.get(0);
                // The price comes from the view itself and is stored for the exposure report and
                // for renderWithBid.
                ecpm = adView.getECPM();
                AdReportApi.reportSuccess(5, 3, "tx_native", placementId, adKey, requestId);
                loadListener.onAdLoaded(ecpm);
            }

            @Override
            public void onRenderSuccess(NativeExpressADView nativeExpressADView)
            {

            }
        });
        // Video autoplays muted exactly when soundEnabled is false.
        nativeExpressAD.setVideoOption(new VideoOption.Builder().setAutoPlayMuted(!soundEnabled).build());
        AdReportApi.reportSuccess(5, 1, "tx_native", placementId, adKey, requestId);
        // One ad is requested, with load parameters from SdkInitChecker for the native_express
        // type.
        nativeExpressAD.loadAD(1, SdkInitChecker.getLoadAdParams("native_express"));
    }

    /**
     * The parameter shadows the field, so the loss notice sends the price the caller passes in,
     * not this ad's own eCPM.
     */
    public void reportLoss(int ecpm){
        adView.sendLossNotification(ecpm, 1, null);
    }

    public void render(ViewGroup originContainer){
        // The container is emptied first so that the ad view becomes its only child.
        originContainer.removeAllViews();
        // pattern type 2 is a video ad
        if(adView.getBoundData().getAdPatternType()==2)
        {
            // For video ads a media listener is attached before render; none of its handlers take
            // any action.
            adView.setMediaListener(new NativeExpressMediaListener()
            {
                @Override
                public void onVideoInit(NativeExpressADView nativeExpressADView)
                {

                }

                @Override
                public void onVideoLoading(NativeExpressADView nativeExpressADView)
                {

                }

                @Override
                public void onVideoReady(NativeExpressADView nativeExpressADView, long l)
                {

                }

                @Override
                public void onVideoStart(NativeExpressADView nativeExpressADView)
                {

                }

                @Override
                public void onVideoPause(NativeExpressADView nativeExpressADView)
                {

                }

                @Override
                public void onVideoComplete(NativeExpressADView nativeExpressADView)
                {

                }

                @Override
                public void onVideoError(NativeExpressADView nativeExpressADView, AdError adError)
                {

                }

                @Override
                public void onVideoPageOpen(NativeExpressADView nativeExpressADView)
                {

                }

                @Override
                public void onVideoPageClose(NativeExpressADView nativeExpressADView)
                {

                }

                @Override
                public void onVideoCached(NativeExpressADView nativeExpressADView)
                {

                }
            });
        }
        adView.render();
        // The container is checked again just before addView, so adView ends up as its only child.
        if(originContainer.getChildCount() > 0)
            originContainer.removeAllViews();
        originContainer.addView(adView);
    }

    public void renderWithBid(ViewGroup originContainer){
        // Same steps as render, with a win notice added before rendering.
        originContainer.removeAllViews();
        // pattern type 2 is a video ad
        if(adView.getBoundData().getAdPatternType()==2)
        {
            adView.setMediaListener(new NativeExpressMediaListener()
            {
                @Override
                public void onVideoInit(NativeExpressADView nativeExpressADView)
                {

                }

                @Override
                public void onVideoLoading(NativeExpressADView nativeExpressADView)
                {

                }

                @Override
                public void onVideoReady(NativeExpressADView nativeExpressADView, long l)
                {

                }

                @Override
                public void onVideoStart(NativeExpressADView nativeExpressADView)
                {

                }

                @Override
                public void onVideoPause(NativeExpressADView nativeExpressADView)
                {

                }

                @Override
                public void onVideoComplete(NativeExpressADView nativeExpressADView)
                {

                }

                @Override
                public void onVideoError(NativeExpressADView nativeExpressADView, AdError adError)
                {

                }

                @Override
                public void onVideoPageOpen(NativeExpressADView nativeExpressADView)
                {

                }

                @Override
                public void onVideoPageClose(NativeExpressADView nativeExpressADView)
                {

                }

                @Override
                public void onVideoCached(NativeExpressADView nativeExpressADView)
                {

                }
            });
        }
        // The win notice sends this ad's own eCPM as the expected cost price, and it goes out
        // before render and addView.
        Map<String, Object> winMap = new HashMap<>();
        winMap.put(IBidding.EXPECT_COST_PRICE, ecpm);
        adView.sendWinNotification(winMap);
        adView.render();
        if(originContainer.getChildCount() > 0)
            originContainer.removeAllViews();
        originContainer.addView(adView);
    }
}
