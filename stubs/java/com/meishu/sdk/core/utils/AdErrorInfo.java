// Stand-in for the Meishu ad SDK: plain placeholder ads, no network (see standin/AdPlaceholder).
package com.meishu.sdk.core.utils;

import standin.AdPlaceholder;

public class AdErrorInfo {
    private final int code;
    private final String message;

    public AdErrorInfo(int code, String message) {
        this.code = code;
        this.message = message;
    }

    /** The answer to a load whose pid says "nofill". */
    public static AdErrorInfo noFill() {
        return new AdErrorInfo(AdPlaceholder.NO_FILL, "no fill");
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
