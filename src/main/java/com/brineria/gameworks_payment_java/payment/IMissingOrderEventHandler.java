/*
 * Receives missing orders as a purchases array and a cpOrders array.
 */
package com.brineria.gameworks_payment_java.payment;

public interface IMissingOrderEventHandler {

    void onMissingProcess(String[] purchases, String[] cpOrders);
}
