// Stand-in for the Octopus ad SDK (obfuscated names): plain placeholder ads, no network (see standin/AdPlaceholder).
package com.alratec.ad;

/** Interstitial listener: c() loaded, a(code) failed, d() shown, then click and close. */
public interface h {
    void b(boolean b);
    void a(int code);
    void c();
    void onAdClicked();
    void onAdClosed();
    void d();
}
