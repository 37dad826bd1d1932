/*
 * Connects the plugin SDK's purchase interface to a Google Play billing data source, and offers a
 * static in-app review prompt. The constructor takes the current activity from the SDK and copies
 * the "Google_Key" app metadata into Security's static public key. Init must run before purchases
 * work: until it creates the data source, PayStart does nothing and isPurchased and IsWorking
 * return false. Init also registers this object for activity callbacks, and the only one with a
 * body, resume, forwards to the data source.
 */
package com.jalretro.iap.google;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.jalretro.iap.google.billing.BillingDataSource;
import com.jalretro.iap.google.billing.Security;
import com.jalretro.sxpluginsdk.ISXActivity;
import com.jalretro.sxpluginsdk.SXInterfaceIAP;
import com.jalretro.sxpluginsdk.SXPluginSDK;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class GameIAP implements SXInterfaceIAP, ISXActivity {
    private Activity activity;
    private BillingDataSource billingDataSource;
    /**
     * INAPP_SKUS holds every SKU given to Init, and AUTO_CONSUME_SKUS holds the subset passed to
     * the data source as its last argument.
     */
    private String[] INAPP_SKUS, AUTO_CONSUME_SKUS;

    public GameIAP() {
        activity = SXPluginSDK.GetActivity();
        // Set here so the key is in place before Init creates the billing data source.
        Security.BASE_64_ENCODED_PUBLIC_KEY = SXPluginSDK.GetAppInfo().metaData.getString("Google_Key");
    }

    @Override
    public void Init(String skus, String nonConsumables) {
        // skus must not be null. An empty skus yields a single empty SKU.
        INAPP_SKUS = skus.split(",");
        List<String> listNonConsumable = new ArrayList<>();
        if (!TextUtils.isEmpty(nonConsumables)) {
            // Arrays.asList gives a fixed-size list, which is enough because only size and
            // contains are used on it.
            listNonConsumable = Arrays.asList(nonConsumables.split(","));
        }
        // Sized on the assumption that every SKU in nonConsumables also appears exactly once in
        // skus. The array holds the SKUs of skus that are not listed in nonConsumables. For
        // example, skus = "a,b,c" and nonConsumables = "b" gives {"a","c"}.
        AUTO_CONSUME_SKUS = new String[INAPP_SKUS.length - listNonConsumable.size()];
        int idx = 0;
        for (int i = 0; i < INAPP_SKUS.length; i++) {
            if (!listNonConsumable.contains(INAPP_SKUS[i])) {
                AUTO_CONSUME_SKUS[idx] = INAPP_SKUS[i];
                idx++;
            }
        }
        Log.i("SXADS", skus + " ---- " + nonConsumables);
        // The third argument, null, is passed along unchanged.
        billingDataSource = BillingDataSource.getInstance(SXPluginSDK.GetApplication(), INAPP_SKUS, null, AUTO_CONSUME_SKUS);
        // Registration happens only here, so lifecycle callbacks reach this object only after
        // Init.
        this.registerSXPluginActivity();
    }

    @Override
    public void PayStart(String sku) {
        if (billingDataSource != null) {
            // A request made while a billing flow is already in progress is dropped rather than
            // queued.
            if (!IsWorking()) {
                billingDataSource.launchBillingFlow(activity, sku);
            }
        }
    }

    @Override
    public void Restore() {

    }

    @Override
    public boolean isPurchased(String sku) {
        if (billingDataSource != null) {
            return billingDataSource.isPurchased(sku);
        }
        return false;
    }

    @Override
    public boolean IsWorking() {
        if(billingDataSource != null){
            // Boolean.TRUE.equals makes a null value count as not working.
            return Boolean.TRUE.equals(billingDataSource.getBillingFlowInProcess().getValue());
        }
        return false;
    }

    @Override
    public void registerSXPluginActivity() {
        SXPluginSDK.RegisterISXActivity(this);
    }

    @Override
    public void removeSXPluginActivity() {
        SXPluginSDK.RemoveISXActivity(this);
    }

    @Override
    public void onActivityStart() {

    }

    @Override
    public void onActivityResume() {
        if(billingDataSource != null){
            // Runs on every activity resume once Init has created the data source.
            billingDataSource.resume();
        }
    }

    @Override
    public void onActivityPause() {

    }

    @Override
    public void onActivityStop() {

    }

    @Override
    public void onActivityDestroy() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onActivityRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }

    @Override
    public void onActivityNewIntent(Intent intent) {

    }

    @Override
    public boolean onActivityBackPressed() {
        return false;
    }

    /**
     * Static, so it needs no instance or Init, and it uses the SDK's current activity. The review
     * info is requested asynchronously, and the review flow is launched only if that request
     * succeeds. A failed request ends silently.
     */
    public static void ShowStar() {
        Activity activity = SXPluginSDK.GetActivity();
        final ReviewManager manager = ReviewManagerFactory.create(activity);
        Task<ReviewInfo> request = manager.requestReviewFlow();
        request.addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                // We got the ReviewInfo object
                ReviewInfo reviewInfo = task.getResult();
                Log.i("SXADS", "inAppReviews Connection success" + reviewInfo);
                Task<Void> flow = manager.launchReviewFlow(activity, reviewInfo);
                flow.addOnCompleteListener(task1 -> {
                    // This logs on completion whether or not the flow succeeded, because the
                    // task's result is never checked.
                    Log.i("SXADS", "inAppReviews launch success");
                });
            }
        });
    }

    @Override
    public void onActivityConfigurationChanged(Configuration newConfig) {

    }

}
