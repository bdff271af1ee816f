package com.teltavel.horse

import android.app.Activity
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.PlayStore
import com.android.billingclient.api.Purchase
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class SplashTest {

    @Before
    fun setUp() = freshApp()

    /** Starts the app as the launcher does: the activity of the manifest's MAIN/LAUNCHER intent. */
    private fun launch(): Activity {
        val app = RuntimeEnvironment.getApplication()
        assertTrue(app is AppMetrica)
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        @Suppress("UNCHECKED_CAST")
        return open(Class.forName(intent.component!!.className) as Class<Activity>, intent = intent)
    }

    @Test
    fun nonSubscriberGoesThroughCountdownAndAppOpenAdToSubscriptionScreen() {
        val splash = launch()
        idle(3)
        assertFalse(Splash.isSubscriptionActive())
        idle(2)
        assertNull(started(splash))
        idle(1)
        assertEquals(BuySubscriptionActivity::class.java.name, started(splash)!!.component!!.className)
        assertTrue(splash.isFinishing)
    }

    @Test
    fun subscriberIsMarkedActiveAndGoesToModChooser() {
        PlayStore.purchases += Purchase("horse", BillingClient.SkuType.SUBS, "token", Purchase.PurchaseState.PURCHASED)
        val splash = launch()
        idle(2)
        assertNull(started(splash))
        idle(1)
        assertTrue(Splash.isSubscriptionActive())
        assertEquals(ChooseModActivity::class.java.name, started(splash)!!.component!!.className)
    }
}
