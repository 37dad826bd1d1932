// Play Billing stand-in (see BillingClient).
package com.android.billingclient.api;

import java.util.List;

public class BillingFlowParams {
    ProductDetails productDetails;

    public static BillingFlowParams newBuilder() {
        return new BillingFlowParams();
    }

    public BillingFlowParams setProductDetailsParamsList(List<ProductDetailsParams> list) {
        // Keeps only the first entry, whereas Play's builder keeps the whole list.
        productDetails = list.get(0).productDetails;
        return this;
    }

    public BillingFlowParams build() {
        return this;
    }

    public static class ProductDetailsParams {
        ProductDetails productDetails;

        public static ProductDetailsParams newBuilder() {
            return new ProductDetailsParams();
        }

        public ProductDetailsParams setProductDetails(ProductDetails details) {
            productDetails = details;
            return this;
        }

        public ProductDetailsParams build() {
            return this;
        }
    }
}
