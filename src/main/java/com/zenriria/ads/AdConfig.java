/*
 * Holds ad request settings that are set on a nested builder and copied into an AdConfig once, in
 * its private constructor; after that the object only exposes getters.
 */
package com.zenriria.ads;

import androidx.annotation.NonNull;

import java.util.Map;

public class AdConfig {
    private String codeId;
    private boolean bidding;
    private Map<String, String> extras;
    private String sessionId;
    public String getCodeId() {
        return codeId;
    }

    public Map<String, String> getExtras() {
        return extras;
    }

    public String getSessionId() {
        return sessionId;
    }

    public boolean isBidding() {
        return bidding;
    }

    // 私有构造函数，强制通过 Builder 构建
    private AdConfig(AdConfigBuilder builder) {
        this.codeId = builder.codeId;
        this.bidding = builder.bidding;
        // The map reference is copied, not the map, so later changes to that map show through
        // getExtras.
        this.extras = builder.extras;
        this.sessionId = builder.sessionId;
    }

    public static class AdConfigBuilder {
        
        /**
         * Only codeId has a setter here; the other fields keep Java defaults (null, false) unless
         * same-package code assigns them directly.
         */
        String codeId;
        boolean bidding;
        Map<String, String> extras;
        String sessionId;

        public AdConfig build() {
            return new AdConfig(this);
        }

        /**
         * 设置广告位ID
         */
        public AdConfigBuilder setCodeId(@NonNull String codeId) {
            this.codeId = codeId;
            return this;
        }

    }


}
