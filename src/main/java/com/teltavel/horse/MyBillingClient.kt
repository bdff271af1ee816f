/*
 * Wraps Google Play Billing for one subscription. Construction builds a BillingClient and connects
 * right away. A successful setup starts a coroutine in defaultScope that first loads owned
 * subscriptions into purchases and then loads available subscription details into skuDetails.
 * hasPurchases and launchPurchase read only those cached lists, so until the queries finish they
 * report no purchases and do nothing. Purchase updates come in through purchasesUpdatedListener,
 * which acknowledges purchased items and sets a flag on Splash. A dropped connection is retried on
 * the main thread with a growing delay.
 */
package com.teltavel.horse

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.util.Log
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams
import com.android.billingclient.api.queryPurchasesAsync
import com.android.billingclient.api.querySkuDetails
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * activity both builds the client and hosts the purchase flow, and defaultScope runs the queries
 * that follow a successful connection.
 */
class MyBillingClient(private val activity: Activity, private val defaultScope: CoroutineScope) {

    /**
     * Null until queryPurchases completes; hasPurchases treats null the same as an empty list.
     */
    private var purchases: List<Purchase>? = null
    /**
     * Null until queryAvailableSubscriptions completes, and replaced by an empty list when that
     * query fails.
     */
    private var skuDetails: List<SkuDetails>? = null
    private lateinit var billingClient: BillingClient

    /**
     * Set true after a successful setup and false on disconnect.
     */
    private var connected = false
    /**
     * Delay before the next reconnect attempt; it resets to 1000 ms after a successful setup and
     * grows on each disconnect.
     */
    private var retryDelayMillis: Long = 1000L

    private val purchasesUpdatedListener = PurchasesUpdatedListener { billingResult, list ->
        Log.d("TAG_INAPP", "billingResult responseCode: ${billingResult.responseCode}")
        Log.d("TAG_INAPP", "billingResult debugMessage: ${billingResult.debugMessage}")

        // Cancellations, errors and null lists are only logged, and no purchase is processed for
        // them.
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK && list != null) {
            list.forEach { purchase ->
                handlePurchase(purchase)
            }
        }
    }

    companion object {
        /**
         * Shared by all instances and bound to the main looper, so reconnect attempts run on the
         * main thread.
         */
        private val mainHandler = Handler(Looper.getMainLooper())
    }

    /**
     * Property initializers and init blocks run in declaration order, so purchasesUpdatedListener
     * is already assigned when initBillingClient passes it to the builder.
     */
    init {
        initBillingClient()
    }

    private fun handlePurchase(purchase: Purchase) {
        Log.d("TAG_INAPP", "handlePurchase: $purchase")

        // Pending or other non-purchased states skip acknowledgement but still reach
        // updateSplashState.
        if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED) {
            if (!purchase.isAcknowledged) {
                val acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder()
                    .setPurchaseToken(purchase.purchaseToken).build()

                // The callback only logs the acknowledgement outcome and does not change any
                // cached state.
                billingClient.acknowledgePurchase(acknowledgePurchaseParams) { billingResult ->
                    val acknowledgePurchaseResponseCode = billingResult.responseCode
                    val acknowledgePurchaseDebugMessage = billingResult.debugMessage

                    Log.d("TAG_INAPP", "handlePurchase: acknowledge response code is $acknowledgePurchaseResponseCode")
                    Log.d(
                        "TAG_INAPP", "handlePurchase: acknowledge debugMessage is $acknowledgePurchaseDebugMessage"
                    )
                }
            }
        }

        // Runs for every purchase passed in, whatever its state.
        updateSplashState()
    }

    // Checks the response code and returns the SKU list only on success.
    private fun onSkuDetailsResponse(
        billingResult: BillingResult,
        skuDetailsList: List<SkuDetails>?
    ): List<SkuDetails> {
        val billingResponseCode = billingResult.responseCode
        val billingDebugMessage = billingResult.debugMessage

        Log.i("TAG_INAPP", "skuDetailsList: $skuDetailsList")

        // Only OK returns data, and an OK result with a null list still yields an empty list.
        // Every other code is logged at a severity matching the case and then falls through to the
        // empty list at the end.
        when (billingResponseCode) {
            BillingClient.BillingResponseCode.OK -> {
                Log.i("TAG_INAPP", "onSkuDetailsResponse: $billingResponseCode $billingDebugMessage")

                if (skuDetailsList == null) return emptyList()
                return skuDetailsList
            }
            BillingClient.BillingResponseCode.USER_CANCELED -> Log.i(
                "TAG_INAPP", "onSkuDetailsResponse: $billingResponseCode $billingDebugMessage"
            )
            BillingClient.BillingResponseCode.SERVICE_DISCONNECTED,
            BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE,
            BillingClient.BillingResponseCode.BILLING_UNAVAILABLE,
            BillingClient.BillingResponseCode.ITEM_UNAVAILABLE,
            BillingClient.BillingResponseCode.DEVELOPER_ERROR,
            BillingClient.BillingResponseCode.ERROR -> Log.e(
                "TAG_INAPP", "onSkuDetailsResponse: $billingResponseCode $billingDebugMessage"
            )
            // These response codes are not expected.
            BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED,
            BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED,
            BillingClient.BillingResponseCode.ITEM_NOT_OWNED -> Log.wtf(
                "TAG_INAPP", "onSkuDetailsResponse: $billingResponseCode $billingDebugMessage"
            )
            else -> Log.wtf("TAG_INAPP", "onSkuDetailsResponse: $billingResponseCode $billingDebugMessage")
        }
        return emptyList()
    }

    private suspend fun queryPurchases() {
        // Only subscriptions are queried. The returned list is stored even when the response code
        // is not OK.
        val result = billingClient.queryPurchasesAsync(BillingClient.SkuType.SUBS)

        Log.d("TAG_INAPP", "queryPurchases: response code is ${result.billingResult.responseCode}")
        Log.d("TAG_INAPP", "queryPurchases: purchases list is ${result.purchasesList}")

        purchases = result.purchasesList
    }

    private fun initBillingClient() {
        billingClient = BillingClient.newBuilder(activity)
            .setListener(purchasesUpdatedListener)
            .enablePendingPurchases()
            .build()
        startConnection()
    }

    private fun startConnection() {
        billingClient.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                // A non-OK setup result is neither retried nor recorded, so connected stays false.
                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                    Log.d("TAG_INAPP", "Setup Billing Done")
                    connected = true
                    retryDelayMillis = 1000L

                    // The two queries run in sequence, so purchases is filled before skuDetails.
                    defaultScope.launch {
                        queryPurchases()
                        queryAvailableSubscriptions()
                    }
                }
            }

            override fun onBillingServiceDisconnected() {
                Log.d("TAG_INAPP", "Billing Service Disconnected")
                connected = false
                // The same listener object is reused for the retry. The delay is read before it is
                // doubled, so retries wait 1000, 2000, 4000 ms and so on, and after 512000 ms the
                // next value is capped at 900000.
                mainHandler.postDelayed({ billingClient.startConnection(this) }, retryDelayMillis)
                // Doubles the retry delay, capped at 15 minutes
                retryDelayMillis = minOf(retryDelayMillis * 2, 15 * 60L * 1000L)
            }
        })
    }

    private fun updateSplashState() {
        Splash.isInAppBillingRunning = true
    }


    /**
     * Returns true only when the cached list exists and is non-empty.
     */
    fun hasPurchases(): Boolean {
        purchases?.let {
            return it.isNotEmpty()
        }
        return false
    }

    // Queries available subscriptions and keeps the result in skuDetails.
    suspend fun queryAvailableSubscriptions(): List<SkuDetails> {

        // The query asks for exactly one product id.
        val skuList = ArrayList<String>()
        skuList.add("horse")
        val params =
            SkuDetailsParams.newBuilder().setType(BillingClient.SkuType.SUBS).setSkusList(skuList).build()

        val skuDetailsResult = billingClient.querySkuDetails(params)

        // The result overwrites skuDetails, including with an empty list on failure.
        return onSkuDetailsResponse(skuDetailsResult.billingResult, skuDetailsResult.skuDetailsList)
            .also { skuDetails = it }
    }

    // Starts the purchase of the first subscription found; purchasesUpdatedListener gets the result.
    fun launchPurchase() {
        // When skuDetails is null or empty, nothing is launched and no result is reported.
        skuDetails?.firstOrNull()?.let {
            billingClient.launchBillingFlow(activity, BillingFlowParams.newBuilder().setSkuDetails(it).build())
        }
    }

}
