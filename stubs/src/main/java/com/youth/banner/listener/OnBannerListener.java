// Stand-in for Youth Banner 1.4 (com.youth.banner), not served for the support library: page click listener.
package com.youth.banner.listener;

public interface OnBannerListener {
    void OnBannerClick(int position);
}
