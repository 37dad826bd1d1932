// TapTap SDK stand-in (not served here).
package com.taptap.sdk.moment;

import com.taptap.sdk.core.TapTapSdk;

public class TapTapMoment {
    public interface TapTapMomentCallback {
        void onCallback(int code, String message);
    }

    /**
     * Ignores the callback; TapTap's SDK calls it back.
     */
    public static void setCallback(TapTapMomentCallback momentCallback) {
    }

    public static void open() {
        TapTapSdk.asked.add("moment open");
    }

    public static void close() {
        TapTapSdk.asked.add("moment close");
    }
}
