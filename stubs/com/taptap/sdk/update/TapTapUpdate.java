// TapTap SDK stand-in (not served here).
package com.taptap.sdk.update;

import android.app.Activity;

import com.taptap.sdk.core.TapTapSdk;

public class TapTapUpdate {
    public static TapTapUpdateCallback callback;

    /**
     * Only logs; TapTap's SDK checks for updates.
     */
    public static void updateGame(Activity activity, TapTapUpdateCallback updateCallback) {
        TapTapSdk.asked.add("update");
        callback = updateCallback;
    }
}
