package com.google.android.gms.ads.nativead;

/** Stand-in for Google's mobile ads SDK, which is not served here: a plain replacement that lets the app run. */
public class NativeAd {
    /** Releases the ad; the stand-in's ads hold nothing. */
    public void destroy() {
    }

    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd ad);
    }
}
