/*
 * Holds shared constants: the Base64 key string used for token encryption, carrier codes and
 * package names, JSON field names for login data and server replies, stats event names, and
 * integer result codes for exit and logout flows.
 */
package com.selnovel.bcore.platform.internal;

public class PlatformConst {
	/**
	 * Not final, unlike the rest, so an assignment anywhere changes the key that
	 * PlatformHttp.generateToken decodes and encrypts with on its next call.
	 */
	public static String PUBLIC_KEY = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEA0Vsi4EDDX0QtusWTujjy+rPo/YNUy+tT+Q4bzASPoeEj9FzcRn4ksSzgXmGcgLQ5eGAi5eJmRE62Zo2CI8b00FzSJcmJJNZK39uvoJUOSYDsi1F8yfwIIYdLH4MzGTf+Rawb+hlxY68zpXmR0MncapJTjwB3NAknRpowUX0JmmMrg68kZcIubDlDzvOCet7+3lUtr0ZKfVPmPOWUgTh6PmIZZS4y9hSBsh9SjybmnR1KkTmlBl4myWzsW6Y+Fw7UepvqV5t8SsQ+nqSAhOijwWMor9DIeh/XvKPydpygajNLsa8DxU8mRW6SKFTcPLKxF5zyLZcrHxaOvueguwbuQQIDAQAB";

	/**
	 * Carrier codes; the OP_ group below repeats the same four values, so a code from either set
	 * compares equal to its counterpart.
	 */
	public static final int UNKNOW = -1;
	public static final int CMCC = 1;
	public static final int CUCC = 2;
	public static final int CTCC = 3;

	/**
	 * Keys read from the login JSON in PlatformData: "data" is stored as is, and the value under
	 * osdk_ticket is Base64 text that decodes to JSON holding user_id and osdk_user_id.
	 */
	public static final String KEY_DATA = "data";
	public static final String KEY_USER_INFO = "userinfo";
	public static final String KEY_USER_ID = "user_id";
	public static final String KEY_OSDK_USER_ID = "osdk_user_id";
	public static final String KEY_SIGN_KEY = "sign_key";
	public static final String KEY_OSDK_TICKET = "osdk_ticket";


	public static final int OP_CMCC = 1;
	public static final int OP_CTCC = 3;
	public static final int OP_CUCC = 2;
	public static final int OP_UNKNOW = -1;

	public static final String CMCC_NAME = "com.selnovel.single.operator.cmcc";
	public static final String CUCC_NAME = "com.selnovel.single.operator.cucc";
	public static final String CTCC_NAME = "com.selnovel.single.operator.ctcc";
	public static final String CMMM_NAME = "com.selnovel.single.operator.cmmm";


	public static final String GAMETYPE_ONLINE = "2";
	public static final String GAMETYPE_SINGLE = "3";

	public static final String LOGO = "sdk_logo.png";

	public static final String FUSION_NAME = "com.selnovel.single.operator.fusionpay";

	/**
	 * Kept as strings so the leading zeros survive; as ints they would be lost.
	 */
	public static final String FUSION_CMCC_ID = "0010192";
	public static final String FUSION_CUCC_ID = "0010193";
	public static final String FUSION_CTCC_ID = "0010194";

	public static final int URL_TIME_OUT_5 = 5;
	public static final int URL_TIME_OUT_10 = 10;

	public static final String URL_TYPE_TEST = "0";
	public static final String URL_TYPE_CHINA = "1";
	public static final String URL_TYPE_FOREIGN = "2";
	public static final String URL_TYPE_FOREIGN_TW = "3";

	/**
	 * PlatformHttp.loginVerify passes STAT_LOGIN_VERIFY to StatsInternal.report. Each failure
	 * value here is a success value with "Error:" prefixed, e.g. "Error:Pay" from "Pay".
	 */
	public static final String STAT_INIT_SUCCESS = "InitCallBack";
	public static final String STAT_INIT_FAILED = "Error:InitCallBack";
	public static final String STAT_INIT_ERROR = "Error:Init";
	public static final String STAT_LOGIN_SUCCESS = "LoginCallBack";
	public static final String STAT_LOGIN_FAILED = "Error:LoginCallBack";
	public static final String STAT_LOGIN_ERROR = "Error:Login";
	public static final String STAT_LOGIN ="Login";
	public static final String STAT_PAY = "Pay";
	public static final String STAT_CREATE_ROLE = "CreateRole";
	public static final String STAT_ENTER_GAME = "EnterGame";
	public static final String STAT_LEVEL_UP = "LevelUp";
	public static final String STAT_OPEN_LOGIN_PAGE = "OpenLoginPage";
	public static final String STAT_OPEN_MAIN_PAGE = "OpenMainPage";
	public static final String STAT_OPEN_GAME = "OpenGame";
	public static final String STAT_PAY_SUCCESS = "PayCallBack";
	public static final String STAT_PAY_FAILED = "Error:PayCallBack";
	public static final String STAT_PAY_ERROR = "Error:Pay";
	public static final String STAT_PAY_SUCCESS_EXT = "PaySuccess";

	public static final String STAT_LOGIN_VERIFY = "LoginVerify";

	/**
	 * Exit and logout codes are distinct hex values in short consecutive runs, 0x67 to 0x69, 0x6d
	 * to 0x6e and 0x71 to 0x73, so no code is shared between groups.
	 */
	public static final int EXIT_PRESS_EXIT = 0x67;
	public static final int EXIT_PRESS_CANCLE = 0x68;
	public static final int EXIT_NOT_DIALOG = 0x69;

	public static final int LOGOUT_NOT_LOGIN = 0X6d;
	public static final int LOGOUT_OPEN_LOGIN = 0X6e;
	
	public static final int LOGOUT_TYPE_NO_IMPLEMENT = 0x71;
	public static final int LOGOUT_TYPE_NOT_DIALOG = 0x72;
	public static final int LOGOUT_TYPE_OPEN_DIALOG = 0x73;

	public static final String SDK_TYPE_LOGIN_PAY = "0";
	public static final String SDK_TYPE_ONLY_LOGIN = "1";
	public static final String SDK_TYPE_ONLY_PAY = "2";
	public static final String SHOW_CMCC = "showcmcc";
	public static final String SHOW_CUCC = "showcucc";
	public static final String SHOW_CTCC = "showctcc";

	/**
	 * BACK_DATA repeats KEY_DATA's value "data"; BACK_MSG is the field PlatformHttp reads for the
	 * message text of server replies.
	 */
	public static final String BACK_DATA = "data";

	public static final String BACK_PARAMS = "parameters";
	public static final String BACK_MSG = "msg";
	public static final String BACK_CODE = "code";
}
