// Stand-in for the Octopus ad SDK (obfuscated names): plain placeholder ads, no network (see standin/AdPlaceholder).
package com.alratec.ad.internal.p;

/** Native ad listener: exposure, click, close, a(code) error. */
public interface a_2 {
    void a(int code);
    void onAdClick();
    void onADExposed();
    void onAdClose();
}
