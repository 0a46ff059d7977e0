// Stand-in for the GDT (Youlianghui) ad SDK: plain placeholder ads, no network (see standin/AdPlaceholder).
package com.qq.e.ads.nativ;

import android.content.Context;
import android.widget.FrameLayout;

import java.util.Map;

import standin.AdPlaceholder;

/** The feed ad view: render puts the placeholder in it and reports render success. */
public class NativeExpressADView extends FrameLayout {
    private final String posId;
    private final NativeExpressAD.NativeExpressADListener listener;

    NativeExpressADView(Context context, String posId, NativeExpressAD.NativeExpressADListener listener) {
        super(context);
        this.posId = posId;
        this.listener = listener;
    }

    public void render() {
        removeAllViews();
        addView(AdPlaceholder.view(getContext(), () -> listener.onADExposure(this), () -> listener.onADClicked(this)));
        AdPlaceholder.post(() -> listener.onRenderSuccess(this), 0);
    }

    /** The bound ad data; the placeholder is an image ad (pattern type 1), not a video (2). */
    public NativeExpressADView getBoundData() {
        return this;
    }

    public int getAdPatternType() {
        return 1;
    }

    public void setMediaListener(NativeExpressMediaListener mediaListener) {
    }

    public int getECPM() {
        return AdPlaceholder.price(posId);
    }

    public void sendLossNotification(int price, int reason, String winner) {
        AdPlaceholder.notice(posId, "loss " + price);
    }

    public void sendWinNotification(Map<String, Object> info) {
        AdPlaceholder.notice(posId, "win " + info);
    }

    public void destroy() {
        removeAllViews();
    }
}
