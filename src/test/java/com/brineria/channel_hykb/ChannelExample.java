/*
 * Drives the hykb channel by hand on a Robolectric-built activity. It attaches a
 * ChannelStoreManager with sandbox off, starts and resumes the channel, and lets three seconds of
 * main-looper work run. Then it asks for a price table and buys one item. Each payment callback
 * only prints, so results show on the console and are not asserted.
 */
package com.brineria.channel_hykb;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Build;
import android.os.Looper;

import com.brineria.gameworks_payment_java.ChannelStoreManager;
import com.brineria.gameworks_payment_java.IPaymentCallback;
import com.brineria.gameworks_payment_java.payment.BasePaymentController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.Arrays;

/**
 * The start: the game's part, run under Robolectric as the Android host (see README).
 */
@RunWith(RobolectricTestRunner.class)
public class ChannelExample {

    @Test
    public void run() {
        // Sends android.util.Log output, including GLog lines, to standard output.
        ShadowLog.stream = System.out;
        System.out.println("Android host SDK " + Build.VERSION.SDK_INT);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ChannelSDK_hykb channel = new ChannelSDK_hykb();
        // The manager is not kept, because its constructor already calls channel.Initalize with
        // itself.
        new ChannelStoreManager(activity, channel, false);
        channel.onStart();
        channel.onResume();
        // Runs main-looper work posted within three seconds, the delay the tests expect before the
        // SDK is listening.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        BasePaymentController payment = channel.getPaymentController();
        // The callback is registered before any payment call, since the Send* results go to it.
        payment.Initalize(new IPaymentCallback() {
            public void OnPriceGetCallback(String priceTable) {
                System.out.println("price table: " + priceTable);
            }
            public void OnPurchaseCallback(String purchaseID, String resultCode, String receipt) {
                System.out.println("purchase: " + purchaseID + " result " + resultCode + " receipt '" + receipt + "'");
            }
            public void OnRestoreCallback(String result) {
                System.out.println("restore: " + result);
            }
            public void OnMissingOrderCallback(String[] purchases, String[] cpOrders) {
                System.out.println("missing orders: " + Arrays.toString(purchases) + " " + Arrays.toString(cpOrders));
            }
        });
        payment.GetPriceTable();
        payment.PurchaseItem("gem_pack_10", "10 gems", "A pack of 10 gems", true);
    }
}
