// Play Billing stand-in (see BillingClient).
package com.android.billingclient.api;

public class QueryPurchasesParams {
    public static QueryPurchasesParams newBuilder() {
        return new QueryPurchasesParams();
    }

    public QueryPurchasesParams setProductType(String type) {
        // The type is ignored, unlike Play.
        return this;
    }

    public QueryPurchasesParams build() {
        return this;
    }
}
