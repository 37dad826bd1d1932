// TapTap SDK stand-in (not served here).
package com.taptap.sdk.review;

import com.taptap.sdk.core.TapTapSdk;

public class TapTapReview {
    public static void openReview() {
        TapTapSdk.asked.add("review");
    }
}
