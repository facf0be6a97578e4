// Stand-in for the ad SDK's native-ad cache callback (never called: no ads are cached).
package com.adssdk.util;

public interface AdsCallBack {
    void onNativeAdsCache();
}
