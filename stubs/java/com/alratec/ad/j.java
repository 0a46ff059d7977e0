// Stand-in for the Octopus ad SDK (obfuscated names): plain placeholder ads, no network (see standin/AdPlaceholder).
package com.alratec.ad;

/** Native ad load listener: b(response) loaded, a(code) failed. */
public interface j {
    void a(int code);
    void b(NativeAdResponse response);
}
