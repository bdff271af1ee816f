/** Stand-in for Google Play billing, which is not served here: a plain replacement that answers unpaid. */
package com.android.billingclient.api

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper

class BillingResult(val responseCode: Int, val debugMessage: String = "")

class Purchase(val sku: String, val type: String, val purchaseToken: String, val purchaseState: Int) {
    var isAcknowledged = false
        internal set

    object PurchaseState {
        const val PURCHASED = 1
        const val PENDING = 2
    }
}

class SkuDetails(val sku: String, val type: String)

class SkuDetailsParams(val type: String, val skus: List<String>) {
    class Builder {
        private var type = ""
        private var skus = emptyList<String>()

        fun setType(type: String) = apply { this.type = type }

        fun setSkusList(skus: List<String>) = apply { this.skus = skus.toList() }

        fun build() = SkuDetailsParams(type, skus)
    }

    companion object {
        fun newBuilder() = Builder()
    }
}

class AcknowledgePurchaseParams(val purchaseToken: String) {
    class Builder {
        private var purchaseToken = ""

        fun setPurchaseToken(purchaseToken: String) = apply { this.purchaseToken = purchaseToken }

        fun build() = AcknowledgePurchaseParams(purchaseToken)
    }

    companion object {
        fun newBuilder() = Builder()
    }
}

class BillingFlowParams(val skuDetails: SkuDetails) {
    class Builder {
        private var skuDetails: SkuDetails? = null

        fun setSkuDetails(skuDetails: SkuDetails) = apply { this.skuDetails = skuDetails }

        fun build() = BillingFlowParams(skuDetails!!)
    }

    companion object {
        fun newBuilder() = Builder()
    }
}

fun interface PurchasesUpdatedListener {
    fun onPurchasesUpdated(billingResult: BillingResult, purchases: List<Purchase>?)
}

fun interface AcknowledgePurchaseResponseListener {
    fun onAcknowledgePurchaseResponse(billingResult: BillingResult)
}

interface BillingClientStateListener {
    fun onBillingSetupFinished(billingResult: BillingResult)

    fun onBillingServiceDisconnected()
}

class PurchasesResult(val billingResult: BillingResult, val purchasesList: List<Purchase>)

class SkuDetailsResult(val billingResult: BillingResult, val skuDetailsList: List<SkuDetails>?)

/** The stand-in's store. It holds no purchase unless a test's own call puts one there. */
object PlayStore {
    val purchases = mutableListOf<Purchase>()

    /** Set only by a test's own call: the next purchase flow ends with a purchase in this state. */
    var nextPurchaseState: Int? = null
}

class BillingClient private constructor(private val listener: PurchasesUpdatedListener) {
    private val mainHandler = Handler(Looper.getMainLooper())

    fun startConnection(listener: BillingClientStateListener) {
        mainHandler.post { listener.onBillingSetupFinished(BillingResult(BillingResponseCode.OK)) }
    }

    fun acknowledgePurchase(params: AcknowledgePurchaseParams, listener: AcknowledgePurchaseResponseListener) {
        val purchase = PlayStore.purchases.find { it.purchaseToken == params.purchaseToken }
        purchase?.isAcknowledged = true
        listener.onAcknowledgePurchaseResponse(
            BillingResult(if (purchase != null) BillingResponseCode.OK else BillingResponseCode.ITEM_NOT_OWNED)
        )
    }

    /** The user leaves the flow without buying, unless a test asked for a purchase. */
    fun launchBillingFlow(activity: Activity, params: BillingFlowParams): BillingResult {
        val state = PlayStore.nextPurchaseState
        PlayStore.nextPurchaseState = null
        mainHandler.post {
            if (state != null) {
                val details = params.skuDetails
                val purchase = Purchase(details.sku, details.type, "token-${PlayStore.purchases.size + 1}", state)
                PlayStore.purchases += purchase
                listener.onPurchasesUpdated(BillingResult(BillingResponseCode.OK), listOf(purchase))
            } else {
                listener.onPurchasesUpdated(BillingResult(BillingResponseCode.USER_CANCELED, "No purchase made."), null)
            }
        }
        return BillingResult(BillingResponseCode.OK)
    }

    class Builder(private val context: Context) {
        private var listener: PurchasesUpdatedListener? = null

        fun setListener(listener: PurchasesUpdatedListener) = apply { this.listener = listener }

        fun enablePendingPurchases() = this

        fun build() = BillingClient(listener!!)
    }

    object BillingResponseCode {
        const val SERVICE_DISCONNECTED = -1
        const val FEATURE_NOT_SUPPORTED = -2
        const val OK = 0
        const val USER_CANCELED = 1
        const val SERVICE_UNAVAILABLE = 2
        const val BILLING_UNAVAILABLE = 3
        const val ITEM_UNAVAILABLE = 4
        const val DEVELOPER_ERROR = 5
        const val ERROR = 6
        const val ITEM_ALREADY_OWNED = 7
        const val ITEM_NOT_OWNED = 8
    }

    object SkuType {
        const val SUBS = "subs"
    }

    companion object {
        fun newBuilder(context: Context) = Builder(context)
    }
}

suspend fun BillingClient.queryPurchasesAsync(skuType: String) =
    PurchasesResult(BillingResult(BillingClient.BillingResponseCode.OK), PlayStore.purchases.filter { it.type == skuType })

/** The stand-in offers every product it is asked for, of the type asked. */
suspend fun BillingClient.querySkuDetails(params: SkuDetailsParams) =
    SkuDetailsResult(BillingResult(BillingClient.BillingResponseCode.OK), params.skus.map { SkuDetails(it, params.type) })
