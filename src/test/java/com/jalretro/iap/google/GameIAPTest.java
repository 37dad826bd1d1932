/*
 * Exercises GameIAP over the Play Billing stub. BillingClient.owned is what a purchase query
 * returns, and BillingClient.asked lists each launch, consume and acknowledge. Each test gets its
 * own RSA key pair, because JUnit builds a new instance per test method. Purchases are signed with
 * the private key, and useTestKey makes Security accept them by installing the public key.
 */
package com.jalretro.iap.google;

import static com.android.billingclient.api.BillingClient.asked;
import static com.android.billingclient.api.BillingClient.owned;
import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.android.billingclient.api.Purchase;
import com.jalretro.iap.google.billing.Security;
import com.jalretro.sxpluginsdk.HostActivity;
import com.jalretro.sxpluginsdk.Hosts;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.Base64;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class GameIAPTest {
    private final KeyPair keys;

    public GameIAPTest() throws Exception {
        keys = KeyPairGenerator.getInstance("RSA").generateKeyPair();
    }

    // A purchase as Play sends it (state 0 purchased, 4 pending), signed with the test's own key.
    private Purchase purchase(String sku, int state) throws Exception {
        // There is no acknowledged field, so isAcknowledged reads false and a non-consumable SKU
        // such as b is acknowledged when processed.
        String json = "{\"productId\":\"" + sku + "\",\"purchaseToken\":\"t-" + sku + "\",\"purchaseState\":" + state + "}";
        Signature signer = Signature.getInstance("SHA1withRSA");
        signer.initSign(keys.getPrivate());
        // getBytes uses the default charset while Security checks UTF-8 bytes. They match here
        // because the JSON is plain ASCII.
        signer.update(json.getBytes());
        return new Purchase(json, Base64.getEncoder().encodeToString(signer.sign()));
    }

    private void useTestKey() {
        Security.BASE_64_ENCODED_PUBLIC_KEY = Base64.getEncoder().encodeToString(keys.getPublic().getEncoded());
    }

    @Test
    public void payStartRunsOneFlowThatEndsUnpaid() throws Exception {
        // The SKUs are a, b and c, with only b non-consumable.
        HostActivity host = Hosts.start(false, "cid", "a,b,c", "b").get();
        host.iap.PayStart("a");
        assertTrue(host.iap.IsWorking());
        // This call is ignored while the first flow is open, so only one launch is recorded.
        host.iap.PayStart("b");
        assertEquals(asList("launch a"), asked);
        // Runs the stub's posted cancel, which ends the flow without a purchase.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(host.iap.IsWorking());
        assertFalse(host.iap.isPurchased("a"));
    }

    @Test
    public void resumeCountsSignedPurchasesConsumingOrAcknowledgingByList() throws Exception {
        ActivityController<HostActivity> controller = Hosts.start(false, "cid", "a,b,c", "b");
        useTestKey();
        owned.addAll(asList(purchase("a", 0), purchase("b", 0), purchase("c", 0)));
        // Startup queried owned while it was still empty, so nothing counts until the resume
        // queries again.
        assertFalse(controller.get().iap.isPurchased("b"));
        controller.pause().resume();
        assertTrue(controller.get().iap.isPurchased("a") && controller.get().iap.isPurchased("b"));
        // a and c are consumed and b is acknowledged, in the order they appear in owned.
        assertEquals(asList("consume t-a", "acknowledge t-b", "consume t-c"), asked);
    }

    @Test
    public void badSignaturePendingOrEmptyKeyDoNotCount() throws Exception {
        ActivityController<HostActivity> controller = Hosts.start(false, "cid", "a,b,c", "b");
        // This purchase is signed, but the key is still empty, so verification fails.
        owned.add(purchase("a", 0));
        controller.pause().resume();
        useTestKey();
        // b's JSON paired with a's signature fails verification.
        owned.set(0, new Purchase(purchase("b", 0).getOriginalJson(), purchase("a", 0).getSignature()));
        // State 4 means pending, and pending purchases are skipped.
        owned.add(purchase("c", 4));
        controller.pause().resume();
        HostActivity host = controller.get();
        assertFalse(host.iap.isPurchased("a") || host.iap.isPurchased("b") || host.iap.isPurchased("c"));
        assertTrue(asked.isEmpty());
    }

    @Test
    public void showStarRequestsAndLaunchesReview() throws Exception {
        Hosts.start(false, "cid", "a", "");
        GameIAP.ShowStar();
        shadowOf(Looper.getMainLooper()).idle();
        // Two matching logs are expected, one for the review request and one for its launch.
        assertEquals(2, ShadowLog.getLogsForTag("SXADS").stream().filter(log -> log.msg.startsWith("inAppReviews")).count());
    }
}
