// Stand-in for Banner (com.youth.banner) OnBannerListener: told the position of a tapped banner page.
package com.youth.banner.listener;

public interface OnBannerListener {
    void OnBannerClick(int position);
}
