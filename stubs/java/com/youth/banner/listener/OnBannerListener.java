// Stand-in for youth Banner 1.4's OnBannerListener (no registry serves Banner 1.4): a tap on a page.
package com.youth.banner.listener;

public interface OnBannerListener {
    void OnBannerClick(int position);
}
