/*
 * Resets static state that would otherwise leak between tests. It then launches HostActivity with
 * a TapTap config and SKU lists as Intent extras, and setup() takes the activity through create,
 * start and resume.
 */
package com.jalretro.sxpluginsdk;

import android.content.Intent;

import com.android.billingclient.api.BillingClient;
import com.jalretro.iap.google.billing.BillingDataSource;
import com.taptap.sdk.core.TapTapSdk;
import com.taptap.sdk.login.TapTapLogin;

import java.lang.reflect.Field;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Starts the example host from an Intent, as in a new process: stand-in records cleared. */
public class Hosts {
    public static ActivityController<HostActivity> start(boolean needLogin, String clientId, String skus, String nonConsumables) throws Exception {
        TapTapSdk.asked.clear();
        TapTapLogin.currentAccount = null;
        BillingClient.asked.clear();
        BillingClient.owned.clear();
        // getInstance keeps its first arguments. Without clearing the singleton, a later test
        // would reuse the old client and its SKU lists.
        Field instance = BillingDataSource.class.getDeclaredField("sInstance");
        instance.setAccessible(true);
        instance.set(null, null);
        JSONObject config = new JSONObject().put("SDKName", "TapTap").put("ClientID", clientId).put("Token", "tok").put("NeedLogin", needLogin);
        return Robolectric.buildActivity(HostActivity.class, new Intent().putExtra("config", config.toString())
                .putExtra("skus", skus).putExtra("nonConsumables", nonConsumables)).setup();
    }
}
