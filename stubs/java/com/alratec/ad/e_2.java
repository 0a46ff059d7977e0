// Stand-in for the Octopus ad SDK (obfuscated names): plain placeholder ads, no network (see standin/AdPlaceholder).
package com.alratec.ad;

/** Banner load listener: b(response) loaded, a(code) failed. */
public interface e_2 {
    void a(int code);
    void b(NativeAdResponse response);
}
