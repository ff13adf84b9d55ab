/*
 * Receives a login outcome: onComplete gets the result text, onFailed the reason.
 */
package com.brineria.gameworks_payment_java;

public interface ILoginCallback {

    void onComplete(String result);

    void onFailed(String msg);
}
