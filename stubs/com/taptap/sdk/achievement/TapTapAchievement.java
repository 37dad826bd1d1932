// TapTap SDK stand-in (not served here).
package com.taptap.sdk.achievement;

import com.taptap.sdk.core.TapTapSdk;

public class TapTapAchievement {
    public static TapAchievementCallback callback;

    public static void registerCallback(TapAchievementCallback achievementCallback) {
        callback = achievementCallback;
    }

    /**
     * Only logs to TapTapSdk.asked; TapTap's SDK unlocks the achievement.
     */
    public static void unlock(String identifier) {
        TapTapSdk.asked.add("unlock " + identifier);
    }

    public static void increment(String identifier, int steps) {
        TapTapSdk.asked.add("increment " + identifier + " " + steps);
    }

    public static void showAchievements() {
        TapTapSdk.asked.add("achievements");
    }
}
