/*
 * Stand-in for the app store's billing client (Google Play Billing is not served here). It answers
 * every purchase unpaid and owns no subscription; only a test's own call to setAnswersPaid makes it
 * answer paid.
 */
package com.android.billingclient.api;

import android.app.Activity;

import java.util.Collections;
import java.util.List;

public class BillingClient {
    public static final int OK = 0;
    public static final int USER_CANCELED = 1;

    public interface PurchasesUpdatedListener {
        void onPurchasesUpdated(int responseCode, List<String> productIds);
    }

    private static boolean answersPaid = false;

    /** For tests only. */
    public static void setAnswersPaid(boolean paid) {
        answersPaid = paid;
    }

    private final PurchasesUpdatedListener listener;

    public BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public void launchBillingFlow(Activity activity, String productId, boolean isSubscription) {
        if (answersPaid) {
            listener.onPurchasesUpdated(OK, Collections.singletonList(productId));
        } else {
            listener.onPurchasesUpdated(USER_CANCELED, Collections.<String>emptyList());
        }
    }

    /** The subscriptions that this user owns. */
    public List<String> queryOwnedSubscriptions() {
        return Collections.emptyList();
    }
}
