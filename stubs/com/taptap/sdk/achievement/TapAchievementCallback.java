// TapTap SDK stand-in (not served here).
package com.taptap.sdk.achievement;

public interface TapAchievementCallback {
    void onAchievementSuccess(int code, TapTapAchievementResult result);
    void onAchievementFailure(String source, int code, String message);
}
