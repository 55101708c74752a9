package com.beltania.android;

import com.beltania.android.products.Product;

import java.util.List;

/* Stand-in for the carrier-billing SDK's core (its billing server can't be had): every payment answers unpaid. */
public interface PaymentListener {
    void onCancelled();

    void onSubscriptionCancelFailure(String serviceId, String subscriptionId, String message);

    void onSubscriptionCancelSuccess(String serviceId, String subscriptionId, String message);

    void onProductsReceived(List<Product> products);

    void onProductSelected(Product product);

    void onFailure(String message);

    void onSuccess(int result);

    void onPaymentStateChanged(String state);
}
