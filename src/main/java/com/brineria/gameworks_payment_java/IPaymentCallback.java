/*
 * The game's receiver of payment results, fed by BasePaymentController's Send* helpers and by
 * subclasses.
 */
package com.brineria.gameworks_payment_java;

public interface IPaymentCallback {

    void OnPriceGetCallback(String priceTable);

    void OnPurchaseCallback(String purchaseID, String resultCode, String receipt);

    void OnRestoreCallback(String result);

    void OnMissingOrderCallback(String[] purchases, String[] cpOrders);
}
