/*
 * Builds each screen in a fixed order and, when billingEnabled is set, sells one in-app item that
 * removes ads. onCreate applies the theme and inflates the layout. It then calls the subclass
 * hooks bindViews, setupAdsAndToolbar and setupListeners in that order, so later steps can use
 * views found earlier. Billing runs through BillingManager callbacks: once ready, it queries
 * details for the single SKU and, on first launch, existing purchases. A matching purchase sets
 * the pref_sku_ads flag that the ad layer reads.
 */
package com.renlenix.sb.english.base;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.renlenix.sb.english.HomeActivity;
import com.renlenix.sb.english.R;
import com.renlenix.sb.english.billing.BillingManager;
import com.renlenix.sb.english.prefs.AppSettings;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseBillingActivity extends AppCompatActivity implements View.OnClickListener {
    protected LinearLayoutCompat mainLayout;

    /**
     * Read only in onCreate, so a subclass must set it before super.onCreate reaches that check,
     * for example in a field initializer.
     */
    public boolean billingEnabled = false;

    private BillingManager billingManager;
    private List<SkuDetails> skuDetailsList = new ArrayList<>();
    private String purchaseToken = "";

    /**
     * Case-insensitive search that returns the first matching id as received; callers test the
     * result with length() > 0, and nothing matching yields an empty string.
     */
    private String findMatchingSku(ArrayList<String> receivedSkuIds, String itemToFind) {
        String foundSku = "";
        for (String item : receivedSkuIds) {
            if (item.equalsIgnoreCase(itemToFind)) {
                foundSku = item;
                break;
            }
        }
        return foundSku;
    }

    private void openHome() {
        Intent intent = new Intent(this, HomeActivity.class);
        // Clearing the task leaves HomeActivity as the only activity, started fresh after the ads
        // flag has been stored.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    private void markAdsRemoved() {
        AppSettings.putBooleanPref("pref_sku_ads", true);
    }

    protected abstract void bindViews();

    protected abstract int getLayoutResId();

    protected abstract void setupAdsAndToolbar();

    protected abstract void setupListeners();

    public void initBilling() {
        // Read once here. Purchases are queried on each start until onInventoryQueried stores
        // false.
        boolean firstTimeInstalled = AppSettings.getBooleanPref("first_time_installed", true);
        billingManager = new BillingManager(this,
                "YOUR_BASE64_ENCODED_PUBLIC_KEY", new BillingManager.PurchaseListener() {
            @Override
            public void onBillingReady() {
                // Purchases are queried only while the stored flag is still true, while SKU
                // details are requested on every connection.
                if (firstTimeInstalled)
                    billingManager.queryPurchases();

                List<String> skuList = new ArrayList<>();
                skuList.add("pref_sku_ads");

                // The subscription list is empty, so only the single in-app SKU is queried.
                List<String> subSkuList = new ArrayList<>();
                billingManager.querySkuDetails(skuList, subSkuList);
            }

            @Override
            public void onPurchasesVerified(@NonNull List<Purchase> purchases) {
                // Only the first purchase in the list is inspected, and its token is stored even
                // when it carries none of the expected SKUs.
                if (purchases.size() > 0) {
                    Purchase item = purchases.get(0);
                    purchaseToken = item.getPurchaseToken();
                    AppSettings.putStringPref("pref_purchase_token", purchaseToken);

                    ArrayList<String> receivedSkuIds = item.getSkus();
                    String matchingSkuId = findMatchingSku(receivedSkuIds, "pref_sku_ads");
                    if (matchingSkuId.length() > 0) {
                        markAdsRemoved();
                        AppSettings.showToast("Ads removed successfully");
                        // Unlike the restore path in onPurchasesFound, a fresh purchase also
                        // restarts the app at the home screen.
                        openHome();
                    }
                }
            }

            @Override
            public void onPurchasesFound(@NonNull List<Purchase> purchases) {
                if (purchases.size() > 0) {
                    Purchase item = purchases.get(0);
                    purchaseToken = item.getPurchaseToken();
                    AppSettings.putStringPref("pref_purchase_token", purchaseToken);

                    ArrayList<String> receivedSkuIds = item.getSkus();
                    String matchingSkuId = findMatchingSku(receivedSkuIds, "pref_sku_ads");
                    if (matchingSkuId.length() > 0) {
                        markAdsRemoved();
                        AppSettings.showToast("Item already purchased & restored successfully.");
                    }
                }
            }

            @Override
            public void onInventoryQueried() {
                // Once false is stored, later launches skip queryPurchases; the value already
                // captured in initBilling stays true for this session.
                AppSettings.putBooleanPref("first_time_installed", false);
            }

            @Override
            public void onItemAlreadyOwned() {
                markAdsRemoved();
                AppSettings.showToast("Item already purchased & restored successfully.");
                openHome();
            }

            @Override
            public void onSkuDetailsLoaded(@NonNull List<SkuDetails> skuDetailsList) {
                BaseBillingActivity.this.skuDetailsList = skuDetailsList;
            }
        });
    }

    public void launchPurchase() {
        // skuDetailsList starts empty and is filled only in onSkuDetailsLoaded, so a tap before
        // that shows the toast instead of opening a purchase flow.
        if (skuDetailsList.size() > 0) {
            SkuDetails skuDetails = skuDetailsList.get(0);
            billingManager.launchPurchaseFlow(skuDetails);
        } else {
            AppSettings.showToast("No item available to purchase, try reopening the application.");
        }
    }

    public void updateKeepScreenOn() {
        if (mainLayout != null) {
            mainLayout.setKeepScreenOn(AppSettings.isKeepScreenOn());
        }
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Apply the selected theme
        setTheme(AppSettings.getThemeResId());
        setContentView(getLayoutResId());

        bindViews();

        setupAdsAndToolbar();

        setupListeners();

        mainLayout = findViewById(R.id.llMain);
        updateKeepScreenOn();

        if (billingEnabled) {
            initBilling();
        }
    }

    @Override
    protected void onDestroy() {
        // billingManager exists only if initBilling ran, so the connection is ended only in that
        // case.
        if (billingManager != null)
            billingManager.endConnection();

        super.onDestroy();
    }

    @Override
    protected void onRestart() {
        // Re-reads the setting when the activity returns from the stopped state, so a change made
        // on another screen takes effect here.
        updateKeepScreenOn();
        super.onRestart();
    }
}
