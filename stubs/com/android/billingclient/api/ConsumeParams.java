// Play Billing stand-in (see BillingClient).
package com.android.billingclient.api;

public class ConsumeParams {
    String purchaseToken;

    public static ConsumeParams newBuilder() {
        return new ConsumeParams();
    }

    public ConsumeParams setPurchaseToken(String token) {
        purchaseToken = token;
        return this;
    }

    /**
     * Gives back this object without checking the token; Play Billing's build throws when no
     * purchase token was set.
     */
    public ConsumeParams build() {
        return this;
    }
}
