package com.teltavel.horse;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import kotlin.jvm.internal.Intrinsics;

import k2.b_2;
import k2.c_2;

import t1.l_2;
import t1.m_2;
import t1.r_2;

/**
 * Holds at most one rewarded ad and remembers whether a load failed with a network error.
 */
final class RewardedAdManager {
    private b_2 rewardedAd;
    private boolean networkError;

    private final c_2 loadCallback = new c_2() {
        @Override
        public void a(m_2 adError) {
            Intrinsics.checkNotNullParameter(adError, "adError");

            Log.d("ADS_REWARDED", adError.c());

            rewardedAd = null;

            // Only code 2 sets the flag. Other failures leave it unchanged, so an earlier network
            // error stays reported until a load succeeds.
            if (adError.a() == 2) {
                Log.d("ADS_REWARDED", "onAdFailedToLoad: Network error");
                networkError = true;
            }

            if (adError.a() == 0)
                Log.d("ADS_REWARDED", "onAdFailedToLoad: Internal error");

            Log.d("ADS_REWARDED", "onAdFailedToLoad: code = " +
                    adError.a() + ": " + adError.f());
        }

        @Override
        public void b(b_2 rewardedAd) {
            Intrinsics.checkNotNullParameter(rewardedAd, "rewardedAd");

            Log.d("ADS_REWARDED", "Ad was loaded.");

            RewardedAdManager.this.rewardedAd = rewardedAd;
            rewardedAd.b(showCallback);

            // A successful load clears the network flag left by an earlier failure.
            networkError = false;
        }
    };

    private final l_2 showCallback = new l_2() {
        @Override
        public void e() {
            Log.d("ADS_REWARDED", "Ad showed fullscreen content.");

            // A rewarded ad is shown once, so it is dropped when it goes fullscreen. Load again
            // before the next show.
            rewardedAd = null;
        }

        @Override
        public void c(t1.a_2 adError) {
            Log.d("ADS_REWARDED", "Ad failed to show.");
        }

        @Override
        public void b() {
            Log.d("ADS_REWARDED", "Ad was dismissed.");
        }
    };

    public RewardedAdManager() {
    }

    public final boolean isLoaded() {
        return rewardedAd != null;
    }

    public final boolean hasNetworkError() {
        return networkError;
    }

    public final void load(Context context, t1.f_2 adRequest) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(adRequest, "adRequest");

        b_2.a(context, "YOUR_REWARDED_AD_UNIT_ID", adRequest, loadCallback);
    }

    /**
     * With no ad held, this only logs and the reward listener is never called.
     */
    public final void show(Activity activityContext, r_2 onUserEarnedRewardListener) {
        Intrinsics.checkNotNullParameter(activityContext, "activityContext");
        Intrinsics.checkNotNullParameter(onUserEarnedRewardListener, "onUserEarnedRewardListener");

        b_2 rewardedAd = this.rewardedAd;

        if (rewardedAd != null) {
            rewardedAd.c(activityContext, onUserEarnedRewardListener);
        } else {
            Log.d("ADS_REWARDED", "The rewarded ad wasn't ready yet.");
        }
    }
}
