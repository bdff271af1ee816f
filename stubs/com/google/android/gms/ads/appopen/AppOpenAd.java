package com.google.android.gms.ads.appopen;

import android.app.Activity;
import android.content.Context;

import t1.Loads;
import t1.f_2;
import t1.l_2;
import t1.m_2;

/** Stand-in for Google's mobile ads SDK, which is not served here: a plain replacement that lets the app run. */
public class AppOpenAd {
    private l_2 callback;

    public static void load(Context context, String unitId, f_2 request, AppOpenAdLoadCallback loadCallback) {
        Loads.answer(new AppOpenAd(), loadCallback::onAdLoaded, loadCallback::onAdFailedToLoad);
    }

    public void setFullScreenContentCallback(l_2 callback) {
        this.callback = callback;
    }

    public void show(Activity activity) {
        Loads.show(callback);
    }

    public abstract static class AppOpenAdLoadCallback {
        public void onAdLoaded(AppOpenAd ad) {
        }

        public void onAdFailedToLoad(m_2 adError) {
        }
    }
}
