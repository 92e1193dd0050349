/*
 * Hosts the game's native engine screen and connects it to the AthenaSDK platform layer, a splash
 * cover, loading spinners and push tokens. SDK results arrive as JSON strings through the listener
 * installed in onCreate. They are routed by module and function name to login, pay, logout, quit
 * or init, which pass them on to native callbacks; purchase results go through the GL thread.
 * Static fields hold the live instance, login state and splash state, so the static helpers assume
 * onCreate has run. The splash cover is tied to a BlockingManager block that stops touch delivery,
 * and hiding it waits until the activity is resumed and focused.
 */
package com.sylarix.fishdomdd;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.selnovel.openapi.AthenaSDK;
import com.sylarix.fishdomdd.VideoAd.SylarixVideoAd;
import com.sylarix.lib.BlockingManager;
import com.sylarix.lib.Sylarix;
import com.sylarix.lib.SylarixActivity;
import com.sylarix.lib.SylarixBilling;
import com.sylarix.lib.SylarixGLSurfaceView;
import com.sylarix.lib.SylarixImmersiveMode;
import com.sylarix.lib.SplashView;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;
import com.elvano.android.framework.JsonUtils;
import com.elvano.android.framework.json.JSONObject;
import com.elvano.bcore.base.BCoreModuleManager;
import com.elvano.bcore.utils.EncryptUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class GameActivity   extends SylarixActivity implements BlockingManager.IBlockingSectionListener {
	private static final String LOG_TAG  =  "GameActivity";

	private static ProgressBar mProgressSpinner;
	private static ProgressBar mUpdateSpinner;

	public static boolean sIsSDKInitialized = false;
	public static boolean sIsLoginAfterInit = false;

	/**
	 * Id of the one block held while a splash is shown; null means no block is held, so at most
	 * one block exists at a time.
	 */
	private static UUID mBlockingId            = null;
	private static GameActivity mCurrentInstance = null;
	protected static Intent mPushTokenFetcherService = null;
	private LogcatWriter			mLogcatWriter;

	/**
	 * These three flags are written only from lifecycle callbacks and the splash methods. Together
	 * they decide whether hideSplashCover can act now or must be deferred.
	 */
	private static boolean mIsPaused          = false;
	private static boolean mWindowFocused     = false;
	private static boolean mHideSplashLater   = false;

	public static String userId = null;
	public static String userToken = null;
	public static String op_id = null;
	public static String opGameId = null;

	/**
	 * Filled with the payload of each purchase by product id, so pay() can attach it to the
	 * PurchaseDetails it reports back.
	 */
	public static HashMap<String, String> skuToPayload = new HashMap<>();

	/**
	 * Acts as a guard rather than a counter: showSplashCover only acts at 0 and raises it to 1,
	 * and hideSplashCover resets it to 0, so repeated show calls don't stack.
	 */
	static int splashesCount = 0;

	private IntentFilter filter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
    
    public static GameActivity currentInstance() { return mCurrentInstance; }


	/**
	 * Matches the module and function name against fixed pairs and passes the raw JSON result to
	 * the handler. Unmatched pairs are only logged.
	 */
	private MyAthenaListener.OnMyAthenaListener mAthenaSDKListener = new MyAthenaListener.OnMyAthenaListener() {
		@Override
		public void onAthena(String name, String function, String result) {
			if ("platform".equals(name) && "login".equals(function)) {
				login(result);
			} else if ("platform".equals(name) && "logout".equals(function)) {
				logout(result);
			} else if ("platform".equals(name) && "pay".equals(function)) {
				pay(result);
			} else if("h5sdk".equals(name) && "H5ViewDidClose".equals(function)){
				nativeOnUrlFinish();
			}else if ("platform".equals(name) && "exit".equals(function)) {
				quit(result);
			} else if ("platform".equals(name) && "init".equals(function)) {
				init(result);
			} else {
				Log.d("supersdk", "其他模块方法的监听结果");
			}
		}
	};

	/**
	 * A code of 1 means success. When data is an object, the osdk_ticket becomes userToken, and
	 * the base64-decoded ticket gives osdk_user_id. Other data is kept as the user id, but native
	 * code then receives empty token and id, the same result it gets on a failed init.
	 */
	private void login(String result) {
		JSONObject jsonObj = JsonUtils.parseObject(result);
		int code = jsonObj.getIntValue("code");
		String msg = "";
		if (1 != code) {
			msg = jsonObj.getString("msg");
			Log.d(LOG_TAG, "登录失败：\n" + "code=" + code + "\nmsg=" + msg);
		} else {
			Object data = jsonObj.get("data");
			Log.d(LOG_TAG, "登录成功：" + "登录成功" + "，点击（已登录）注销" + "\n" + "code=" + code + "\n" + "msg=" + jsonObj);
			if (data instanceof JSONObject) {
				userToken = JsonUtils.parseObject(data.toString()).getString("osdk_ticket");
				// the ticket is a base64-encoded JSON carrying the user id
				String info = EncryptUtils.deBase64fromString(userToken);
				userId = JsonUtils.parseObject(info).getString("osdk_user_id");
				Log.e("","userid="+userId);

                nativeOnLoginResult(userToken,userId);
			} else {
				userId = data.toString();
				Log.e("","userid="+userId);

				nativeOnLoginResult("","");
			}
		}
	}

	/**
	 * On code 1, reads productId and orderId from data when it is an object, otherwise leaves both
	 * empty. The order id fills both id slots of PurchaseDetails, and the stored payload is looked
	 * up by product id.
	 */
	private void pay(String result) {
		JSONObject jsonObj = JsonUtils.parseObject(result);
		int code = jsonObj.getIntValue("code");
		String msg = "";
		if (1 == code) {
			Log.d(LOG_TAG, "支付成功");
			Object data = jsonObj.get("data");
			String productID = "";
			String orderId = "";
			if (data instanceof JSONObject) {
				productID = JsonUtils.parseObject(data.toString()).getString("productId");
				orderId = JsonUtils.parseObject(data.toString()).getString("orderId");
				JsonUtils.parseObject(data.toString()).getString("amount");
			}
			final SylarixBilling.PurchaseDetails details = new SylarixBilling.PurchaseDetails(productID, orderId, 1, "", orderId, skuToPayload.get(productID));

			// Native billing callbacks are posted to the GL thread rather than called from the SDK
			// callback thread.
			Sylarix.runOnGLThread(
					new Runnable() {
						@Override
						public void run() {
							SylarixBilling.nativeOnPurchaseResponse(details, true);
						}
					}
			);

		} else {
			msg = jsonObj.getString("msg");
			Log.d(LOG_TAG, "支付失败: " + code + ", " + msg);
			Sylarix.runOnGLThread(
					new Runnable() {
						@Override
						public void run() {
							SylarixBilling.nativeOnPurchaseResponse(null, false);
						}
					}
			);

			AppsFlyerWrap.trackEvent("act_buy_failed", null);
		}
	}

	/**
	 * Reports "success" for code 1 and "failed" otherwise, so native code always gets an answer to
	 * a logout request.
	 */
	private static void logout(String result) {
		JSONObject jsonObj = JsonUtils.parseObject(result);
		int code = jsonObj.getIntValue("code");
		String msg = "";
		if (code == 1) {
			Log.d("AthenaSDK", "注销成功，游戏重新返回登录页面");
			nativeOnLogoutResult("success");
		} else {
			msg = jsonObj.getString("msg");
			Log.d("AthenaSDK", "注销失败：" + code + ", " + msg);
			nativeOnLogoutResult("failed");
		}
	}

	/**
	 * Only code 1 reaches native code; a cancelled exit is just logged.
	 */
	private static void quit(String result) {
		JSONObject jsonObj = JsonUtils.parseObject(result);
		int code = jsonObj.getIntValue("code");
		String msg = "";
		if (code == 1) {
			Log.d("AthenaSDK", "退出确认，游戏需把自己关闭");
			nativeQuitConfirm();
		} else {
			msg = jsonObj.getString("msg");
			Log.d("AthenaSDK", "退出取消：" + code + ", " + msg);
		}
	}

	/**
	 * Finishes the login deferred by doSDKLogin. On success the pending login is started; on
	 * failure native code gets an empty login result instead of waiting forever. The flag is
	 * cleared in both cases, so each init serves at most one pending login.
	 */
	private void init(String result) {
		JSONObject jsonObj = JsonUtils.parseObject(result);
		int code = jsonObj.getIntValue("code");
		String msg = "";
		if (code == 1) {
			android.util.Log.d("AthenaSDK", "初始化成功");
			sIsSDKInitialized = true;
			if (sIsLoginAfterInit) {
				AthenaSDK.invoke("platform", "login", null);
			}
		} else {
			msg = jsonObj.getString("msg");
			android.util.Log.d("AthenaSDK", "初始化失败，请重启游戏：" + code + ", " + msg);
			if (sIsLoginAfterInit) {
				nativeOnLoginResult("","");
			}
		}
		sIsLoginAfterInit = false;
	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Utils.loadNativeLibraryComplete();
		SylarixImmersiveMode.enable(true);

		// A second creation is only logged; the statics are then taken over by the newer instance.
		if (mCurrentInstance != null)
			Log.e(LOG_TAG, "Multiple activity detected");
		
		Log.d(LOG_TAG, "call onCreate() v." + Utils.getGameVersion() + " pid: " + android.os.Process.myPid());
		
		mCurrentInstance  = this;
		mLogcatWriter     = new LogcatWriter();

		initHockeyApp_Native();
		processHockeyApp_Native();

		initHockeyAppMetrics();

		BlockingManager.addBlockingListener(this);
      
        // Shows the first splash type before anything else, which also blocks touch input until
        // hideSplashCover runs.
        showSplashCover(0);

        SylarixGLSurfaceView.setEnableMultitouchGestures(false);

        // In GDPR mode, video ads and Firebase are never initialised.
        if (!Utils.isGdprModeActive()) {
            SylarixVideoAd.initialize(this, savedInstanceState);
        }

        createActivityIndicator();

		if (!Utils.isGdprModeActive()) {
            FirebaseWrap.init(this);
        }

		Log.d(LOG_TAG, "change sdk listener");
		// Redirects the shared listener to this activity, so SDK results reach the dispatcher
		// above from now on.
		MyAthenaListener.getInstance().currentListener = mAthenaSDKListener;
		BCoreModuleManager.getInstance().resetActivity(this);

		Map<String, String> opIdParam = new HashMap<>();
		opIdParam.put("key", "opid");
		// The opid value is sent to native code as channel info. Both opid and opgameid are kept
		// in statics for other callers.
		String opId = AthenaSDK.invokeString("elvano", "getValue", opIdParam);

		nativeSendChannelInfo(opId);
		op_id = opId;
		Map<String, String> opGameIdParam = new HashMap<>();
		opGameIdParam.put("key", "opgameid");
		opGameId = AthenaSDK.invokeString("elvano", "getValue", opGameIdParam);
	}
	
	@Override
	protected void onStart() {		
		super.onStart();
		mLogcatWriter.start();
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		mLogcatWriter.stop();
	}
	
	@Override
	protected void onDestroy() {		
		Log.d(LOG_TAG, "call onDestroy() v." + Utils.getGameVersion() + " pid: " + android.os.Process.myPid());
		super.onDestroy();

		mCurrentInstance = null;
		int pid = android.os.Process.myPid();
		// Ends the whole process after destroy, so none of the static state above survives into a
		// new activity instance.
		android.os.Process.killProcess(pid);
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);

		mWindowFocused = hasFocus;
		// Losing focus raises the cover, and regaining it may finish a deferred hide.
		updateSplashState();
	}
	
	@Override
	protected void onPause() {
		// Set before updateSplashState so the cover is raised while pausing; onResume clears it
		// first for the same reason.
		mIsPaused = true;
		
		updateSplashState();
		
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		mIsPaused = false;
		
		updateSplashState();

		super.onResume();
		internalOnResume();
	}
	
	private void internalOnResume() {
		initHockeyapp_Java();
		processHockeyApp_Java();
	}
	
	private void initHockeyapp_Java()
	{
	}	
	
	private void processHockeyApp_Java()
	{
	}
	
	private void initHockeyApp_Native()
	{
	}
	
	private void processHockeyApp_Native()
	{
	}

	private void initHockeyAppMetrics()
	{
	}

	/**
	 * Paused or unfocused shows splash type 1; when active again, a hide deferred earlier is
	 * completed. For example, hideSplashCover called while paused only sets mHideSplashLater. On
	 * resume with focus, this method calls hideSplashCover again, and that call hides the cover.
	 */
	public void updateSplashState() {
		if (mIsPaused || !mWindowFocused) {
			showSplashCover(1);
		} else {
			if (mHideSplashLater) {
				hideSplashCover();
			}
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)  {
        // The survey handler gets the result first; the default handling runs only when the survey
        // did not consume it.
        if (!SylarixSurvey.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
	}
	
	@Override
	public void onBackPressed() {
        // An open video ad consumes the back press before the default back behaviour.
        if (!SylarixVideoAd.onBackPressed()) {
            super.onBackPressed();
        }
	}

	/**
	 * Adds a full-screen overlay with two centered 50x50 indeterminate spinners, both hidden at
	 * first. The static show and hide helpers toggle them later, so they need this to have run.
	 */
	private void createActivityIndicator() {
		final RelativeLayout progressLayout = new RelativeLayout(this);
		final RelativeLayout.LayoutParams progressLayout_params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);

		progressLayout.setGravity(Gravity.CENTER);

		GameActivity.mProgressSpinner = new ProgressBar(this);
        mProgressSpinner.setIndeterminate(true);
        mProgressSpinner.setVisibility(View.GONE);
		final RelativeLayout.LayoutParams progressSpinner_layoutparams 
			= new RelativeLayout.LayoutParams(50, 50);

		if (mProgressSpinner != null) {
			progressLayout.addView(mProgressSpinner, progressSpinner_layoutparams);
		}

		GameActivity.mUpdateSpinner = new ProgressBar(this);
		mUpdateSpinner.setIndeterminate(true);
		mUpdateSpinner.setVisibility(View.GONE);

		final RelativeLayout.LayoutParams updateSpinner_layoutparams = new RelativeLayout.LayoutParams(50, 50);

		if (mUpdateSpinner != null) {
			progressLayout.addView(mUpdateSpinner, updateSpinner_layoutparams);
		}

		addContentView(progressLayout, progressLayout_params);
	}

	/**
	 * Visibility changes are posted to the UI thread, so this may be called from any thread. A
	 * failure is logged instead of thrown.
	 */
	public static void showActivityIndicator(final boolean required) {
		final Activity activity = Sylarix.getActivity();
		
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					if (required) {
						mProgressSpinner.setVisibility(View.VISIBLE);
					} else {
						mProgressSpinner.setVisibility(View.GONE);
					}

				} catch (Exception e) {
					Log.d(LOG_TAG, "Could not update mProgressSpinner: " + e.getMessage());
				}
			}
		});
	}
	
	/**
	 * Works only when no splash is up. Type 0 uses SplashView and any other value uses
	 * FishdomSplashView. Showing cancels a pending deferred hide, and takes a touch block only if
	 * none is held.
	 */
	public static void showSplashCover(int which) {
		if (splashesCount == 0) {

			if (which==0)
				SplashView.show();
			else
				FishdomSplashView.show();
			splashesCount += 1;
			mHideSplashLater = false;
			
			if (null == mBlockingId) {
				mBlockingId = BlockingManager.block();
			}

			nativeOnSplashCoverShown();
		}
	}
	
	/**
	 * Deferred while paused or unfocused. Otherwise it hides both splash views, whichever was
	 * shown, resets the guard and releases the held block.
	 */
	public static void hideSplashCover() {
		if (mIsPaused || !mWindowFocused) {
			mHideSplashLater = true;
		} else {
			splashesCount = 0;
			SplashView.hide();
			FishdomSplashView.hide();
			mHideSplashLater = false;

			if (null != mBlockingId) {
				BlockingManager.unblock(mBlockingId);
				mBlockingId = null;
			}
		}
	}

    public static void showUpdateCover() {
        Activity activity = Sylarix.getActivity();

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
				mUpdateSpinner.setVisibility(View.VISIBLE);
            }
        });
    }

    public static void hideUpdateCover() {
        Activity activity = Sylarix.getActivity();

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
				mUpdateSpinner.setVisibility(View.GONE);
            }
        });
    }


	public static void minimizeApp() {
		Activity activity = Sylarix.getActivity();
		activity.moveTaskToBack(false);
	}
	
	public static void closeApp() {
		Activity activity = Sylarix.getActivity();
		activity.finish();
	}
	
	@Override
	public void onEnterBlockingSection() {
		SylarixGLSurfaceView.setDeliverTouchEvents(false);
	}

	@Override
	public void onLeaveBlockingSection() {
		SylarixGLSurfaceView.setDeliverTouchEvents(true);
	}
	
	@SuppressLint("NewApi")
	public static DisplayMetrics getRealDisplayMetrics() {
		DisplayMetrics dispMetrics = new DisplayMetrics();
		
		// From API 17 the real metrics are used, which include the area of system decorations.
		// Both branches need a live mCurrentInstance.
		if (Build.VERSION.SDK_INT >= 17) {
			mCurrentInstance.getWindowManager().getDefaultDisplay().getRealMetrics(dispMetrics);
		} else {
			mCurrentInstance.getWindowManager().getDefaultDisplay().getMetrics(dispMetrics);
		}
		
		return dispMetrics;
	}
	
	public static void doSDKLogin()
	{
		// Without a finished init this starts init instead; init() then follows with the login.
		if (sIsSDKInitialized) {
			AthenaSDK.invoke( "platform", "login", null );
		} else {
			sIsLoginAfterInit = true;
			AthenaSDK.init(Sylarix.getActivity(), MyAthenaListener.getInstance().athenaSDKListener);
		}
	}


	public static void doSDKLogout()
	{
		AthenaSDK.invoke( "platform", "logout", null );
	}

	/**
	 * The exit request is posted to the UI thread; the answer comes back through quit().
	 */
	public static void doSDKQuit() {
		Sylarix.getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				AthenaSDK.invoke( "platform", "exit", null );
			}
		});

	}

	public static void onPushTokenReceived(final String token) {
		// A null token is dropped, and native code is never told.
		if (null == token) {
			return;
		}

		Sylarix.runOnGLThread(new Runnable() {
			@Override
			public void run() {
				nativeOnPushTokenReceived(token);
			}
		});
	}

	public static void fetchPushToken() {
		// Needs both a service intent and a live instance; otherwise the fetch is skipped and only
		// logged.
		if (null != mPushTokenFetcherService && mCurrentInstance != null) {
			safedk_GameActivity_startService_639954c2f0ca596f5c83272cfbc398b6(mCurrentInstance, mPushTokenFetcherService);
		} else {
			Log.d(LOG_TAG, "fetchPushToken skipped: not ready yet");
		}
	}

	private native void initBreakpadNative(String path);

	private static native void nativeOnSplashCoverShown();
	private static native void nativeOnLoginResult(String token,String userId);
	private static native void nativeOnPushTokenReceived(String token);
	private static native void nativeQuitConfirm();
	private static native void nativeOnLogoutResult(String result);
	private static native void nativeOnUrlFinish();
	private static native void nativeSendChannelInfo(String result);

	/**
	 * Logs the call, then returns an empty ComponentName object for a null intent, or starts the
	 * service.
	 */
	public static ComponentName safedk_GameActivity_startService_639954c2f0ca596f5c83272cfbc398b6(GameActivity activity, Intent intent) {
		Logger.d("SafeDK-Special|SafeDK: Call> Lcom/sylarix/fishdomdd/GameActivity;->startService(Landroid/content/Intent;)Landroid/content/ComponentName;");
		if (intent == null) {
			return (ComponentName) DexBridge.generateEmptyObject("Landroid/content/ComponentName;");
		}
		return activity.startService(intent);
	}
}
