/*
 * Stand-in for the hykb anti-addiction SDK, a sign-in service that no registry serves; not a rebuild.
 * It signs nobody in by itself: initSDK only keeps the listener, and answer(), called by a test or a run,
 * plays the part of the SDK's own screens.
 */
package com.m3839.union.fcm;

import android.app.Activity;

public class UnionFcmSDK {

    private static UnionFcmListener listener;
    private static UnionFcmUser user;

    public static void initSDK(Activity activity, UnionFcmParam param, UnionFcmListener fcmListener) {
        listener = fcmListener;
    }

    public static UnionFcmUser getUser() {
        return user;
    }

    public static void releaseSDK() {
        listener = null;
        user = null;
    }

    /**
     * Sets the signed-in user, then reports type and msg to the listener last given to initSDK.
     */
    public static void answer(int type, String msg, UnionFcmUser fcmUser) {
        user = fcmUser;
        if (listener != null)
            listener.onFcm(type, msg);
    }
}
