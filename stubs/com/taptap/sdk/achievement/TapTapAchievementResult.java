// TapTap SDK stand-in (not served here).
package com.taptap.sdk.achievement;

public class TapTapAchievementResult {
}
