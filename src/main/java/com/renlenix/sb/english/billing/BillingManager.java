/*
 * Wraps the Play Billing client for one Activity. Building it opens a connection and tells the
 * PurchaseListener when billing is ready. The public calls (launch a purchase, query owned
 * purchases, load SKU details) each go through executeWhenReady, which runs them at once or
 * reconnects first. Results come back asynchronously through private callbacks that forward to the
 * listener. Purchase updates arrive in onPurchasesUpdated, where each purchase is checked with
 * SignatureVerifier against publicKey, acknowledged if needed, and kept in a list shared across
 * calls. The cached responseCode field is the connection state that isReady reads.
 */
package com.renlenix.sb.english.billing;

import android.app.Activity;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.ArrayList;
import java.util.List;

public class BillingManager implements PurchasesUpdatedListener {
    private static final String BILLING_TAG = "BillingManager";

    private final String publicKey;
    /**
     * Verified purchases collect here across onPurchasesUpdated calls and nothing in this class
     * removes them, so the listener gets everything verified since construction.
     */
    private final List<Purchase> purchases = new ArrayList<>();
    private final Activity activity;
    private BillingClient billingClient;
    private PurchaseListener listener;
    /**
     * Cached result of the last connection attempt. It starts as SERVICE_DISCONNECTED so the first
     * executeWhenReady connects, becomes the setup result code, and goes back to
     * SERVICE_DISCONNECTED when the service drops.
     */
    private int responseCode = BillingClient.BillingResponseCode.SERVICE_DISCONNECTED;

    public BillingManager(Activity activity, String publicKey, PurchaseListener listener) {
        Log.d(BILLING_TAG, "Creating Billing client.");
        this.activity = activity;
        this.publicKey = publicKey;

        BillingClient.Builder builder = BillingClient.newBuilder(activity);
        builder.setListener(this);
        builder.enablePendingPurchases();
        this.billingClient = builder.build();

        // Starting the connection here means callers need not connect themselves; the listener
        // hears onBillingReady once setup succeeds.
        setListener(listener);
    }

    private void startConnection(Runnable runnable) {
        this.billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(@NonNull BillingResult billingResult) {
                responseCode = billingResult.getResponseCode();
                Log.d(BILLING_TAG, "Setup finished. Response code: " + responseCode);
                // The queued action runs only on an OK setup. On any other code it is dropped with
                // no retry or callback, and responseCode keeps the failure code, so the next
                // executeWhenReady tries to connect again.
                if (responseCode == BillingClient.BillingResponseCode.OK && runnable != null)
                    runnable.run();
            }

            @Override
            public void onBillingServiceDisconnected() {
                // Resetting the cached code makes isReady false, so the next queued action
                // reconnects before it runs.
                responseCode = BillingClient.BillingResponseCode.SERVICE_DISCONNECTED;
            }
        });
    }

    private boolean areSubscriptionsSupported() {
        // The local responseCode shadows the field, so this feature check never changes the cached
        // connection state.
        int responseCode = this.billingClient.isFeatureSupported(BillingClient.FeatureType.SUBSCRIPTIONS).getResponseCode();
        if (responseCode != BillingClient.BillingResponseCode.OK) {
            Log.w(BILLING_TAG, "areSubscriptionsSupported() got an error response: " + responseCode);
        }
        return responseCode == BillingClient.BillingResponseCode.OK;
    }

    private void executeWhenReady(Runnable runnable) {
        // When the cached code is OK the action runs now, on the caller's thread. Otherwise
        // startConnection takes it, and it runs later from the setup callback only if setup
        // succeeds.
        if (isReady())
            runnable.run();
        else
            startConnection(runnable);
    }

    private boolean isReady() {
        // Reads the cached setup code rather than asking billingClient, so it reports ready until
        // onBillingServiceDisconnected fires.
        return responseCode == BillingClient.BillingResponseCode.OK;
    }

    void setListener(PurchaseListener listener) {
        this.listener = listener;
        Log.d(BILLING_TAG, "Starting setup.");
        // Each listener change opens a new connection attempt. The method reference binds the
        // listener set just above as the action to run after an OK setup.
        startConnection(this.listener::onBillingReady);
    }

    private void launchBillingFlow(SkuDetails skuDetails) {
        BillingFlowParams.Builder builder = BillingFlowParams.newBuilder();
        builder.setSkuDetails(skuDetails);
        BillingFlowParams billingParams = builder.build();
        this.billingClient.launchBillingFlow(this.activity, billingParams);
    }

    private void onInappQueried(@NonNull BillingResult billingResult, @NonNull List<Purchase> purchasesList) {
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            Log.d(BILLING_TAG, "Query inventory was successful.");
            // onInventoryQueried fires on every OK result, even when there are no purchases;
            // onPurchasesFound follows only when the list has entries.
            listener.onInventoryQueried();
            if (purchasesList.size() > 0) {
                listener.onPurchasesFound(purchasesList);
            }
        }
    }

    private void onSubsQueried(@NonNull BillingResult billingResult, @NonNull List<Purchase> purchasesList) {
        // Forwards only non-empty subscription lists; unlike onInappQueried, the result code is
        // not consulted.
        if (purchasesList.size() > 0) {
            listener.onPurchasesFound(purchasesList);
        }
    }

    private void queryAllPurchases() {
        // The in-app and subscription queries run independently, so their callbacks may arrive in
        // either order and each may call the listener.
        this.billingClient.queryPurchasesAsync(BillingClient.SkuType.INAPP, (billingResult, purchasesList) -> onInappQueried(billingResult, purchasesList));

        // Subscriptions are queried only when the device reports the feature; otherwise only
        // in-app purchases reach the listener.
        if (areSubscriptionsSupported()) {
            this.billingClient.queryPurchasesAsync(BillingClient.SkuType.SUBS, (billingResult, purchasesList) -> onSubsQueried(billingResult, purchasesList));
        } else {
            Log.i(BILLING_TAG, "Skipped subscription purchases query since they are not supported");
        }
    }

    private void onInappDetailsFetched(@NonNull BillingResult billingResult, @Nullable List<SkuDetails> skuDetailsList) {
        // A null list or a non-OK code leaves the listener uncalled. In-app and subscription
        // details arrive through separate onSkuDetailsLoaded calls.
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && skuDetailsList != null) {
            listener.onSkuDetailsLoaded(skuDetailsList);
        }
    }

    private void onSubsDetailsFetched(@NonNull BillingResult billingResult, @Nullable List<SkuDetails> skuDetailsList) {
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && skuDetailsList != null) {
            listener.onSkuDetailsLoaded(skuDetailsList);
        }
    }

    private void requestSkuDetailsAsync(List<String> list, String skuType, SkuDetailsResponseListener listener) {
        SkuDetailsParams.Builder builder = SkuDetailsParams.newBuilder();
        builder.setSkusList(list);
        builder.setType(skuType);
        this.billingClient.querySkuDetailsAsync(builder.build(), listener);
    }

    private void requestSkuDetails(String skuType, List<String> list, SkuDetailsResponseListener listener) {
        // Defers the query until the connection is ready. The argument order differs from
        // requestSkuDetailsAsync, which takes the SKU list first.
        executeWhenReady(() -> requestSkuDetailsAsync(list, skuType, listener));
    }

    @Override
    public void onPurchasesUpdated(@NonNull BillingResult billingResult, List<Purchase> purchases) {
        int respCode = billingResult.getResponseCode();
        if (respCode == BillingClient.BillingResponseCode.OK) {
            if (purchases != null) {
                for (Purchase purchase : purchases) {
                    // A purchase whose JSON fails the signature check against publicKey is skipped
                    // entirely: it is neither acknowledged nor stored.
                    if (!SignatureVerifier.verifyPurchase(publicKey, purchase.getOriginalJson(), purchase.getSignature())) {
                        Log.i(BILLING_TAG, "Got a purchase: " + purchase + "; but signature is bad. Skipping...");
                        continue;
                    }

                    // Only completed purchases are acknowledged, and only once. A purchase in
                    // another state, such as pending, still falls through and is stored below.
                    if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                        if (!purchase.isAcknowledged()) {
                            AcknowledgePurchaseParams.Builder builder = AcknowledgePurchaseParams.newBuilder();
                            builder.setPurchaseToken(purchase.getPurchaseToken());
                            AcknowledgePurchaseParams acknowledgePurchaseParams = builder.build();
                            // The acknowledgement result is only logged; a failed acknowledgement
                            // does not stop the purchase from being stored and reported.
                            this.billingClient.acknowledgePurchase(acknowledgePurchaseParams, ackResult -> Log.i(BILLING_TAG, "acknowledgePurchase() returns resultCode: " + ackResult.getResponseCode()));
                        }
                    }

                    Log.d(BILLING_TAG, "Got a verified purchase: " + purchase.getOriginalJson());
                    this.purchases.add(purchase);
                }
            }

            // Called on every OK update, even when the purchases list is null, and it passes the
            // whole accumulated list, not just this update's purchases.
            listener.onPurchasesVerified(this.purchases);
        } else if (respCode == BillingClient.BillingResponseCode.USER_CANCELED) {
            Log.i(BILLING_TAG, "onPurchasesUpdated() - user cancelled the purchase flow - skipping");
        } else if (respCode == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
            Log.i(BILLING_TAG, "Item already owned with resultCode: " + respCode);
            this.listener.onItemAlreadyOwned();
        } else {
            Log.w(BILLING_TAG, "onPurchasesUpdated() got unknown resultCode: " + respCode);
        }
    }

    public void endConnection() {
        // Closes the client only if it is currently connected. After closing, billingClient is
        // null and nothing here rebuilds it, so this instance cannot serve further requests.
        if (this.billingClient != null && this.billingClient.isReady()) {
            this.billingClient.endConnection();
            this.billingClient = null;
        }
    }

    public void launchPurchaseFlow(SkuDetails skuDetails) {
        executeWhenReady(() -> launchBillingFlow(skuDetails));
    }

    public void queryPurchases() {
        executeWhenReady(this::queryAllPurchases);
    }

    public void querySkuDetails(List<String> inappSkus, List<String> subsSkus) {
        // Each non-empty list becomes its own details request, so with both lists filled
        // onSkuDetailsLoaded is called twice, once per SKU type.
        if (inappSkus.size() > 0) {
            requestSkuDetails(BillingClient.SkuType.INAPP, inappSkus, (billingResult, skuDetailsList) -> onInappDetailsFetched(billingResult, skuDetailsList));
        }

        if (subsSkus.size() > 0) {
            requestSkuDetails(BillingClient.SkuType.SUBS, subsSkus, (billingResult, skuDetailsList) -> onSubsDetailsFetched(billingResult, skuDetailsList));
        }
    }

    /**
     * onBillingReady fires only for connections opened by setListener, not for the reconnects made
     * by executeWhenReady.
     */
    public interface PurchaseListener {
        void onItemAlreadyOwned();

        void onPurchasesVerified(List<Purchase> purchases);

        void onInventoryQueried();

        void onPurchasesFound(List<Purchase> purchases);

        void onSkuDetailsLoaded(List<SkuDetails> skuDetails);

        void onBillingReady();
    }
}
