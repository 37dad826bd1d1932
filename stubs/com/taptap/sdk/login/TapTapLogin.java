// TapTap SDK stand-in (not served here).
package com.taptap.sdk.login;

import android.app.Activity;

import com.taptap.sdk.core.TapTapSdk;
import com.taptap.sdk.kit.internal.callback.TapTapCallback;

public class TapTapLogin {
    public static TapTapAccount currentAccount;
    public static TapTapCallback<TapTapAccount> callback;

    public static TapTapAccount getCurrentTapAccount() {
        return currentAccount;
    }

    /**
     * Only logs and keeps the callback; TapTap's SDK opens its login flow.
     */
    public static void loginWithScopes(Activity activity, String[] scopes, TapTapCallback<TapTapAccount> loginCallback) {
        TapTapSdk.asked.add("login " + String.join(",", scopes));
        callback = loginCallback;
    }

    public static void logout() {
        TapTapSdk.asked.add("logout");
        currentAccount = null;
    }
}
