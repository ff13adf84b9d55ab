/*
 * Declares what a store channel must provide: lifecycle hooks, its payment controller, environment
 * and link actions, and its name and version. ChannelStoreManager passes itself to Initalize from
 * its own constructor, so a channel is initialised as soon as a manager is built around it.
 */
package com.brineria.gameworks_payment_java;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.brineria.gameworks_payment_java.payment.BasePaymentController;

/**
 * A game center channel: the game hands it a ChannelStoreManager, then forwards its lifecycle to it.
 */
public abstract class BaseGameCenterChannel2 {

    public abstract void onApplicationCreate(Application application);

    public abstract void onCreate(Activity activity, Bundle savedInstanceState);

    public abstract void onNewIntent(Intent intent);

    /**
     * The manager sets its activity and sandbox fields before calling this, so the manager's
     * getters already work inside it.
     */
    public abstract void Initalize(ChannelStoreManager pStoreManager);

    public abstract Intent getIntent();

    public abstract boolean isSandboxEnabled();

    public abstract Activity getCurrentActivity();

    public abstract BasePaymentController getPaymentController();

    public abstract void SetEnvironment();

    public abstract ChannelStoreManager getStoreManager();

    public abstract void openHPLink(String uriLink);

    public abstract void onDestroy();

    public abstract void onPause();

    public abstract void onResume();

    public abstract void onStart();

    public abstract void onStop();

    public abstract boolean onKeyDown(int keyCode, KeyEvent event);

    public abstract String getChannelName();

    public abstract String getChannelVersion();
}
