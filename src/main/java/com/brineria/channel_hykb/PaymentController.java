/*
 * Payment controller for the hykb channel, where login goes through UnionFcmSDK and every store
 * request is answered locally with empty data. Login reuses the SDK's current user when one
 * exists. Otherwise it initializes the SDK with the game id and contact read from the owning
 * ChannelSDK_hykb and reports the user when its listener receives code 100. Both paths send the
 * same JSON to the login callback. RequestPriceTable, RequestNonConsumablesTable and
 * RequestMissingOrders answer at once with "{}" or null arrays, so price and restore queries
 * always get empty results. dispose releases the SDK and is called by the channel on stop and
 * destroy.
 */
package com.brineria.channel_hykb;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.m3839.union.fcm.UnionFcmListener;
import com.m3839.union.fcm.UnionFcmParam;
import com.m3839.union.fcm.UnionFcmSDK;
import com.m3839.union.fcm.UnionFcmUser;
import com.brineria.gameworks_payment_java.BaseGameCenterChannel2;
import com.brineria.gameworks_payment_java.ILoginCallback;
import com.brineria.gameworks_payment_java.IPaymentCallback;
import com.brineria.gameworks_payment_java.payment.BasePaymentController;
import com.brineria.gameworks_payment_java.payment.IMissingOrderEventHandler;
import com.brineria.gameworks_payment_java.payment.INetworkEventCallback;
import com.brineria.gameworks_payment_java.utility.GLog;
import com.brineria.gameworks_payment_java.utility.Utility;
import com.brineria.gwjniutils.gwcoreutils.GWCoreUtils;

import java.util.HashMap;
import java.util.Map;

public class PaymentController extends BasePaymentController {

    /**
     * Assigned only by the first Initalize that gets past the static isInit check; GetPriceTable
     * reports prices through it.
     */
    private IPaymentCallback mGameCallback;

    /**
     * Holds the id from the last PurchaseItem call, which getCurrentPurchaseID returns.
     */
    private String mCurrentPurchaseID = "";
    private String mCurrentTradeNo = "";

    /**
     * Static, so every instance shares it: once any instance has initialized, later instances skip
     * the assignment of mGameCallback.
     */
    private static boolean isInit = false;

    public PaymentController(BaseGameCenterChannel2 pGameCenter) {
        super(pGameCenter);
    }

    @Override
    public void Initalize(IPaymentCallback pGameCallback) {
        // The superclass initialization runs on every call, even when the rest is skipped.
        super.Initalize(pGameCallback);

        if (isInit)
            return;

        isInit = true;

        mGameCallback = pGameCallback;
    }

    @Override
    public void Login(final ILoginCallback pLoginCallback) {
        // When Login arrives before Initalize, the controller initializes itself with a null game
        // callback.
        if (!isInit)
            Initalize(null);

        // An existing SDK user is reported right away, with no new SDK init.
        UnionFcmUser user = UnionFcmSDK.getUser();
        if(user == null) {
            // These casts require the game center to be a ChannelSDK_hykb; any other type throws
            // ClassCastException.
            String gameId = ((ChannelSDK_hykb)getGameCenter()).getGameId();
            String contact = ((ChannelSDK_hykb)getGameCenter()).getContact();
            UnionFcmParam param = new UnionFcmParam.Builder()
                    .setContact(contact)
                    .setGameId(gameId)
                    .setOrientation(getActivity().getRequestedOrientation())
                    .build();

            // This listener is separate from the channel's fcmListener, and it reports its results
            // to pLoginCallback.
            UnionFcmSDK.initSDK(getActivity(), param, new UnionFcmListener() {
                @Override
                public void onFcm(int type, String msg) {
                    if (type == 100) {
                        // 初始化成功回调
                        UnionFcmUser user = UnionFcmSDK.getUser();
                        // When code 100 arrives but there is no user, or the callback is null,
                        // nothing is reported.
                        if (user != null && pLoginCallback != null) {
                            String uid = user.getUserId();
                            String username = user.getNick();
                            String accessToken = user.getAccessToken();
                            Map<String, String> map = new HashMap<>();
                            map.put("msg",    "login complete");
                            map.put("userId", uid);
                            map.put("nickname", username);
                            map.put("accessToken", accessToken);
                            map.put("ret", "0");
                            // Produces JSON with msg, userId, nickname, accessToken and ret set to
                            // "0"; the key order follows the HashMap.
                            String resultStr = Utility.CreateJson(map);
                            pLoginCallback.onComplete(resultStr);
                        }
                    } else if (2002 == type || 2001 == type) {
                        if (pLoginCallback != null) {
                            pLoginCallback.onFailed(msg);
                        }
                    }else if(2005 == type){
                        GWCoreUtils.execApplicationQuit();
                    }
                    else{
                        // Any other code only shows a toast, so for those the login callback is
                        // never invoked.
                        Toast.makeText(getActivity(),msg,Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }else {
            // Builds the same JSON as the code 100 path, here from the user already held by the
            // SDK.
            if (pLoginCallback != null) {
                String uid = user.getUserId();
                String username = user.getNick();
                String accessToken = user.getAccessToken();
                Map<String, String> map = new HashMap<>();
                map.put("msg",    "login complete");
                map.put("userId", uid);
                map.put("nickname", username);
                map.put("accessToken", accessToken);
                map.put("ret", "0");
                String resultStr = Utility.CreateJson(map);
                pLoginCallback.onComplete(resultStr);
            }
        }
    }

    @Override
    public Activity getActivity() {
        return getGameCenter().getCurrentActivity();
    }

    @Override
    public void SetEnvironment() {
        GLog.Log("channel_tap::PaymentController::SetEnvironment()");

    }

    public boolean isIAPAvailable() {
        // In-app purchase is reported as unavailable for this channel.
        return false;
    }

    @Override
    public void PurchaseItem(String purchaseID, String itemName, String itemDesc, boolean isConsumable) {
        // itemName, itemDesc and isConsumable are ignored. No store is contacted; the id and a
        // fixed status string go straight to SendProcessPurchase with an empty third argument.
        mCurrentPurchaseID = purchaseID;
        SendProcessPurchase(purchaseID, "9000", "");
    }

    @Override
    public void RestorePurchase() {
        // Both branches reach SendRestore. The overridden RequestNonConsumablesTable always calls
        // OnFail, so "{}" is sent.
        RequestNonConsumablesTable(new INetworkEventCallback() {
            @Override
            public void OnSuccess(Map<String, String> args) {
                String result = args.get("result");
                SendRestore(result);
            }

            @Override
            public void OnFail(Map<String, String> args) {
                SendRestore("{}");
            }
        });
    }

    @Override
    public void RequestMissingOrders() {
        // Calls the protected overload, which hands null arrays to SendMissingOrder.
        RequestMissingOrders(new IMissingOrderEventHandler() {
                @Override
                public void onMissingProcess(String[] purchases, String[] cpOrders) {
                    SendMissingOrder(purchases, cpOrders);
                }
            });
    }

    @Override
    public String getCurrentPurchaseID() {
        return mCurrentPurchaseID;
    }

    @Override
    public String GetFakeDeviceCRC() {
        // Delegates to Utility, using the current activity from the game center.
        return Utility.GetFakeDeviceCRC(getActivity());
    }

    /**
     * The WeChat Pay activity hooks do nothing for this channel.
     */
    @Override
    public void WxpayActivityonCreate(Activity activity, Intent intent) {

    }
    @Override
    public void WxpayActivityonReq() {

    }
    @Override
    public void WxpayActivityononResp() {

    }

    @Override
    public void WxpayActivityonNewIntent(Intent intent) {

    }

    @Override
    public void NotifyMissingOrderComplete(String productId, String cpOrderId) {

    }

    @Override
    public String getCurrentTradeNo() {
        return mCurrentTradeNo;
    }

    @Override
    public void setCurrentTradeNo(String value) {
        mCurrentTradeNo = value;
    }

    /**
     * The value "{}" marks an empty cache. Only an OnSuccess result replaces it.
     */
    String _cachedpriceTable = "{}";

    @Override
    public void GetPriceTable() {

        // Since RequestPriceTable here always answers OnFail, the cache stays "{}" and each call
        // re-requests and reports "{}".
        if(_cachedpriceTable.equals("{}")) {
            RequestPriceTable(new INetworkEventCallback() {

                @Override
                public void OnSuccess(Map<String, String> args) {
                    String result = args.get("result");
                    _cachedpriceTable = result;
                    mGameCallback.OnPriceGetCallback(_cachedpriceTable);

                }

                @Override
                public void OnFail(Map<String, String> args) {
                    mGameCallback.OnPriceGetCallback("{}");
                }
            });
        }else{
            mGameCallback.OnPriceGetCallback(_cachedpriceTable);
        }
    }

    @Override
    protected void RequestPriceTable(INetworkEventCallback networkEventCallback)
    {
        // Answers synchronously with OnFail and a result of "{}", without any network request; the
        // double-brace initializer creates an anonymous HashMap subclass.
        networkEventCallback.OnFail(new HashMap<String, String>(){
            {
                put("result", "{}");
            }
        });
    }


    @Override
    protected void RequestNonConsumablesTable(INetworkEventCallback networkEventCallback) {
        networkEventCallback.OnFail(new HashMap<String, String>(){
            {
                put("result", "{}");
            }
        });
    }
    @Override
    protected void RequestMissingOrders(IMissingOrderEventHandler missingOrderEventHandler) {
        // The handler is null-checked, then given null purchase and order arrays.
        if(missingOrderEventHandler!=null)
            missingOrderEventHandler.onMissingProcess(null, null);
    }

    public void dispose() {
        // Called from the channel's onStop and onDestroy; after a stop, the channel's onStart
        // calls initAntiAdd again.
        UnionFcmSDK.releaseSDK();
    }
}
