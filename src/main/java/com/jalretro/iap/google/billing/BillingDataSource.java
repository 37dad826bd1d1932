/*
 * Holds one process-wide Play Billing connection that loads in-app product details and tracks
 * which products the user owns. The constructor starts the connection, and each finished setup
 * requests details for every in-app SKU and then calls resume to query owned purchases. Purchases
 * from that query and from the purchase listener both go through processPurchases, which fills
 * purchasedSkus for isPurchased and settles each purchase with Play. launchBillingFlow needs the
 * details to have arrived first, and billingFlowInProcess stays true from a launch Play accepts
 * until the next purchase update, whatever its outcome.
 */
package com.jalretro.iap.google.billing;

import android.app.Activity;
import android.app.Application;
import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Google Play Billing: product details and owned products. A purchase counts only when PURCHASED
 * and verified; autoConsumeSkus are consumed, others acknowledged.
 */
public class BillingDataSource implements PurchasesUpdatedListener, BillingClientStateListener {
    private static final String TAG = "SXADS";
    private static BillingDataSource sInstance;

    private final BillingClient billingClient;
    private final List<String> inappSkus;
    private final List<String> autoConsumeSkus;
    /**
     * Maps product id to details. It is filled asynchronously after setup and never cleared, and
     * launchBillingFlow rejects any id missing here.
     */
    private final Map<String, ProductDetails> productDetails = new HashMap<>();
    /**
     * Holds the ids seen in verified PURCHASED purchases. Entries are only ever added, so an id
     * stays counted after its purchase is consumed.
     */
    private final Set<String> purchasedSkus = new HashSet<>();
    private final MutableLiveData<Boolean> billingFlowInProcess = new MutableLiveData<>();

    // GameIAP sells no subscriptions: subscriptionSkus is null.
    private BillingDataSource(Application application, String[] inappSkus, String[] subscriptionSkus, String[] autoConsumeSkus) {
        // Arrays.asList throws NullPointerException for a null array, so callers pass an empty
        // array when there are no SKUs.
        this.inappSkus = Arrays.asList(inappSkus);
        this.autoConsumeSkus = Arrays.asList(autoConsumeSkus);
        billingClient = BillingClient.newBuilder(application).setListener(this).enablePendingPurchases().build();
        billingClient.startConnection(this);
    }

    /**
     * Only the first call's arguments are used, and later calls return the same instance.
     * synchronized keeps two threads from building two clients.
     */
    public static synchronized BillingDataSource getInstance(Application application, String[] inappSkus, String[] subscriptionSkus, String[] autoConsumeSkus) {
        if (sInstance == null) {
            sInstance = new BillingDataSource(application, inappSkus, subscriptionSkus, autoConsumeSkus);
        }
        return sInstance;
    }

    @Override
    public void onBillingSetupFinished(BillingResult result) {
        List<QueryProductDetailsParams.Product> products = new ArrayList<>();
        for (String sku : inappSkus) {
            products.add(QueryProductDetailsParams.Product.newBuilder().setProductId(sku)
                    .setProductType(BillingClient.ProductType.INAPP).build());
        }
        billingClient.queryProductDetailsAsync(QueryProductDetailsParams.newBuilder().setProductList(products).build(),
                (detailsResult, detailsList) -> {
                    for (ProductDetails details : detailsList) {
                        productDetails.put(details.getProductId(), details);
                    }
                });
        // This runs without waiting for the details answer, so owned purchases are processed even
        // when product details have not arrived.
        resume();
    }

    @Override
    public void onBillingServiceDisconnected() {
        // A successful reconnect runs setup again, which reloads details and owned purchases.
        billingClient.startConnection(this);
    }

    public void launchBillingFlow(Activity activity, String sku) {
        ProductDetails details = productDetails.get(sku);
        if (details == null) {
            Log.e(TAG, "No product details for " + sku);
            return;
        }
        BillingFlowParams params = BillingFlowParams.newBuilder().setProductDetailsParamsList(Collections.singletonList(
                BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(details).build())).build();
        // Only a launch that Play accepts sets the flag. The purchase outcome arrives later in
        // onPurchasesUpdated.
        if (billingClient.launchBillingFlow(activity, params).getResponseCode() == BillingClient.BillingResponseCode.OK) {
            billingFlowInProcess.setValue(true);
        }
    }

    @Override
    public void onPurchasesUpdated(BillingResult result, List<Purchase> purchases) {
        // The flag is cleared for every outcome. A user cancel arrives with USER_CANCELED and null
        // purchases, so the flag turns false and nothing is processed.
        billingFlowInProcess.setValue(false);
        if (result.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
            processPurchases(purchases);
        }
    }

    /**
     * Asks Play for owned in-app purchases and passes an OK answer to processPurchases. Other
     * response codes are dropped.
     */
    public void resume() {
        billingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.INAPP).build(),
                (result, purchases) -> {
                    if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        processPurchases(purchases);
                    }
                });
    }

    private void processPurchases(List<Purchase> purchases) {
        for (Purchase purchase : purchases) {
            // Pending purchases and purchases whose signature fails are skipped without being
            // recorded. A pending purchase counts only when a later update reports it PURCHASED.
            if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED
                    || !Security.verifyPurchase(purchase.getOriginalJson(), purchase.getSignature())) {
                continue;
            }
            // Example: with autoConsumeSkus [a, c], a purchase of a is consumed. A purchase of b
            // is acknowledged unless Play already marked it acknowledged.
            boolean consume = false;
            for (String sku : purchase.getProducts()) {
                purchasedSkus.add(sku);
                consume |= autoConsumeSkus.contains(sku);
            }
            if (consume) {
                billingClient.consumeAsync(ConsumeParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build(),
                        (result, token) -> Log.i(TAG, "Consumed " + token + ": " + result.getResponseCode()));
            } else if (!purchase.isAcknowledged()) {
                billingClient.acknowledgePurchase(AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build(),
                        result -> Log.i(TAG, "Acknowledged: " + result.getResponseCode()));
            }
        }
    }

    public boolean isPurchased(String sku) {
        return purchasedSkus.contains(sku);
    }

    public LiveData<Boolean> getBillingFlowInProcess() {
        return billingFlowInProcess;
    }
}
