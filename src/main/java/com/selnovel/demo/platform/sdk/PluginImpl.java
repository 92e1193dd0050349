/*
 * Implements the PlatformTmp hooks as a local test platform. Most hooks report a stats event
 * through AthenaSDK.invokeBool with the shared eventLabel and a JSON extra from getExtra, and many
 * also show a Toast so a tester sees the call arrive. init stores the Activity and asks the
 * tester, through a list dialog, whether initialization succeeds; that answer sets isInited, which
 * localLogin checks before it reads or creates a per-install user id and hands it to loginVerify.
 * pay rejects large amounts, and localPay requests an order id through PlatformHttp, then shows
 * PlugPay's view and turns its result into payResult. State is shared through static fields and
 * isInited, so init or setActivity must run before any hook that uses activity.
 */
package com.selnovel.demo.platform.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.widget.Toast;

import com.selnovel.bcore.platform.PlatformCallback;
import com.selnovel.bcore.platform.PlatformHandler;
import com.selnovel.bcore.platform.PlatformTmp;
import com.selnovel.bcore.platform.internal.PlatformConst;
import com.selnovel.bcore.platform.internal.PlatformData;
import com.selnovel.bcore.platform.internal.PlatformHttp;
import com.selnovel.bcore.platform.internal.callback.IOrderCallback;
import com.selnovel.bcore.platform.internal.data.GameParams;
import com.selnovel.demo.platform.sdk.utils.ListUtil;
import com.selnovel.demo.platform.sdk.utils.ToastUtils;
import com.selnovel.openapi.AthenaSDK;
import com.elvano.analysis.AnalysisSDK;
import com.elvano.android.framework.JsonUtils;
import com.elvano.android.framework.crypt.Base64;
import com.elvano.android.framework.crypt.Md5;
import com.elvano.bcore.base.BCoreLog;
import com.elvano.bcore.module.config.ConfigHandler;
import com.elvano.bcore.utils.DeviceUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/** 单机平台实现类 */
public class PluginImpl extends PlatformTmp {
	private static final String JAR_NAME = "com.selnovel.demo.platform.sdk.PluginImpl";
	private static final String LOGIN_KEY = "testsinlelogin";
	private static final String LOGIN_PREFERENCES_NAME = "test_sinlelogin";

	/**
	 * Created by getInstance on its first call with a plain null check, then returned on every
	 * later call.
	 */
	private static PluginImpl instance = null;

	/**
	 * Shared by every hook for Toasts, dialogs, SharedPreferences and getExtra. It is assigned by
	 * init and setActivity and stays null until one of them runs.
	 */
	private static Activity activity = null;

	/**
	 * Set to true only by loginVerify. checkGameData validates GameParams only once this is true.
	 */
	private static boolean isLogin = false;

	private static String TAG = PluginImpl.class.getSimpleName();

	/**
	 * SharedPreferences file name and key under which localLogin stores the generated user id.
	 */
	private String preName="athena_mubao";
	private String preKey="athena_mubao_key";
	/**
	 * Sent as event_label with every stats report in this class.
	 */
	private String eventLabel="SuperSDK_Mubao";
	/**
	 * Written on the UI thread when the tester answers the init dialog. localLogin refuses to log
	 * in while it is false.
	 */
	private boolean isInited=false;
	private String statUrl="http://qt.example/Home/MuBao/insertinfo";

	public static PluginImpl getInstance() {
		if (instance == null) {
			instance = new PluginImpl();
		}
		return instance;
	}

	@Override
	public void attachBaseContext(Application app, Context base) {
		BCoreLog.e("attachBaseContext: 调用到了");
	}

	@Override
	public void appOnCreate(Context context) {
		BCoreLog.e("appOnCreate: 调用到了");
	}

	/**
	 * Stores the Activity, reports mubao_init, then posts initSdk to the UI thread. It returns
	 * before the tester answers, so the game receives initResult later, from the dialog's
	 * listener.
	 */
	@Override
	public void init(Activity context,boolean hasCallBack) {
		BCoreLog.d("init start");
		activity=context;
		BCoreLog.d("init call initSdk hasCallBack:" + hasCallBack);

		//示例上传标志统计日志
		HashMap<String, String> extendMap = new HashMap<String, String>();
		extendMap.put("key", "osdk_game_id");
		Map<String, String> value = new HashMap<String, String>();
		value.put("event_label",eventLabel);
		value.put("event_id","mubao_init");
		value.put("desc","&&母包初始化");
		// getExtra reads activity, so the assignment above must come before this call.
		value.put("extra",getExtra());
		AthenaSDK.invokeBool("stats", "report", value);

		// Toast.makeText throws on a thread that has no Looper. The catch then posts a hint Toast
		// to the UI thread instead.
		try {
			Toast.makeText(activity, "init begin", Toast.LENGTH_LONG).show();
		} catch (Exception e) {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(activity, "please call init in onCreate in launch Activity", Toast.LENGTH_LONG).show();
				}
			});
		}

		// initSdk shows a dialog, so it is posted to the UI thread even when init is called from
		// elsewhere.
		activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				// 开始第一次初始化
				initSdk(new localInitCallBack() {
					@Override
					public void onFinished(final boolean initSuccess) {
						// The result is re-posted to the UI thread before isInited and the
						// callback are touched. This means initResult is delivered there whichever
						// thread the list listener uses.
						activity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								if (initSuccess) {
									BCoreLog.d("init success");
									isInited=true;
									// Code 1 reports success. The failure branch below reports
									// -10300 and leaves isInited false, which later makes
									// localLogin fail.
									PlatformCallback.getInstance().initResult("初始化成功",
											1);
								} else {
									BCoreLog.d("init failed");
									isInited=false;
									PlatformCallback.getInstance().initResult("初始化失败",
										-10300);
								}
								BCoreLog.d("init end");
							}
						});
					}
				});
			}
		});
	}

	// 让用户选择初始化成功还是失败，并回调结果
	private void initSdk(localInitCallBack initCallBack){
		// Offers two options through ListUtil.show, and the listener compares the chosen text with
		// the same literals. Renaming an entry in listData therefore needs the same change in
		// onClick, and any other text triggers no callback.
		BCoreLog.d("initSdk start");
		List<String> listData = new ArrayList<String>();
		listData.add("成功");
		listData.add("失败");
		ListUtil.show(activity, "选择返回初始化成功还是失败", listData, new ListUtil.onItemsListener() {
			@Override
			public void onClick(String msg) {
				if (msg.equals("成功")) {
					initCallBack.onFinished(true);
				} else if(msg.equals("失败")){
					initCallBack.onFinished(false);
				}
			}
		});
		BCoreLog.d("initSdk call sdk init");
	}


	// 不在tmp接口范围内
	public String mubaoTest(Map<String, Object> param){
		// Sends the fixed object {"haha":"xixi"} through extraResult under the name mubaoTest with
		// code 1, then returns a fixed string. param is only logged.
		JSONObject js=new JSONObject();
		try {
			js.put("haha","xixi");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		BCoreLog.e("mubaoTest: "+param);
		PlatformCallback.getInstance().extraResult("mubaoTest", 1, "描述信息",js);
		return "这是实现层回调";
	}
	
	
	/**
	 * 游戏主动调用进行登录的接口
	 */
	@Override
	public void login() {
		// Reports mubao_login with desc built as server name, "&", roleCreateTime, "&", label. For
		// example, server "S1" with no roleCreateTime gives "S1&&" followed by the label.
		// localLogin then does the actual login.
		BCoreLog.d("loginMode start");
		// GameParams is dereferenced directly here, as in most hooks, so it must be non-null when
		// login is called.
		GameParams gameParams = PlatformData.getInstance().getGameData();
		String serverName = "";
		if(gameParams.getServerName()!=null){
			serverName=gameParams.getServerName();
		}
		Map<String, String> value = new HashMap<String, String>();
		value.put("event_label",eventLabel);
		value.put("event_id","mubao_login");
		value.put("desc",serverName+"&"+gameParams.getData("roleCreateTime", "")+"&母包登录接口");
		value.put("extra",getExtra());
		AthenaSDK.invokeBool("stats", "report", value);

		localLogin();
	}

	/**
	 * Fails with code -10310 unless the init dialog reported success. Otherwise it reuses or
	 * creates a per-install user id and passes it to loginVerify, which sends loginResult before
	 * this method's Toast appears.
	 */
	private void localLogin() {
		BCoreLog.d("localLogin start");
		if(!isInited){
			BCoreLog.d("localLogin init failed");
			PlatformCallback.getInstance().loginResult("登录检测到初始化未成功","",
					-10310);
			return;
		}
		BCoreLog.d("localLogin begin");

		// isDebug is true when sp_url_type is "0" or absent, because "0" is also the default. Here
		// it is only logged.
		boolean isDebug = "0".equals(ConfigHandler.getInstance().getConfigInfo(
				"sp_url_type", "0"));
		BCoreLog.d("isDebug: "+isDebug);

		// 本地保存的用户id，没有则生成一个新的
		SharedPreferences sharedPreferences = activity.getSharedPreferences(preName, activity.MODE_PRIVATE);
		String userid=sharedPreferences.getString(preKey,"");
		if ( TextUtils.isEmpty(userid)) {
			// A new id is the MD5 of current milliseconds concatenated with a random UUID string.
			// commit writes synchronously, so the id is stored before loginVerify reports it.
			userid = Md5.getMD5(System.currentTimeMillis() + UUID.randomUUID().toString());
			sharedPreferences.edit().putString(preKey, userid).commit();
		}
		if (userid != null) {
			loginVerify(userid);
		}else{
			PlatformCallback.getInstance().loginResult("userid为空！","",
					-10301);
		}
		// Runs after loginResult has already been sent, so the Toast only echoes the id to the
		// tester.
		Toast.makeText(activity, "login end" + "userid：" + userid, Toast.LENGTH_LONG).show();
		BCoreLog.d("end");
	}
	



	/**
	 * Sets isLogin and always reports loginResult with code 1. In pure single mode the payload
	 * holds only status and user_id. Otherwise it adds empty data, userinfo from getUserInfo, a
	 * message, and osdk_ticket, which is the Base64 of getTicket's JSON text. A JSONException is
	 * only printed, so later keys would then be missing.
	 */
	public static void loginVerify(String userid) {
		JSONObject jsonObject=new JSONObject();
		if (PlatformHandler.getInstance().isPureSingle()) {
			try {
				jsonObject.put("status", 1);
				jsonObject.put("user_id", userid);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}else{
			try {
				jsonObject.put("status", 1);
				jsonObject.put("data", "");
				jsonObject.put("userinfo", getUserInfo(userid));
				jsonObject.put("osdk_ticket",Base64.encode(getTicket(userid).getBytes()));
				jsonObject.put("msg", "登录成功");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		isLogin = true;
		PlatformCallback.getInstance().loginResult(jsonObject.toString(), userid, 1);
	}


	/**
	 * Holds the same login_sdk_name and user_id that getTicket writes, so the userinfo and the
	 * ticket agree.
	 */
	private static JSONObject getUserInfo(String userid){
		JSONObject js=new JSONObject();
		try {
			js.put("login_sdk_name","SingleElvaNoSingle");
			js.put("user_id",userid);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return js;
	}

	/**
	 * Every field is fixed except osdk_game_id (read from config), user_id, osdk_user_id and time.
	 * osdk_user_id is the fixed prefix, an underscore and the id, so "ab12" gives "0060000_ab12".
	 * time is in milliseconds, and sign is left empty.
	 */
	private static String getTicket(String userid) {
        JSONObject js = new JSONObject();
        try {
			js.put("osdk_game_id",ConfigHandler.getInstance().getConfigInfo("osdk_game_id", "")+"");
            js.put("user_id", userid);
            js.put("login_sdk_name", "SingleElvaNoSingle");
            js.put("channel_id", "");
            js.put("extend","");
            js.put("account_system_id","0060000");
            js.put("osdk_user_id","0060000_"+userid);
            js.put("ip","");
            js.put("time",System.currentTimeMillis());
            js.put("sign","");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return js.toString();
    }


	/**
	 * 游戏主动调用进行退出游戏相关接口
	 */
	@Override
	public void exit() {
		// Reports mubao_exit, then answers exitResult with EXIT_NOT_DIALOG without closing
		// anything or showing a dialog.
		BCoreLog.d("exit start");
		GameParams gameParams = PlatformData.getInstance().getGameData();
		String serverName = "";
		if(gameParams.getServerName()!=null){
			serverName=gameParams.getServerName();
		}
		Map<String, String> value = new HashMap<String, String>();
		value.put("event_label",eventLabel);
		value.put("event_id","mubao_exit");
		value.put("desc",serverName+"&"+gameParams.getData("roleCreateTime", "")+"&母包退出接口");
		value.put("extra",getExtra());
		AthenaSDK.invokeBool("stats", "report", value);

		PlatformCallback.getInstance().exitResult("该平台有退出页，不退出",PlatformConst.EXIT_NOT_DIALOG);
		BCoreLog.d("exit end");
	}

	/**
	 * 游戏主动调用销毁游戏的方法
	 */

	@Override
	public void onDestroy() {
		// Shows a Toast and reports mubao_onDestory, then blocks the calling thread for 3000 ms
		// before returning. An interrupt ends the wait early and is only printed.
		Toast.makeText(activity, "onDestroy ", Toast.LENGTH_LONG).show();
		BCoreLog.d("onDestroy start");

		Map<String, String> value = new HashMap<String, String>();
		value.put("event_label",eventLabel);
		value.put("event_id","mubao_onDestory");
		value.put("desc","&&母包生命周期（onDestroy）");
		value.put("extra",getExtra());
		AthenaSDK.invokeBool("stats", "report", value);
		BCoreLog.d("onDestroy end");

		try {
			Thread.sleep(3000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 游戏主动调用进行游戏充值相关接口
	 *
	 * 
	 * @param cash
	 * 本次充值的金额
	 * @param productId
	 * 本次充值的商品ID
	 * @param productName
	 * 本次充值的商品名称
	 * @param productDesc
	 * 本次充值的商品描述
	 * @param pointRate 
	 * 游戏币比率
	 * @param pointName
	 * 游戏币单位
	 * @param orderTitle
	 * 商品描述
	 * @param customData
	 * 自定义数据
	 */
	@Override
	public void pay(final float cash, String productId, String productName, final String productDesc, String pointRate, final String pointName, final String orderTitle, final String customData) {
		// Amounts of 1000 or more only show a Toast and return without any payResult. For example,
		// 999.5 continues to localPay, but 1000 stops here.
		BCoreLog.d("pay start");
		if(cash>=1000){
			ToastUtils.show(activity,"母包测试充值金额不能>=1000，请重新输入金额");
		}else{
			localPay(cash, productId, productName, productDesc, pointRate, pointName, orderTitle, customData);
			BCoreLog.d("pay end");
		}
	}
	
	/**
	 * Reports mubao_pay and gathers account, server, role, a time in seconds and the device id
	 * from GameParams and DeviceUtil. It then requests an order id, and the final payResult is
	 * sent only from inside the nested callbacks. productDesc, pointRate, pointName and orderTitle
	 * pass straight through to the pay view.
	 */
	private void localPay( final float price, String productId, String productName, final String productDesc, String pointRate, final String pointName, final String orderTitle, final String customData) {
		BCoreLog.d("localPay start");
		GameParams gameParams = PlatformData.getInstance().getGameData();
		String serverName = "";
		if(gameParams.getServerName()!=null){
			serverName=gameParams.getServerName();
		}
		Map<String, String> value = new HashMap<String, String>();
		value.put("event_label",eventLabel);
		value.put("event_id","mubao_pay");
		value.put("desc",serverName+"&"+gameParams.getData("roleCreateTime", "")+"&母包支付接口");
		value.put("extra",getExtra());
		AthenaSDK.invokeBool("stats", "report", value);

		final String userId = gameParams.getAccountId();
		// The same fixed channel value is sent with every order request.
		final String channel = "0010000";
		final String serverId = gameParams.getServerId();
		final String roleId = gameParams.getRoleId();
		final String roleName = gameParams.getRoleName();
		// Seconds, not milliseconds: 1700000000123 ms becomes "1700000000".
		final String time = String.valueOf(System.currentTimeMillis() / 1000);
		final String deviceId = DeviceUtil.getDeviceId(activity);

		// 取订单号
		BCoreLog.d("localPay call getOrderId start");
		PlatformHttp.getOrderId(price, userId, channel, serverId, deviceId, productId, productName, roleId, time, customData, new IOrderCallback() {

			@Override	
			public void onFinish(int code, String msg, final String orderId) {
				// Only the emptiness of orderId decides here, and code and msg from the order
				// request are ignored. Outside pure single mode an empty id ends with -10304. In
				// pure single mode it continues with that id, which PayParam later writes as "" if
				// it is null.
				if (TextUtils.isEmpty(orderId)) {
					Toast.makeText(activity, "orderId为空！ ", Toast.LENGTH_LONG).show();
					// 纯单机时没有订单号也继续显示支付界面
					if (!PlatformHandler.getInstance().isPureSingle()) {
						PlatformCallback.getInstance().payResult("支付失败", -10304);
						return;
					}
				}
				// Same rule as in localLogin: true when sp_url_type is "0" or missing.
				final boolean isDebug = "0".equals(ConfigHandler.getInstance().getConfigInfo("sp_url_type", "0"));
				PlugPay.getInstance().showPayView(activity, isDebug, price, orderId, productId, productName, productDesc, pointRate, pointName, orderTitle, customData, new IPlugPayCallBack() {
					@Override
					public void onFinish(int code, String msg) {
						// Code 1 sends the PayParam JSON with price as text, so 6f becomes "6.0".
						// Any other code sends -10304.
						if (code == 1) {
							PlatformCallback.getInstance().payResult(
									PayParam(orderId, price + "",
                                            productId), 1);
						} else {
							PlatformCallback.getInstance().payResult("支付失败", -10304);
						}
					}
				});
			}
		});
		BCoreLog.d("localPay call getOrderId end");
		BCoreLog.d("localPay end");
	}

	/**
	 * Builds {orderId, productId, amount} as JSON text. Each null is replaced with "", so all
	 * three keys are always present.
	 */
	public static final String PayParam(String orderId, String money,String productId) {
		JSONObject obj = new JSONObject();
		try {
			obj.put("orderId", orderId == null ? "" : orderId);
            obj.put("productId",productId==null?"":productId);
			obj.put("amount", money == null ? "" : money);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return obj.toString();
	}

	/**
	 * 游戏传入activity
	 */
	@Override
	public void setActivity(Activity activity) {
		// Replaces the shared Activity used by every later Toast, dialog and getExtra call. init
		// assigns the same field.
		BCoreLog.d("setActivity start");
		PluginImpl.activity = activity;
		BCoreLog.d("setActivity end");
	}

	/**
	 * 用户点击退出，显示退出界面
	 */
	protected void dialog() {
		// Builds a confirm dialog whose two buttons and cancel listener have empty handlers, so
		// every choice just closes it and nothing else happens.
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setMessage("确认退出吗？");
		builder.setTitle("提示");
		builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {

			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {

			}
		});
		builder.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {

			}
		});
		builder.create().show();
	}


	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Shows a Toast and reports mubao_onActivityResult. The request code, result code and
		// intent are not read.
		Toast.makeText(activity, "onActivityResult 接口调用成功",
				Toast.LENGTH_LONG).show();
		BCoreLog.d("onActivityResult start");
		GameParams gameParams = PlatformData.getInstance().getGameData();
		if (gameParams != null) {
			if (gameParams.getServerName() != null) {
				gameParams.getServerName();
			}
			if (gameParams.getRoleLevel() != null) {
				gameParams.getRoleLevel();
			}

		}
		String serverName = "";
		if(gameParams.getServerName()!=null){
			serverName=gameParams.getServerName();
		}
		Map<String, String> value = new HashMap<String, String>();
		value.put("event_label",eventLabel);
		value.put("event_id","mubao_onActivityResult");
		value.put("desc",serverName+"&"+gameParams.getData("roleCreateTime", "")+"&母包生命周期（onActivityResult）");
		value.put("extra",getExtra());
		AthenaSDK.invokeBool("stats", "report", value);
	}

	@Override
	public void onNewIntent(Intent intent) {
		BCoreLog.d("onConfigurationChanged start");

		// Reports mubao_onNewIntent without reading GameParams, so desc starts with "&&" and
		// carries empty server and role-time fields.
		Map<String, String> value = new HashMap<String, String>();
		value.put("event_label",eventLabel);
		value.put("event_id","mubao_onNewIntent");
		value.put("desc","&&母包生命周期（onNewIntent）");
		value.put("extra",getExtra());
		AthenaSDK.invokeBool("stats", "report", value);
	}

	/**
	 * Shows a short Toast and reports mubao_onPauseGame. Like the other lifecycle hooks that read
	 * GameParams, it needs activity set and GameParams non-null.
	 */
	@Override
	public void onPause() {
		BCoreLog.d("onPauseGame start");

		Toast.makeText(activity, "onPauseGame接口调用成功",
				Toast.LENGTH_SHORT).show();

		GameParams gameParams = PlatformData.getInstance().getGameData();
		String serverName = "";
		if(gameParams.getServerName()!=null){
			serverName=gameParams.getServerName();
		}
		Map<String, String> value = new HashMap<String, String>();
		value.put("event_label",eventLabel);
		value.put("event_id","mubao_onPauseGame");
		value.put("desc",serverName+"&"+gameParams.getData("roleCreateTime", "")+"&母包生命周期（onPause）");
		value.put("extra",getExtra());
		AthenaSDK.invokeBool("stats", "report", value);
		BCoreLog.d("onPauseGame end");
	}

	/**
	 * Mirrors onPause and reports mubao_onResumeGame.
	 */
	@Override
	public void onResume() {
		BCoreLog.d("onResumeGame start");

		Toast.makeText(activity, "onResumeGame接口调用成功",
				Toast.LENGTH_SHORT).show();

		GameParams gameParams = PlatformData.getInstance().getGameData();
		String serverName = "";
		if(gameParams.getServerName()!=null){
			serverName=gameParams.getServerName();
		}
		Map<String, String> value = new HashMap<String, String>();
		value.put("event_label",eventLabel);
		value.put("event_id","mubao_onResumeGame");
		value.put("desc",serverName+"&"+gameParams.getData("roleCreateTime", "")+"&母包生命周期（onResume）");
		value.put("extra",getExtra());
		AthenaSDK.invokeBool("stats", "report", value);
		BCoreLog.d("onResumeGame end");
	}

	/**
	 * Calls checkGameData only for its Toast and log, ignoring the returned string, then reports
	 * mubao_enterGame.
	 */
	@Override
	public void onEnterGame() {
		BCoreLog.d("onEnterGame start");
		GameParams gameParams = PlatformData.getInstance().getGameData();

		checkGameData(gameParams);

		Toast.makeText(activity, "onEnterGame接口调用成功",
				Toast.LENGTH_SHORT).show();

		String serverName = "";
		if(gameParams.getServerName()!=null){
			serverName=gameParams.getServerName();
		}
		Map<String, String> value = new HashMap<String, String>();
		value.put("event_label",eventLabel);
		value.put("event_id","mubao_enterGame");
		value.put("desc",serverName+"&"+gameParams.getData("roleCreateTime", "")+"&母包进入游戏接口");
		value.put("extra",getExtra());
		AthenaSDK.invokeBool("stats", "report", value);
		BCoreLog.d("onEnterGame end");
	}

	/**
	 * Returns "" before any login, and also after login when account, role and server ids are all
	 * non-empty. Otherwise it joins one message per empty field with no separator; for example,
	 * empty role and server ids give both messages back to back. A null GameParams returns
	 * "gameData is null" without a Toast or log.
	 */
	private String checkGameData(GameParams gameParams) {
		String checkStr="";
		if(isLogin){
		if (gameParams == null) {
			checkStr = "gameData is null";
		}else{
			if (gameParams.getAccountId() == null||gameParams.getAccountId().equals("")) {
				checkStr += "gameData.getAccountId()==null || gameData.getAccountId().equals(\"\")";
			}
			if (gameParams.getRoleId() == null||gameParams.getRoleId().equals("")) {
				checkStr += "gameData.getRoleId()==null || gameData.getRoleId().equals(\"\")";
			}
			if (gameParams.getServerId() == null||gameParams.getServerId().equals("")) {
				checkStr += "gameData.getServerId()==null || gameData.getServerId().equals(\"\")";
			}
			Toast.makeText(activity, "checkGameData: checkResult=" + checkStr, Toast.LENGTH_LONG).show();
			BCoreLog.d("checkGameData: checkResult=" + checkStr);
		}
		}
		return checkStr;
	}

	/**
	 * Shows a Toast and reports mubao_onStopGame with server name and role creation time.
	 */
	@Override
	public void onStop() {
		Toast.makeText(activity, "onStopGame接口调用成功",
				Toast.LENGTH_SHORT).show();

		GameParams gameParams = PlatformData.getInstance().getGameData();
		String serverName = "";
		if(gameParams.getServerName()!=null){
			serverName=gameParams.getServerName();
		}
		Map<String, String> value = new HashMap<String, String>();
		value.put("event_label",eventLabel);
		value.put("event_id","mubao_onStopGame");
		value.put("desc",serverName+"&"+gameParams.getData("roleCreateTime", "")+"&母包生命周期（onStop）");
		value.put("extra",getExtra());
		AthenaSDK.invokeBool("stats", "report", value);
	}

	/**
	 * Shows a Toast and reports mubao_onStartGame in the same way as onStop.
	 */
	@Override
	public void onStart() {
		Toast.makeText(activity, "onStartGame接口调用成功",
				Toast.LENGTH_SHORT).show();

		GameParams gameParams = PlatformData.getInstance().getGameData();
		String serverName = "";
		if(gameParams.getServerName()!=null){
			serverName=gameParams.getServerName();
		}
		Map<String, String> value = new HashMap<String, String>();
		value.put("event_label",eventLabel);
		value.put("event_id","mubao_onStartGame");
		value.put("desc",serverName+"&"+gameParams.getData("roleCreateTime", "")+"&母包生命周期（onStart）");
		value.put("extra",getExtra());
		AthenaSDK.invokeBool("stats", "report", value);
	}

	/**
	 * Reports mubao_onRestartGame without reading GameParams, so desc begins with "&&".
	 */
	@Override
	public void onRestart() {
		Toast.makeText(activity, "onRestartGame接口调用成功",
				Toast.LENGTH_SHORT).show();

		Map<String, String> value = new HashMap<String, String>();
		value.put("event_label",eventLabel);
		value.put("event_id","mubao_onRestartGame");
		value.put("desc","&&母包生命周期（onRestart）");
		value.put("extra",getExtra());
		AthenaSDK.invokeBool("stats", "report", value);
	}

	/**
	 * A fixed value: this platform always answers logout without a dialog.
	 */
	@Override
	public int getLogoutType() {
		return PlatformConst.LOGOUT_TYPE_NOT_DIALOG;
	}

	/**
	 * Sends logoutResult with LOGOUT_NOT_LOGIN before the report. Unlike most hooks it accepts a
	 * null GameParams, leaving server name and role time empty in desc.
	 */
	@Override
	public void logout() {
		GameParams gameParams = PlatformData.getInstance().getGameData();

		PlatformCallback.getInstance().logoutResult("logout cancle", 1,
				PlatformConst.LOGOUT_NOT_LOGIN);

		String serverName = "";
		String roleCreateTime="";
		if(gameParams!=null){
			if(gameParams.getServerName()==null){
				serverName="";
			}else{
				serverName=gameParams.getServerName();
			}
			roleCreateTime=gameParams.getData("roleCreateTime", "");
		}
		Map<String, String> value = new HashMap<String, String>();
		value.put("event_label",eventLabel);
		value.put("event_id","mubao_logout");
		value.put("desc",serverName+"&"+roleCreateTime+"&母包注销接口");
		value.put("extra",getExtra());
		AthenaSDK.invokeBool("stats", "report", value);
		BCoreLog.d("logout end");
	}

	@Override
	public void onPlayingPause() {
		Toast.makeText(activity, "onClickPauseGame接口调用成功",
				Toast.LENGTH_SHORT).show();
	}

	@Override
	public void otherFunction(String funcName, String param) {
		BCoreLog.d("callOtherFunction start functionName="
				+ funcName
				+ " ,functionParam=" + param);
		PlatformCallback.getInstance().otherFunctionResult(funcName, "functionParam="+param, 1);

		BCoreLog.d("callOtherFunction end");
	}

	@Override
	public void openLoginPage() {
		BCoreLog.d("onEnterLoginView start");

		Map<String, String> value = new HashMap<String, String>();
		value.put("event_label",eventLabel);
		value.put("event_id","mubao_enterLoginView");
		value.put("desc","&&母包打开游戏登录页面接口");
		value.put("extra",getExtra());
		AthenaSDK.invokeBool("stats", "report", value);
		BCoreLog.d("onEnterLoginView end");
	}

	@Override
	public void openHomePage() {
		BCoreLog.d("onOpenMainPage start");
		// 校验GamePramas数据

		GameParams gameParams = PlatformData.getInstance().getGameData();

		String serverName = "";
		if(gameParams.getServerName()==null){
			serverName="";
		}else{
			serverName=gameParams.getServerName();
		}
		Map<String, String> value = new HashMap<String, String>();
		value.put("event_label",eventLabel);
		value.put("event_id","mubao_openMainPage");
		value.put("desc",serverName+"&"+gameParams.getData("roleCreateTime", "")+"&母包打开游戏主页面接口");
		value.put("extra",getExtra());
		AthenaSDK.invokeBool("stats", "report", value);

		String checkStr = checkGameData(gameParams);
		if (!checkStr.equals("")) {
			Toast.makeText(activity,
					"onOpenMainPage接口调用失败" + checkStr,
					Toast.LENGTH_SHORT).show();
		} else {
			BCoreLog.d("onOpenMainPage end");
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		BCoreLog.d("onConfigurationChanged end");

		Map<String, String> value = new HashMap<String, String>();
		value.put("event_label",eventLabel);
		value.put("event_id","mubao_onConfigurationChanged");
		value.put("desc","&&目标生命周期（onConfigurationChanged）");
		value.put("extra",getExtra());
		AthenaSDK.invokeBool("stats", "report", value);
	}

	@Override
	public void onLowMemory() {
		BCoreLog.d("onLowMemory end");
	}

	@Override
	public void onCreateRole() {
		GameParams gameParams = PlatformData.getInstance().getGameData();
		checkGameData(gameParams);

		Toast.makeText(activity, "onCreatRole 接口调用成功",
				Toast.LENGTH_LONG).show();

		String serverName = "";
		if(gameParams.getServerName()==null){
			serverName="";
		}else{
			serverName=gameParams.getServerName();
		}
		Map<String, String> value = new HashMap<String, String>();
		value.put("event_label",eventLabel);
		value.put("event_id","mubao_creatRole");
		value.put("desc",serverName+"&"+gameParams.getData("roleCreateTime", "")+"&母包创建角色接口");
		value.put("extra",getExtra());
		AthenaSDK.invokeBool("stats", "report", value);

		BCoreLog.d("onCreatRole end");
	}

	@Override
	public void onLevelUp() {
		GameParams gameParams = PlatformData.getInstance().getGameData();

		Toast.makeText(activity, "onLevelUp 接口调用成功",
				Toast.LENGTH_LONG).show();

		String serverName = "";
		if(gameParams.getServerName()==null){
			serverName="";
		}else{
			serverName=gameParams.getServerName();
		}
		Map<String, String> value = new HashMap<String, String>();
		value.put("event_label",eventLabel);
		value.put("event_id","mubao_levelUp");
		value.put("desc",serverName+"&"+gameParams.getData("roleCreateTime", "")+"&母包角色升级接口");
		value.put("extra",getExtra());
		AthenaSDK.invokeBool("stats", "report", value);
		BCoreLog.d("onLevelUp end");
	}

	@Override
	public void onExitGame() {
		Toast.makeText(activity, "onExitGame 接口调用成功", Toast.LENGTH_LONG)
				.show();


		GameParams gameParams = PlatformData.getInstance().getGameData();
		String serverName = "";
		if(gameParams.getServerName()!=null){
			serverName=gameParams.getServerName();
		}
		Map<String, String> value = new HashMap<String, String>();
		value.put("event_label",eventLabel);
		value.put("event_id","mubao_exitGame");
		value.put("desc",serverName+"&"+gameParams.getData("roleCreateTime", "")+"&母包退出游戏接口");
		value.put("extra",getExtra());
		AthenaSDK.invokeBool("stats", "report", value);
		BCoreLog.d("onExitGame end");
	}


	/**
	 * Single-method callback through which initSdk hands the tester's choice back to init.
	 */
	private interface localInitCallBack {
		void onFinished(boolean result);
	}

	// 设备信息与统计数据合并为json字符串
	private String getExtra() {
		// Starts from AnalysisSDK's device info JSON text for the current activity, or from an
		// empty object when that text is empty. It then puts every stats entry into the same
		// object, so the stats entries are applied after the device fields. activity must be set
		// before this runs.
		Map<String,String> statsData = PlatformData.getInstance().getStatsData();
		String deviceInfo = AnalysisSDK.getInstance().getDeviceInfo(activity);
		com.elvano.android.framework.json.JSONObject jsonObject;
		if (TextUtils.isEmpty(deviceInfo)) {
			jsonObject = new com.elvano.android.framework.json.JSONObject();
		} else {
			jsonObject = JsonUtils.parseObject(deviceInfo);
		}
		for (Map.Entry<String,String> entry : statsData.entrySet()) {
			jsonObject.put(entry.getKey(), entry.getValue());
		}
		return jsonObject.toJSONString();
	}




	}
