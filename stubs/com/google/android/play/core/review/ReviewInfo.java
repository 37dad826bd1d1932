// Play In-App Review stand-in (see ReviewManager).
package com.google.android.play.core.review;

public class ReviewInfo {
}
