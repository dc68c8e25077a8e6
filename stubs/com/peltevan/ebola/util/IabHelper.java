/*
 * Stand-in for the in-app billing helper, which talks to the Google Play billing service. No store
 * is reached and it answers unpaid: setup succeeds, a purchase flow fails and buys nothing, and
 * the inventory is empty. Only a test's own call to setPaying(true) makes a flow buy the asked
 * product, which the inventory then holds until it is consumed.
 */
package com.peltevan.ebola.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class IabHelper {

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase info);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inventory);
    }

    public interface OnConsumeFinishedListener {
        void onConsumeFinished(Purchase purchase, IabResult result);
    }

    // Response codes of the billing service
    static final int BILLING_RESPONSE_RESULT_OK = 0;
    static final int BILLING_RESPONSE_RESULT_USER_CANCELED = 1;
    static final int BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED = 8;

    private static final String TAG = "IabHelper";

    // The key that signatures would be checked with, kept as it is given
    private final String signatureBase64;
    private final Inventory inventory = new Inventory();
    private boolean debugLog;
    private boolean paying;

    public IabHelper(Context context, String base64PublicKey) {
        signatureBase64 = base64PublicKey;
    }

    public void enableDebugLogging(boolean enable) {
        debugLog = enable;
    }

    // For tests only: whether purchase flows are paid
    public void setPaying(boolean paying) {
        this.paying = paying;
    }

    public void startSetup(OnIabSetupFinishedListener listener) {
        logDebug("startSetup");
        listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Setup successful."));
    }

    public void flagEndAsync() {
        logDebug("flagEndAsync");
    }

    public void launchPurchaseFlow(Activity activity, String sku, int requestCode,
            OnIabPurchaseFinishedListener listener, String extraData) {
        logDebug("launchPurchaseFlow sku " + sku + ", request code " + requestCode);
        if (!paying) {
            listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_USER_CANCELED,
                    "Not paid: " + sku), null);
            return;
        }
        Purchase purchase = new Purchase(sku);
        inventory.addPurchase(purchase);
        listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_OK,
                "Purchase successful: " + sku), purchase);
    }

    // Each flow finishes at once, so no activity result is ever awaited
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        logDebug("handleActivityResult request code " + requestCode);
        return false;
    }

    public void queryInventoryAsync(QueryInventoryFinishedListener listener) {
        logDebug("queryInventoryAsync");
        listener.onQueryInventoryFinished(new IabResult(BILLING_RESPONSE_RESULT_OK,
                "Inventory refresh successful."), inventory);
    }

    public void consumeAsync(Purchase purchase, OnConsumeFinishedListener listener) {
        String sku = purchase == null ? null : purchase.getSku();
        logDebug("consumeAsync sku " + sku);
        if (sku != null && inventory.erasePurchase(sku)) {
            listener.onConsumeFinished(purchase, new IabResult(BILLING_RESPONSE_RESULT_OK,
                    "Successful consume of sku " + sku));
        } else {
            listener.onConsumeFinished(purchase, new IabResult(
                    BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED, "Item not owned: " + sku));
        }
    }

    public void dispose() {
        logDebug("dispose");
    }

    private void logDebug(String message) {
        if (debugLog) {
            Log.d(TAG, message);
        }
    }
}
