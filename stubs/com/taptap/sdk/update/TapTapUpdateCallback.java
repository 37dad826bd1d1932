// TapTap SDK stand-in (not served here).
package com.taptap.sdk.update;

public interface TapTapUpdateCallback {
    void onCancel();
}
