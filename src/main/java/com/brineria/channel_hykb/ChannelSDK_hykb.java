/*
 * Connects the hykb channel to the BaseGameCenterChannel2 lifecycle and drives the UnionFcmSDK
 * anti-addiction and real-name setup. Initalize stores the store manager, caches the activity and
 * application, creates the PaymentController and schedules initAntiAdd to run three seconds later
 * on the UI thread. The game id and contact passed to the SDK come from manifest meta-data through
 * GetManifestInfo, which reads from the cached application. onStop releases the SDK through the
 * controller's dispose and sets isReleased, and the next onStart calls initAntiAdd again. The
 * shared fcmListener routes each SDK result code to a re-init, an application quit or a toast.
 */
package com.brineria.channel_hykb;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.widget.Toast;

import com.m3839.union.fcm.UnionFcmListener;
import com.m3839.union.fcm.UnionFcmParam;
import com.m3839.union.fcm.UnionFcmSDK;
import com.brineria.gameworks_payment_java.BaseGameCenterChannel2;
import com.brineria.gameworks_payment_java.ChannelStoreManager;
import com.brineria.gameworks_payment_java.payment.BasePaymentController;
import com.brineria.gameworks_payment_java.utility.GLog;
import com.brineria.gwjniutils.gwcoreutils.GWCoreUtils;

public class ChannelSDK_hykb  extends BaseGameCenterChannel2
{
    public static final String DEBUG_TAG = "ChannelSDK_hykb";

    // -------------------------------------------------------------------
    // FIELDS
    // -------------------------------------------------------------------

    boolean isInitalized = false;
    /**
     * Set by onStop only when a controller exists to release the SDK, and cleared by onStart, so
     * initAntiAdd re-runs only after such a release.
     */
    boolean isReleased = false;

    /**
     * Supplies the current activity, intent and sandbox flag; it stays null until Initalize runs.
     */
    private ChannelStoreManager parentStoreManager;
    private PaymentController mPaymentController;
    /**
     * Captured once in Initalize and used by startLogin and openHPLink, whereas getCurrentActivity
     * asks the store manager on each call.
     */
    private Activity mActivity;
    Context mApplicationContext;
    /**
     * getGameId and getContact read manifest data through this, so they need Initalize to have run
     * first.
     */
    Application mApplication;
	
	public ChannelSDK_hykb() {
		super();
	}
	
	/**
	 * No work happens in these creation hooks; all setup waits for Initalize.
	 */
	@Override
	public void onApplicationCreate(Application application) {
	}
	
    @Override
    public void onCreate(Activity activity, Bundle savedInstanceState) {
    }
	
	@Override
    public void onNewIntent(Intent intent) {
    }
	
	 /**
	  * The isInitalized guard makes any second call a no-op, so the controller is created and the
	  * SDK start is scheduled only once.
	  */
	 @Override
    public void Initalize(ChannelStoreManager pStoreManager) {
        if(this.isInitalized)
            return;
        GLog.Log(DEBUG_TAG, "Initalize ChannelSDK_tap");

        // Setting the flag before the getCurrentActivity calls below keeps them from logging the
        // not-initialized error.
        isInitalized = true;

        // Must come before the next lines, because getCurrentActivity delegates to this manager.
        this.parentStoreManager = pStoreManager;
        mActivity = getCurrentActivity();
        mApplicationContext = getCurrentActivity().getApplicationContext();
        mApplication = getCurrentActivity().getApplication();
		
        mPaymentController = new PaymentController(this);
		
        startLogin();
    }
	
	/**
	 * Starts no login itself; it only schedules the anti-addiction init. new Handler() binds to
	 * the calling thread's Looper, so this needs a thread that has one.
	 */
	private void startLogin(){
        /**
         * 开启防沉迷
         */
        final Handler mHandler = new Handler();
        long delay = 3000; //delay for 3 sec.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // runOnUiThread moves the SDK init onto the main thread even when the Handler's
                // looper is a different thread.
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        initAntiAdd(getGameId());
                    }
                });
            }
        }, delay);
    }
	
	/**
     * 初始化实名认证
     * @param clientId
     */
    public void initAntiAdd(String clientId){
        // Called from startLogin, from onStart after a release, and from fcmListener on code 2002,
        // so the SDK can be initialized several times in one run.
        UnionFcmParam param = new UnionFcmParam.Builder()
                .setContact(getContact())
                .setGameId(clientId)
                .setOrientation(getCurrentActivity().getRequestedOrientation())
                .build();
        UnionFcmSDK.initSDK(getCurrentActivity(),param,fcmListener);
    }
	
	@Override
	public Intent getIntent() {
        // Returns null when the store manager has no current activity.
        if (parentStoreManager.getCurrentActivity() != null) {
            Intent intent = parentStoreManager.getCurrentActivity().getIntent();

            return intent;
        }

        return null;
    }
	
	@Override
    public boolean isSandboxEnabled() {
        return parentStoreManager.isSandboxEnabled();
    }

    @Override
    public Activity getCurrentActivity() {
        // Logs an error when called before Initalize and then still delegates to the store
        // manager.
        if(!isInitalized)
            GLog.LogError("[Error] ChannelStoreManager is not initialized , can't get CurrentActivity");
        return parentStoreManager.getCurrentActivity();
    }
	
	@Override
    public BasePaymentController getPaymentController() {
        // Lazily creates a controller when one is requested before Initalize has made it.
        if(mPaymentController == null){
            mPaymentController = new PaymentController(this);
        }
        return mPaymentController;
    }
	
	@Override
    public void SetEnvironment() {
        // Relies on Initalize or getPaymentController having created the controller.
        mPaymentController.SetEnvironment();
    }
	
	@Override
    public ChannelStoreManager getStoreManager() {
        return this.parentStoreManager;
    }
	
	@Override
    public void openHPLink(String uriLink){
        // ACTION_VIEW lets the system choose the app that handles the parsed URI, for example a
        // browser for an http link.
        Uri uri = Uri.parse(uriLink);
        final Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        mActivity.startActivity(intent);
    }
	
	@Override
    public void onDestroy() {
        GLog.Log(DEBUG_TAG,"onDestroy()");
        if(mPaymentController != null) {
            // An exception from disposal is printed and swallowed, so the teardown still
            // completes.
            try {
                mPaymentController.dispose();
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onPause() {
        GLog.Log(DEBUG_TAG,"onPause()");
    }

    @Override
    public void onResume() {
        GLog.Log(DEBUG_TAG,"onResume()");
    }

    @Override
    public void onStart() {
        GLog.Log(DEBUG_TAG,"onStart()");
        if (isReleased) {
            isReleased = false;
            initAntiAdd(getGameId());
        }
    }

    @Override
    public void onStop() {
        if (mPaymentController != null) {
            // dispose releases the UnionFcmSDK, which is why onStart has to initialize it again.
            mPaymentController.dispose();
            isReleased = true;
        }

        GLog.Log(DEBUG_TAG, "onStop()");
    }
	
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode)
        {
            // Back quits the whole application and returns true to consume the key; any other key
            // returns false so it keeps propagating.
            case KeyEvent.KEYCODE_BACK:
                GWCoreUtils.execApplicationQuit();
                return true;
            default: break;
        }
        return false;
    }
	
	public String getGameId(){
        String gameId_key = "hykb_gameid";
        // Falls back to "0" when the meta-data key is absent.
        return GetManifestInfo(mApplication, gameId_key, "0");
    }

    public String getContact(){
        String contact_key = "hykb_contact";
        // Falls back to the built-in contact value when the meta-data key is absent.
        return GetManifestInfo(mApplication, contact_key, "contact@studio.example");
    }
	
	/**
     * 获取AndroidMainfest.xml中的信息
     *
     * @param context
     */
    public static String GetManifestInfo(Application context, String name, String default_value) {
        // Any exception, including a null metaData bundle, leaves the default value as the result.
        String strResult = default_value;
        try {
            PackageManager localPackageManager = context.getPackageManager();
            ApplicationInfo localApplicationInfo = localPackageManager.getApplicationInfo(
                    context.getPackageName(),
                    PackageManager.GET_META_DATA);
            Bundle value = localApplicationInfo.metaData;
            strResult = value.getString(name, default_value);
            // Case-insensitive prefix strip: "String:12345" becomes "12345", since substring(7)
            // drops the seven characters of "string:".
            if (strResult.toLowerCase().startsWith("string:"))
                strResult = strResult.substring(7);
            return strResult;
        } catch (Exception e) {
        }
        return strResult;
    }

    static public String getPackageName(Application context) {
        try {
            // Returns an empty string if the call throws, for example on a null context.
            return context.getPackageName();
        } catch (Exception e) {
        }
        return "";

    }
	
	@Override
    public String getChannelName() {
        return ChannelSDKConst.ChannelName;
    }

    @Override
    public String getChannelVersion() {
        return ChannelSDKConst.ChannelVersion;
    }

    /**
     * Result handler for every initAntiAdd call. Code 100 only calls getUser and discards the
     * result, 2002 re-initializes, and 2003, 1102 and 2005 quit the application. Any other code
     * shows msg as a short toast.
     */
    private UnionFcmListener fcmListener = new UnionFcmListener() {
        @Override
        public void onFcm(int type, String msg) {
            if(type == 100){
                UnionFcmSDK.getUser();
            }else if(2002 == type){
                initAntiAdd(getGameId());
            }else if(2003 == type){
                GWCoreUtils.execApplicationQuit();
            }else if(1102 == type){
                GWCoreUtils.execApplicationQuit();
            }else if(2005 == type){
                GWCoreUtils.execApplicationQuit();
            }
            else{
                Toast.makeText(getCurrentActivity(),msg,Toast.LENGTH_SHORT).show();
            }
        }
    };

}
