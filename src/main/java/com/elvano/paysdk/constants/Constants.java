/*
 * Holds shared string keys, a class name and endpoints used across the SDK. YZPaySdk posts order
 * requests to URL_GET_ORDER_ID and opens URL_PAY with an order_id query appended.
 */
package com.elvano.paysdk.constants;

public final class Constants {

	/**
	 * A fully qualified class name that loadUI passes as the model extra, so moving or renaming
	 * that class means updating this string.
	 */
	public static final String WEB_MODEL = "com.elvano.paysdk.view.WebModel";
	public static final String KEY_CLASS = "class";

	public static final String KEY_CONFIG = "yzsdk_config";
	public static final String KEY_ACTION = "login_action";
	public static final String KEY_CONNTROLLER_ID = "conntroller_id";
	/**
	 * Equal to the literal url extra key that loadUI sets.
	 */
	public static final String KEY_WEB_URL = "url";
	// judge dialog or full screen
	public static final String KEY_DIALOG_STYLE = "theme_dialog";
	public static final String KEY_LOGIN_FLAG = "login_flag";

	public static final String KEY_CAPTCHA_TYPE = "type";

	public static final String KEY_SESSION_ID = "session_id";
	/**
	 * Differs from KEY_SESSION_ID in spelling, so the two keys name separate entries.
	 */
	public static final String KEY_SESSION_ID_OLD = "sessionId";
	public static final String KEY_SESSION_KEY = "sessionKey";
	public static final String KEY_HAS_CLOSE = "has_close";
	public static final String KEY_SEQUENCE = "sequence";
	public static final String KEY_PORTRAIT = "portrait";

	public static final String URL_GET_ORDER_ID = "http://h5sdk.paysdk.example/Pay/getOrderId";
	public static final String URL_PAY = "http://h5sdk.paysdk.example/pay";
	public static final String URL_PAY_NOTIFY_URL = "sdk.paysdk.example/pay/alipaySecurity/notify";


	public static final String KEY_ACCOUNT = "account";
	public static final String KEY_TOKEN = "token";

	public static final String KEY_BACK_MODEL = "back_model";
	public static final String KEY_MOBILE = "mobile";
	public static final String KEY_MOBILE_TYPE = "mobile_type";
	public static final String KEY_SEND_CODE_BIND = "bind";
	public static final String KEY_MOBILE_CODE_KEY = "mobile_code_key";

	public static final String KEY_GAME_ID = "gameId";
}
