// TapTap SDK stand-in (not served here).
package com.taptap.sdk.core;

import android.content.Context;

import com.taptap.sdk.compliance.option.TapTapComplianceOptions;

import java.util.ArrayList;
import java.util.List;

public class TapTapSdk {
    /** What TapTap was asked, in order. Callbacks are kept for a test to answer. */
    public static final List<String> asked = new ArrayList<>();

    public static void init(Context context, TapTapSdkOptions options, TapTapComplianceOptions compliance) {
        asked.add("init " + options.clientId + " " + options.clientToken);
    }
}
