/*
 * Robolectric tests of the hykb channel. UnionFcmSDK.answer plays back an SDK event: it sets the
 * current user, then hands type and message to the listener last given to initSDK. Each test
 * starts from a fresh activity and a new channel initialised through ChannelStoreManager, with the
 * SDK and the controller's static flag cleared. The tests check start-up timing, anti-addiction
 * exits, meta-data lookups, login, payment relays, device checksum, links, keys, and stop and
 * start.
 */
package com.brineria.channel_hykb;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;
import android.view.KeyEvent;

import com.brineria.gameworks_payment_java.ChannelStoreManager;
import com.brineria.gameworks_payment_java.ILoginCallback;
import com.brineria.gameworks_payment_java.IPaymentCallback;
import com.brineria.gameworks_payment_java.payment.BasePaymentController;
import com.m3839.union.fcm.UnionFcmListener;
import com.m3839.union.fcm.UnionFcmSDK;
import com.m3839.union.fcm.UnionFcmUser;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.CRC32;

@RunWith(RobolectricTestRunner.class)
public class ChannelSDKHykbTest {

    /**
     * Callback results in arrival order. JUnit makes a new instance per test, so each test starts
     * with an empty list.
     */
    private final List<String> calls = new ArrayList<>();
    private Activity activity;
    private ChannelSDK_hykb channel;

    @Before
    public void setUp() throws Exception {
        // PaymentController.isInit is static: the sandbox keeps it from earlier tests
        Field isInit = PaymentController.class.getDeclaredField("isInit");
        isInit.setAccessible(true);
        isInit.setBoolean(null, false);
        // Drops the listener and user left from an earlier test, so answer reaches no one until
        // this test's channel registers.
        UnionFcmSDK.releaseSDK();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        channel = new ChannelSDK_hykb();
        new ChannelStoreManager(activity, channel, false);
    }

    /**
     * Three seconds on the paused main looper, enough for the delayed SDK start checked by the
     * first test.
     */
    private void passStartDelay() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }

    @Test
    public void startInitialisesTheSdkAfterThreeSeconds() {
        channel.onStart();
        // At 2.9 s no listener is registered yet, so no toast appears. After three more seconds, a
        // type 1 event shows its message as a toast.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        UnionFcmSDK.answer(1, "too early", null);
        assertNull(ShadowToast.getLatestToast());
        passStartDelay();
        UnionFcmSDK.answer(1, "hello", null);
        assertEquals("hello", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void antiAddictionAnswersToTheChannel() throws Exception {
        passStartDelay();
        // Types 2003, 1102 and 2005 each kill the process. ShadowProcess only records the kill, so
        // clearing the record checks each type on its own.
        for (int type : new int[] {2003, 1102, 2005}) {
            ShadowProcess.clearKilledProcesses();
            UnionFcmSDK.answer(type, "quit", null);
            assertTrue("type " + type, ShadowProcess.wasKilled(Process.myPid()));
        }
        // After the SDK is released, calling the channel's listener with type 2002 must register
        // it again, since the next answer then shows a toast.
        Field field = ChannelSDK_hykb.class.getDeclaredField("fcmListener");
        field.setAccessible(true);
        UnionFcmSDK.releaseSDK();
        ((UnionFcmListener) field.get(channel)).onFcm(2002, "again");
        UnionFcmSDK.answer(1, "back", null);
        assertEquals("back", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void gameIdAndContactFromMetaData() {
        // Without meta-data the channel falls back to "0" and a built-in contact. The "string:"
        // prefix is stripped from the game id.
        assertEquals("0", channel.getGameId());
        assertEquals("contact@studio.example", channel.getContact());
        Bundle metaData = new Bundle();
        metaData.putString("hykb_gameid", "string:12345");
        metaData.putString("hykb_contact", "help@game.example");
        // The same channel picks up meta-data swapped in after it was built.
        shadowOf(activity.getPackageManager())
                .getInternalMutablePackageInfo(activity.getPackageName()).applicationInfo.metaData = metaData;
        assertEquals("12345", channel.getGameId());
        assertEquals("help@game.example", channel.getContact());
    }

    @Test
    public void login() throws Exception {
        ILoginCallback callback = new ILoginCallback() {
            public void onComplete(String result) { calls.add(result); }
            public void onFailed(String msg) { calls.add("failed " + msg); }
        };
        BasePaymentController controller = channel.getPaymentController();
        controller.Login(callback);
        // Type 2001 reports a failed login with msg as the reason.
        UnionFcmSDK.answer(2001, "refused", null);
        assertEquals(Arrays.asList("failed refused"), calls);
        controller.Login(callback);
        // Type 100 with a user completes login with JSON holding the user's fields, msg "login
        // complete" and ret "0".
        UnionFcmSDK.answer(100, "", new UnionFcmUser("u1", "Nick", "token"));
        JSONObject json = new JSONObject(calls.get(1));
        assertEquals("u1", json.getString("userId"));
        assertEquals("Nick", json.getString("nickname"));
        assertEquals("token", json.getString("accessToken"));
        assertEquals("login complete", json.getString("msg"));
        assertEquals("0", json.getString("ret"));
        // A third Login repeats the stored result at once, with no SDK event.
        controller.Login(callback);
        assertEquals(calls.get(1), calls.get(2));
    }

    @Test
    public void paymentCallsReachTheGame() {
        BasePaymentController controller = channel.getPaymentController();
        controller.Initalize(new IPaymentCallback() {
            public void OnPriceGetCallback(String priceTable) { calls.add("price " + priceTable); }
            public void OnPurchaseCallback(String id, String code, String receipt) {
                calls.add("purchase " + id + " " + code + " [" + receipt + "]");
            }
            public void OnRestoreCallback(String result) { calls.add("restore " + result); }
            public void OnMissingOrderCallback(String[] purchases, String[] cpOrders) {
                calls.add("missing " + purchases + " " + cpOrders);
            }
        });
        // The expected list shows that PurchaseItem reports code 9000 with an empty receipt. Price
        // and restore requests return "{}", and the missing-order request returns null arrays, all
        // in call order.
        controller.PurchaseItem("gem_10", "Gems", "10 gems", true);
        assertEquals("gem_10", controller.getCurrentPurchaseID());
        controller.GetPriceTable();
        controller.RestorePurchase();
        controller.RequestMissingOrders();
        assertEquals(Arrays.asList("purchase gem_10 9000 []", "price {}", "restore {}", "missing null null"), calls);
    }

    @Test
    public void deviceCrcFollowsAndroidId() {
        // The expected value is the CRC32 of the same ASCII bytes, as Utility.GetFakeDeviceCRC
        // computes it.
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        CRC32 crc = new CRC32();
        crc.update("a1b2c3".getBytes());
        assertEquals(String.valueOf(crc.getValue()), channel.getPaymentController().GetFakeDeviceCRC());
    }

    @Test
    public void linkKeysAndStop() {
        // The link must start an ACTION_VIEW activity with the link as its data.
        channel.openHPLink("https://game.example/home");
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("https://game.example/home", started.getDataString());

        // Only the back key is consumed, and it kills the process. Other keys return false and
        // leave the process running.
        assertFalse(channel.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, null));
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
        assertTrue(channel.onKeyDown(KeyEvent.KEYCODE_BACK, null));
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));

        passStartDelay();
        UnionFcmSDK.answer(100, "", new UnionFcmUser("u1", "Nick", "token"));
        // onStop clears the user, and later events reach no listener. onStart then registers again
        // with no looper idling.
        channel.onStop();
        assertNull(UnionFcmSDK.getUser());
        UnionFcmSDK.answer(1, "after stop", null);
        assertNull(ShadowToast.getLatestToast());
        channel.onStart();
        UnionFcmSDK.answer(1, "started again", null);
        assertEquals("started again", ShadowToast.getTextOfLatestToast());
    }
}
