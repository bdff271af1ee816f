package com.teltavel.horse;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import kotlin.jvm.internal.Intrinsics;

import d2.b_2;

import t1.l_2;
import t1.m_2;

/**
 * Holds at most one loaded interstitial; null means none is ready.
 */
final class InterstitialManager {
    private d2.a_2 loadedAd;
    private final b_2 loadCallback = new b_2() {
        @Override
        public void a(m_2 adError) {
            Intrinsics.checkNotNullParameter(adError, "adError");

            Log.d("ADS_INTERSTITIAL", "Ad failed to load: " + adError.c());

            // Clears any earlier ad so isLoaded reports false after a failed load.
            loadedAd = null;
        }

        @Override
        public void b(d2.a_2 interstitialAd) {
            Intrinsics.checkNotNullParameter(interstitialAd, "interstitialAd");

            Log.d("ADS_INTERSTITIAL", "Ad was loaded.");

            loadedAd = interstitialAd;
            interstitialAd.b(showCallback);
        }
    };
    private final l_2 showCallback = new l_2() {
        @Override
        public void e() {
            Log.d("ADS_INTERSTITIAL", "Ad showed fullscreen content.");

            // An ad is shown once, so it is dropped as soon as it goes fullscreen. A new load is
            // needed before the next show.
            loadedAd = null;
        }

        @Override
        public void c(t1.a_2 adError) {
            Log.d("ADS_INTERSTITIAL", "Ad failed to show.");
        }

        @Override
        public void b() {
            Log.d("ADS_INTERSTITIAL", "Ad was dismissed.");
        }
    };

    public InterstitialManager() {
    }

    public final boolean isLoaded() {
        return loadedAd != null;
    }

    public final void load(Context context, t1.f_2 adRequest) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(adRequest, "adRequest");

        // The load finishes later through loadCallback, which sets or clears loadedAd and hands a
        // loaded ad the show callback.
        d2.a_2.a(context, "YOUR_INTERSTITIAL_AD_UNIT_ID", adRequest, loadCallback);
    }

    /**
     * Only logs when no ad is held, so callers can check isLoaded first.
     */
    public final void show(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activityContext");

        d2.a_2 interstitialAd = loadedAd;

        if (interstitialAd != null) {
            interstitialAd.d(activity);
        } else {
            Log.d("ADS_INTERSTITIAL", "The interstitial ad wasn't ready yet.");
        }
    }
}
