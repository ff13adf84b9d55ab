/*
 * Base for a channel's payment logic, bound to one channel at construction. The game registers its
 * IPaymentCallback through Initalize. The protected Send* helpers then pass purchase, restore and
 * missing-order results straight to it, so Initalize must run before any of them. There is no
 * helper here for OnPriceGetCallback.
 */
package com.brineria.gameworks_payment_java.payment;

import android.app.Activity;
import android.content.Intent;

import com.brineria.gameworks_payment_java.BaseGameCenterChannel2;
import com.brineria.gameworks_payment_java.ILoginCallback;
import com.brineria.gameworks_payment_java.IPaymentCallback;

/**
 * A channel's payment controller: the channel's answers reach the game's IPaymentCallback through the Send* calls.
 */
public abstract class BasePaymentController {

    private final BaseGameCenterChannel2 mGameCenter;
    /**
     * Null until Initalize runs, and each Send* calls it without a check, so a result sent earlier
     * throws NullPointerException.
     */
    private IPaymentCallback mPaymentCallback;

    public BasePaymentController(BaseGameCenterChannel2 gameCenter) {
        mGameCenter = gameCenter;
    }

    public BaseGameCenterChannel2 getGameCenter() {
        return mGameCenter;
    }

    /**
     * A second call replaces the first callback, and only the latest one receives results.
     */
    public void Initalize(IPaymentCallback pGameCallback) {
        mPaymentCallback = pGameCallback;
    }

    protected void SendProcessPurchase(String purchaseID, String resultCode, String receipt) {
        mPaymentCallback.OnPurchaseCallback(purchaseID, resultCode, receipt);
    }

    protected void SendRestore(String result) {
        mPaymentCallback.OnRestoreCallback(result);
    }

    protected void SendMissingOrder(String[] purchases, String[] cpOrders) {
        mPaymentCallback.OnMissingOrderCallback(purchases, cpOrders);
    }

    public abstract void Login(ILoginCallback pLoginCallback);

    public abstract Activity getActivity();

    public abstract void SetEnvironment();

    public abstract void PurchaseItem(String purchaseID, String itemName, String itemDesc, boolean isConsumable);

    public abstract void RestorePurchase();

    public abstract void RequestMissingOrders();

    public abstract String getCurrentPurchaseID();

    public abstract String GetFakeDeviceCRC();

    public abstract void WxpayActivityonCreate(Activity activity, Intent intent);

    public abstract void WxpayActivityonReq();

    public abstract void WxpayActivityononResp();

    public abstract void WxpayActivityonNewIntent(Intent intent);

    public abstract void NotifyMissingOrderComplete(String productId, String cpOrderId);

    public abstract String getCurrentTradeNo();

    public abstract void setCurrentTradeNo(String value);

    public abstract void GetPriceTable();

    /**
     * Network steps whose answers come back through INetworkEventCallback as string maps, for
     * success or failure.
     */
    protected abstract void RequestPriceTable(INetworkEventCallback networkEventCallback);

    protected abstract void RequestNonConsumablesTable(INetworkEventCallback networkEventCallback);

    /**
     * Overload of the public no-argument RequestMissingOrders that hands its result to a handler
     * as two arrays.
     */
    protected abstract void RequestMissingOrders(IMissingOrderEventHandler missingOrderEventHandler);
}
