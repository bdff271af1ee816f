package com.teltavel.horse;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.nativead.NativeAd;

import kotlin.Unit;

import t1.f_2;
import t1.r_2;

/**
 * Process-wide holder for the interstitial, rewarded and native ad managers. All state is static,
 * so every caller shares the same loaded ads.
 */
public final class AdManager {
    private static final f_2 adRequest;
    private static InterstitialManager interstitialAd;
    private static NativeAdLoader nativeAdLoader;
    private static RewardedAdManager rewardedAd;

    private AdManager() {
    }

    static {
        // Built once in the static initializer and reused for every interstitial, rewarded and
        // native load.
        adRequest = new f_2.a_2().c();
    }

    /**
     * Must run before isInterstitialLoaded, loadInterstitialAd or showInterstitialAd, which all
     * use the manager created here. Calling it again replaces the manager and drops any ad it
     * held.
     */
    public static void init(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        interstitialAd = new InterstitialManager();
        loadInterstitialAd(context);
    }

    public static void loadNativeAd(Context context, Function1<? super NativeAd, Unit> forNativeAdCallback, TemplateView view, View loading) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(forNativeAdCallback, "forNativeAdCallback");
        Intrinsics.checkNotNullParameter(view, "view");
        Intrinsics.checkNotNullParameter(loading, "loading");
        // Each call replaces the previous loader, so only the latest view and callback receive the
        // next ad.
        nativeAdLoader = new NativeAdLoader(context, forNativeAdCallback, view, loading);
        nativeAdLoader.loadAd(adRequest);
    }

    /**
     * Must run before any rewarded method, which use the manager created here. A second call drops
     * the rewarded ad loaded so far.
     */
    public static void initRewardedAd(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        rewardedAd = new RewardedAdManager();
        loadRewardedAd(context);
    }

    /**
     * Reports only whether an ad is held now, not whether a load is still in flight.
     */
    public static boolean isInterstitialLoaded() {
        InterstitialManager mInterstitialAd = interstitialAd;
        if (mInterstitialAd == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mInterstitialAd");
        }
        return mInterstitialAd.isLoaded();
    }

    public static boolean isRewardedLoaded() {
        RewardedAdManager mRewardedAd = rewardedAd;
        if (mRewardedAd == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mRewardedAd");
        }
        return mRewardedAd.isLoaded();
    }

    /**
     * Stays true after a load fails with a network error, until a later load succeeds.
     */
    public static boolean hasRewardedNetworkError() {
        RewardedAdManager mRewardedAd = rewardedAd;
        if (mRewardedAd == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mRewardedAd");
        }
        return mRewardedAd.hasNetworkError();
    }

    public static void loadInterstitialAd(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        InterstitialManager mInterstitialAd = interstitialAd;
        if (mInterstitialAd == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mInterstitialAd");
        }
        mInterstitialAd.load(context, adRequest);
    }

    public static void loadRewardedAd(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        RewardedAdManager mRewardedAd = rewardedAd;
        if (mRewardedAd == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mRewardedAd");
        }
        mRewardedAd.load(context, adRequest);
    }

    public static void showInterstitialAd(Activity activityContext) {
        Intrinsics.checkNotNullParameter(activityContext, "activityContext");
        InterstitialManager mInterstitialAd = interstitialAd;
        if (mInterstitialAd == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mInterstitialAd");
        }
        mInterstitialAd.show(activityContext);
    }

    public static void showRewardedAd(Activity activityContext, r_2 onUserEarnedRewardListener) {
        Intrinsics.checkNotNullParameter(activityContext, "activityContext");
        Intrinsics.checkNotNullParameter(onUserEarnedRewardListener, "onUserEarnedRewardListener");
        RewardedAdManager mRewardedAd = rewardedAd;
        if (mRewardedAd == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mRewardedAd");
        }
        mRewardedAd.show(activityContext, onUserEarnedRewardListener);
    }
}
