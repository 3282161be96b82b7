package jp.co.jalralio.youko.commons

import android.app.Activity
import com.android.billingclient.api.BillingClient
import jp.co.jalralio.youko.Prefix

/** Purchases through the app store's billing client. */
class BillingManager {
    private var onSuccess: () -> Unit = {}
    private var onFailure: () -> Unit = {}
    private val client = BillingClient { responseCode, _ ->
        if (responseCode == BillingClient.OK) onSuccess() else onFailure()
    }

    /** Sets what follows a bought purchase and a purchase that failed or was cancelled. */
    fun initialize(activity: Activity, onSuccess: () -> Unit, onFailure: () -> Unit) {
        this.onSuccess = onSuccess
        this.onFailure = onFailure
    }

    fun startPurchase(activity: Activity, productId: String, isSubscription: Boolean) {
        if (Prefix.skipPurchase) onSuccess() else client.launchBillingFlow(activity, Prefix.purchaseHeader + productId, isSubscription)
    }

    fun isSubscribed(productId: String): Boolean = client.queryOwnedSubscriptions().contains(productId)
}
