/*
 * Wraps a BillingClient connection attempt in an asynchronous task and hands the resulting
 * response code to a listener. onPreExecute either records OK at once when the client is already
 * ready, or starts a connection whose callbacks set the shared fields m_respCode, isConnecting and
 * isIapServerConnected. doInBackground polls those fields with 100 ms sleeps until isConnecting is
 * cleared or the connection is marked up, then returns the code. onPostExecute passes that code to
 * the listener after one more pause.
 */
package com.brineria.android.billinghelper;

import android.util.Log;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.brineria.android.billinghelper.tasks.AsyncTask;

/**
 * Async IAP client connection
 */
public class ConnectAsyncTask extends AsyncTask<Void, Integer, Integer> {
    private BillingClient m_client;
    private IConnectListener m_connectListener;
    private int m_respCode;

    /**
     * Only an OK response code sets this; onCancelled ends the client connection only while it is
     * true.
     */
    private boolean isIapServerConnected = false; //already connected with Google Play
    /**
     * True while a startConnection callback is pending; the polling loop in doInBackground stops
     * once it turns false.
     */
    private boolean isConnecting = false;

    public ConnectAsyncTask(BillingClient client, IConnectListener connectListener){
        m_connectListener = connectListener;
        m_client = client;
    }

    public static ConnectAsyncTask With(BillingClient client){
        return new ConnectAsyncTask(client, null);
    }

    /**
     * Replaces any listener given to the constructor, then starts the task.
     */
    public void whenReady(IConnectListener listener){
        m_connectListener = listener;
        execute();
    }

    public boolean isReady(){
        return m_client.isReady();
    }

    @Override
    protected void onPreExecute() {
        isConnecting = true;

        // check connection
        if(m_client.isReady()){
            isConnecting = false;
            isIapServerConnected = true;
            // Stored so doInBackground returns OK at once without polling.
            m_respCode = BillingClient.BillingResponseCode.OK;
            return;
        }

        // try access to server
        m_client.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult result){
                Log.w("ConnectAsyncTask", "onBillingSetupFinished: " + result.getDebugMessage());

                m_respCode = result.getResponseCode();
                isConnecting = false;
                if(m_respCode == BillingClient.BillingResponseCode.OK) {
                    isIapServerConnected = true;
                }
                else{
                    isIapServerConnected = false;
                }
            }

            @Override
            public void onBillingServiceDisconnected(){
                Log.w("ConnectAsyncTask", "onBillingServiceDisconnected");
                // A disconnect has no BillingResult, so this fixed non-OK code is stored, and
                // clearing isConnecting ends the polling loop.
                m_respCode = 12;
                isConnecting = false;
                isIapServerConnected = false;
            }
        });
    }

    @Override
    protected Integer doInBackground(Void aVoid) {
        // connection is already complete
        if(isIapServerConnected){
            return m_respCode;
        }

        // waiting complete
        do{
            waitGooglePlay();
        }
        while(!isIapServerConnected && isConnecting);

        return m_respCode;
    }

    @Override
    protected void onPostExecute(Integer resultCode) {
        Log.w("ConnectAsyncTask", "async connection response:" + resultCode);
        if(resultCode == BillingClient.BillingResponseCode.OK) {
            isIapServerConnected = true;
        }
        else{
            isIapServerConnected = false;
        }

        // short pause before notifying the listener
        waitGooglePlay();

        if(m_connectListener != null) {
            m_connectListener.onResponse(resultCode);
        }
    }

    @Override
    protected void onBackgroundError(Exception e) {
        Log.e("ConnectAsyncTask", "async connection error:" + e );
        // Reuses the cancellation cleanup, which ends the client connection if it was marked up;
        // the listener is not notified on this path.
        onCancelled();
    }

    @Override
    protected void onCancelled() {
        isConnecting = false;
        if(isIapServerConnected) {
            isIapServerConnected = false;
            m_client.endConnection();
        }
    }

    void waitGooglePlay(){
        try{
            Thread.sleep(100);
        }
        catch(InterruptedException e){
            // An interrupt clears the flag, so the polling loop ends with whatever code m_respCode
            // holds at that moment.
            isConnecting = false;
        }
    }
}
