// Stand-in for the Octopus ad SDK (obfuscated names): plain placeholder ads, no network (see standin/AdPlaceholder).
package com.alratec.ad;

/** Splash listener: c() loaded, a(code) failed, d() shown, then click, tick and close. */
public interface s {
    void onAdTick(long millisUntilFinished);
    void b(boolean b);
    void d();
    void onAdClicked();
    void onAdClosed();
    void a(int code);
    void c();
}
