// Stand-in for the Octopus ad SDK (obfuscated names): plain placeholder ads, no network (see standin/AdPlaceholder).
package com.alratec.ad;

/** Reward video listener: g() loaded, b(code) failed, f() shown, a() click, c() played, d() reward, h() close. */
public interface p {
    void a();
    void f();
    void h();
    void b(int code);
    void g();
    void c();
    void d(n reward);
    void e(boolean b);
}
