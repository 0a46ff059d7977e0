// Stand-in for the CSJ (Pangle) ad SDK: plain placeholder ads, no network (see standin/AdPlaceholder).
package com.bytedance.sdk.openadsdk;

public interface TTAdDislike {
    interface DislikeInteractionCallback {
        void onSelected(int position, String value, boolean enforce);
        void onCancel();
        void onShow();
    }
}
