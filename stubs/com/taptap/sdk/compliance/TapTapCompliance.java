// TapTap SDK stand-in (not served here).
package com.taptap.sdk.compliance;

import android.app.Activity;

import com.taptap.sdk.core.TapTapSdk;

public class TapTapCompliance {
    public static TapTapComplianceCallback callback;

    public static void registerComplianceCallback(TapTapComplianceCallback complianceCallback) {
        callback = complianceCallback;
    }

    /**
     * Only logs to TapTapSdk.asked; TapTap's SDK runs its compliance check.
     */
    public static void startup(Activity activity, String userIdentifier) {
        TapTapSdk.asked.add("startup " + userIdentifier);
    }
}
