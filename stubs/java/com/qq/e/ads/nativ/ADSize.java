// Stand-in for the GDT (Youlianghui) ad SDK: plain placeholder ads, no network (see standin/AdPlaceholder).
package com.qq.e.ads.nativ;

public class ADSize {
    public ADSize(int width, int height) {
    }
}
