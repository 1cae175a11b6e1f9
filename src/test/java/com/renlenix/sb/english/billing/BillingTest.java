/*
 * Tests purchase handling with a fresh RSA key pair, so signatures can be made that the app's
 * verifier accepts. A BillingManager built with the test's public key reports to Home's own
 * purchase listener, which is read out by reflection. Purchases are then fed to it directly, as
 * the Play billing library would deliver them. The tests check when the ads flag and purchase
 * token get stored, which toast shows, and whether Home is relaunched.
 */
package com.renlenix.sb.english.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.android.billingclient.api.BillingClient.BillingResponseCode;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.renlenix.sb.english.HomeActivity;
import com.renlenix.sb.english.TestSupport;
import com.renlenix.sb.english.base.BaseBillingActivity;
import com.renlenix.sb.english.prefs.AppSettings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class BillingTest {
    /**
     * A purchased, unacknowledged ads item with token t1. Replacing t1 with t2 gives data whose
     * signature no longer matches.
     */
    private static final String ADS_JSON =
            "{\"productId\":\"pref_sku_ads\",\"purchaseToken\":\"t1\",\"purchaseState\":1,\"acknowledged\":false}";

    private KeyPair keys;
    private String publicKey;

    /**
     * A new 1024-bit RSA pair for each test. The public key is passed on as Base64 of its X.509
     * encoding.
     */
    @Before
    public void setUp() throws Exception {
        TestSupport.runTasksInline();
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        keys = generator.generateKeyPair();
        publicKey = Base64.getEncoder().encodeToString(keys.getPublic().getEncoded());
    }

    /**
     * Signs with SHA1withRSA over the UTF-8 bytes and Base64-encodes the result, which is the form
     * verifyPurchase accepts, as the last test shows.
     */
    private String sign(String json) throws Exception {
        Signature signer = Signature.getInstance("SHA1withRSA");
        signer.initSign(keys.getPrivate());
        signer.update(json.getBytes("UTF-8"));
        return Base64.getEncoder().encodeToString(signer.sign());
    }

    private static Object field(Class<?> owner, Object target, String name) throws Exception {
        Field f = owner.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(target);
    }

    /** The app's own purchase listener, as Home's billing set it up. */
    private static BillingManager.PurchaseListener appListener(HomeActivity home) throws Exception {
        // Reads Home's private billingManager and then its listener, so the test manager drives
        // the same callbacks Home set up.
        Object manager = field(BaseBillingActivity.class, home, "billingManager");
        return (BillingManager.PurchaseListener) field(BillingManager.class, manager, "listener");
    }

    /**
     * Calls the update callback directly with the given response code and purchases, as the
     * billing client would.
     */
    private static void update(BillingManager manager, int code, Purchase... purchases) {
        manager.onPurchasesUpdated(BillingResult.newBuilder().setResponseCode(code).build(),
                Arrays.asList(purchases));
    }

    @Test
    public void onlyVerifiedPurchaseOrOwnedItemRemovesAds() throws Exception {
        HomeActivity home = TestSupport.start(HomeActivity.class);
        // This manager uses the test's public key, so purchases signed here verify, while results
        // still reach Home's listener.
        BillingManager manager = new BillingManager(home, publicKey, appListener(home));
        String tampered = ADS_JSON.replace("t1", "t2");

        // A tampered purchase with an OK code, and a valid purchase with a cancelled or error
        // code, must neither set the flag nor start any screen.
        update(manager, BillingResponseCode.OK, new Purchase(tampered, sign(ADS_JSON)));
        update(manager, BillingResponseCode.USER_CANCELED, new Purchase(ADS_JSON, sign(ADS_JSON)));
        update(manager, BillingResponseCode.ERROR, new Purchase(ADS_JSON, sign(ADS_JSON)));
        assertFalse(AppSettings.getBooleanPref("pref_sku_ads", false));
        assertNull(shadowOf(home).getNextStartedActivity());

        // A bad signature skips that purchase only.
        update(manager, BillingResponseCode.OK, new Purchase(tampered, sign(ADS_JSON)),
                new Purchase(ADS_JSON, sign(ADS_JSON)));
        // In a mixed batch the valid purchase still grants, so one bad signature does not block
        // the rest.
        assertTrue(AppSettings.getBooleanPref("pref_sku_ads", false));
        assertEquals("t1", AppSettings.getStringPref("pref_purchase_token", ""));
        assertEquals("Ads removed successfully", ShadowToast.getTextOfLatestToast());
        // A direct purchase relaunches Home with NEW_TASK and CLEAR_TASK.
        assertHomeRestarted(home);
        // The disconnected client answers the acknowledgement at once.
        assertTrue(ShadowLog.getLogsForTag("BillingManager").stream()
                .anyMatch(log -> log.msg.startsWith("acknowledgePurchase() returns resultCode")));

        AppSettings.putBooleanPref("pref_sku_ads", false);
        // ALREADY_OWNED restores the item even with no purchases in the list.
        update(manager, BillingResponseCode.ITEM_ALREADY_OWNED);
        assertTrue(AppSettings.getBooleanPref("pref_sku_ads", false));
        assertEquals("Item already purchased & restored successfully.", ShadowToast.getTextOfLatestToast());
        assertHomeRestarted(home);
    }

    /**
     * Also consumes the started intent, so a later null check is not fooled by an earlier launch.
     */
    private static void assertHomeRestarted(HomeActivity home) {
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, next.getFlags());
    }

    /**
     * Purchases found by the inventory query restore the ads-free state and show the toast, but do
     * not relaunch Home.
     */
    @Test
    public void queriedPurchasesRestoreAdsFreeWithoutRestart() throws Exception {
        HomeActivity home = TestSupport.start(HomeActivity.class);
        BillingManager.PurchaseListener listener = appListener(home);

        // Finishing the inventory query clears the first-install flag.
        listener.onInventoryQueried();
        assertFalse(AppSettings.getBooleanPref("first_time_installed", true));

        // Another product does not grant, even as a purchase.
        listener.onPurchasesFound(Collections.singletonList(
                new Purchase(ADS_JSON.replace("pref_sku_ads", "other_item"), "")));
        assertFalse(AppSettings.getBooleanPref("pref_sku_ads", false));

        // This path grants even though the signature is empty.
        listener.onPurchasesFound(Collections.singletonList(new Purchase(ADS_JSON, "")));
        assertTrue(AppSettings.getBooleanPref("pref_sku_ads", false));
        assertEquals("Item already purchased & restored successfully.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    /**
     * Checks the verifier directly: a matching key, data and signature give true, and tampered
     * data gives false.
     */
    @Test
    public void signatureVerifiesOnlyUntamperedDataAgainstReadableKey() throws Exception {
        String signature = sign(ADS_JSON);
        assertTrue(SignatureVerifier.verifyPurchase(publicKey, ADS_JSON, signature));
        assertFalse(SignatureVerifier.verifyPurchase(publicKey, ADS_JSON.replace("t1", "t2"), signature));
        // The app's placeholder key cannot be read, so nothing verifies against it.
        assertFalse(SignatureVerifier.verifyPurchase("YOUR_BASE64_ENCODED_PUBLIC_KEY", ADS_JSON, signature));
        // An empty key, null data and an empty signature each return false rather than throwing.
        assertFalse(SignatureVerifier.verifyPurchase("", ADS_JSON, signature));
        assertFalse(SignatureVerifier.verifyPurchase(publicKey, null, signature));
        assertFalse(SignatureVerifier.verifyPurchase(publicKey, ADS_JSON, ""));
    }
}
