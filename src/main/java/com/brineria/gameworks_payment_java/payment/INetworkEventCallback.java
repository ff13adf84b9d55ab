/*
 * The answer to a network request, as a string-keyed map either way.
 */
package com.brineria.gameworks_payment_java.payment;

import java.util.Map;

public interface INetworkEventCallback {

    void OnSuccess(Map<String, String> args);

    void OnFail(Map<String, String> args);
}
