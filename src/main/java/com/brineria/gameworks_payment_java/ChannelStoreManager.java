package com.brineria.gameworks_payment_java;

import android.app.Activity;

/**
 * The game's side of a channel: keeps the game's activity and starts the channel with itself.
 */
public class ChannelStoreManager {

    private final Activity mActivity;
    private final boolean mSandboxEnabled;

    public ChannelStoreManager(Activity activity, BaseGameCenterChannel2 channel, boolean sandboxEnabled) {
        mActivity = activity;
        mSandboxEnabled = sandboxEnabled;
        // This runs last so the channel can read the activity and sandbox flag from this object
        // during Initalize, which is before construction has finished.
        channel.Initalize(this);
    }

    public Activity getCurrentActivity() {
        return mActivity;
    }

    public boolean isSandboxEnabled() {
        return mSandboxEnabled;
    }
}
