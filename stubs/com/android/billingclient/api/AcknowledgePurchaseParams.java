// Play Billing stand-in (see BillingClient).
package com.android.billingclient.api;

public class AcknowledgePurchaseParams {
    String purchaseToken;

    public static AcknowledgePurchaseParams newBuilder() {
        return new AcknowledgePurchaseParams();
    }

    public AcknowledgePurchaseParams setPurchaseToken(String token) {
        purchaseToken = token;
        return this;
    }

    /**
     * Gives back this object without checking the token; Play Billing's build throws when no
     * purchase token was set.
     */
    public AcknowledgePurchaseParams build() {
        return this;
    }
}
