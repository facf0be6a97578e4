// Stand-in for the ad SDK's manager: shows no ads; ad containers are hidden.
package com.adssdk;

import android.view.View;

import java.util.HashSet;
import java.util.Set;

public class AdsManager {
    private static final AdsManager INSTANCE = new AdsManager();

    // Keys of cached native ads; nothing is ever cached, so this stays empty.
    private final Set<String> nativeAdKeys = new HashSet<>();

    public static AdsManager getInstance() {
        return INSTANCE;
    }

    public void invalidate(String key) {
        nativeAdKeys.remove(key);
    }

    public void showBannerAd(View container) {
        container.setVisibility(View.GONE);
    }

    public void showNativeAd(View container, int adLayout) {
        container.setVisibility(View.GONE);
    }
}
