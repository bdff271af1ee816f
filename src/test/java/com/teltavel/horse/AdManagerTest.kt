package com.teltavel.horse

import android.app.Activity
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import t1.Loads
import t1.r_2

@RunWith(RobolectricTestRunner::class)
class AdManagerTest {
    private lateinit var activity: Activity

    @Before
    fun setUp() {
        freshApp()
        activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    }

    @Test
    fun interstitialLoadsShowsOnceAndIsDropped() {
        AdManager.init(activity)
        assertFalse(AdManager.isInterstitialLoaded())
        idle()
        assertTrue(AdManager.isInterstitialLoaded())
        AdManager.showInterstitialAd(activity)
        assertFalse(AdManager.isInterstitialLoaded())
    }

    @Test
    fun rewardedShowGrantsRewardAndDropsAd() {
        AdManager.initRewardedAd(activity)
        idle()
        var rewarded = false
        AdManager.showRewardedAd(activity, r_2 { rewarded = true })
        assertTrue(rewarded)
        assertFalse(AdManager.isRewardedLoaded())
    }

    @Test
    fun rewardedNetworkErrorStaysUntilALoadSucceeds() {
        Loads.failWith(2)
        AdManager.initRewardedAd(activity)
        idle()
        assertTrue(AdManager.hasRewardedNetworkError())

        Loads.failWith(0)
        AdManager.loadRewardedAd(activity)
        idle()
        assertTrue(AdManager.hasRewardedNetworkError())

        Loads.failWith(null)
        AdManager.loadRewardedAd(activity)
        idle()
        assertFalse(AdManager.hasRewardedNetworkError())
        assertTrue(AdManager.isRewardedLoaded())
    }
}
