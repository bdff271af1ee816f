package com.teltavel.horse

import android.app.Activity
import android.app.Application
import android.util.Log
import com.google.android.gms.ads.appopen.AppOpenAd
import t1.a_2
import t1.f_2
import t1.l_2
import t1.m_2

class AppMetrica : Application() {

    private var appOpenAd: AppOpenAd? = null

    override fun onCreate() {
        super.onCreate()
        loadAppOpenAd()
    }

    private fun loadAppOpenAd() {
        AppOpenAd.load(this, "YOUR_APP_OPEN_AD_UNIT_ID", f_2.a_2().c(), object : AppOpenAd.AppOpenAdLoadCallback() {
            override fun onAdLoaded(ad: AppOpenAd) {
                appOpenAd = ad
            }

            override fun onAdFailedToLoad(adError: m_2) {
                Log.d("ADS_APP_OPEN", "Ad failed to load: ${adError.c()}")
            }
        })
    }

    /**
     * Shows the app-open ad once and loads the next; onDone runs when it is dismissed, fails to
     * show, or when none has loaded.
     */
    fun showAppOpenAd(activity: Activity, onDone: () -> Unit) {
        val ad = appOpenAd ?: return onDone()
        appOpenAd = null
        ad.setFullScreenContentCallback(object : l_2() {
            override fun e() {
                Log.d("ADS_APP_OPEN", "Ad showed fullscreen content.")
            }

            override fun b() {
                onDone()
                loadAppOpenAd()
            }

            override fun c(adError: a_2) {
                onDone()
                loadAppOpenAd()
            }
        })
        ad.show(activity)
    }
}
