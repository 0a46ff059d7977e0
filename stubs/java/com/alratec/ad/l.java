// Stand-in for the Octopus ad SDK (obfuscated names): plain placeholder ads, no network (see standin/AdPlaceholder).
package com.alratec.ad;

/** Privacy controller: i() may the SDK read the phone state, c() the OAID. */
public interface l {
    boolean i();

    String c();
}
