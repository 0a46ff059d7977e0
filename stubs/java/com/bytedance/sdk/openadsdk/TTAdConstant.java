// Stand-in for the CSJ (Pangle) ad SDK: plain placeholder ads, no network (see standin/AdPlaceholder).
package com.bytedance.sdk.openadsdk;

public class TTAdConstant {
    public enum RitScenes {
        CUSTOMIZE_SCENES
    }
}
