package com.teltavel.horse

import android.app.Activity
import android.widget.TextView
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.PlayStore
import com.android.billingclient.api.Purchase
import kotlinx.coroutines.MainScope
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BuySubscriptionTest {

    @Before
    fun setUp() = freshApp()

    private fun subscribe(): BuySubscriptionActivity {
        val screen = open(BuySubscriptionActivity::class.java)
        idle()
        screen.findViewById<TextView>(R.id.btnSubscribe).performClick()
        idle()
        return screen
    }

    @Test
    fun unpaidUserEndsWithoutSubscriptionAndGoesOnToModChooser() {
        val screen = subscribe()
        assertTrue(screen.findViewById<TextView>(R.id.subscriptionText).text.contains("horse"))
        assertTrue(PlayStore.purchases.isEmpty())
        assertFalse(Splash.isSubscriptionActive())

        screen.findViewById<TextView>(R.id.btnContinue).performClick()
        assertEquals(ChooseModActivity::class.java.name, started(screen)!!.component!!.className)
        assertTrue(screen.isFinishing)
    }

    @Test
    fun purchasedItemIsAcknowledgedAndPendingOneIsNot() {
        PlayStore.nextPurchaseState = Purchase.PurchaseState.PURCHASED
        subscribe()
        assertTrue(PlayStore.purchases.single().isAcknowledged)
        assertTrue(Splash.isInAppBillingRunning)

        PlayStore.purchases.clear()
        PlayStore.nextPurchaseState = Purchase.PurchaseState.PENDING
        subscribe()
        assertFalse(PlayStore.purchases.single().isAcknowledged)
    }

    @Test
    fun hasPurchasesIsFalseBeforeQueryAndOnEmptyList() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val billing = MyBillingClient(activity, MainScope())
        idle()
        assertFalse(billing.hasPurchases())

        PlayStore.purchases += Purchase("horse", BillingClient.SkuType.SUBS, "token", Purchase.PurchaseState.PURCHASED)
        val subscriber = MyBillingClient(activity, MainScope())
        assertFalse(subscriber.hasPurchases())
        idle()
        assertTrue(subscriber.hasPurchases())
    }
}
