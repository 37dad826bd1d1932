// TapTap SDK stand-in (not served here).
package com.taptap.sdk.login;

public class TapTapAccount {
    private final String openId;

    public TapTapAccount(String openId) {
        this.openId = openId;
    }

    public String getOpenId() {
        return openId;
    }
}
