package com.google.android.gms.ads.nativead;

/** Stand-in for Google's mobile ads SDK, which is not served here: a plain replacement that lets the app run. */
public class NativeAd {
    private boolean destroyed;

    public void destroy() {
        destroyed = true;
    }

    public boolean isDestroyed() {
        return destroyed;
    }

    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd ad);
    }
}
