/*
 * Offers a static tracking API for native callers in which every method body is empty, so calls
 * have no effect and queries give fixed answers. Only nativeOnDeferredUrl is bound to native code,
 * and the state fields are declared but never written or read here.
 */
package com.sylarix.lib;

// MAT tracking wrapper; all operations are no-ops in this build.

public class MATWrapper {

	static private final String LOG_TAG = "SylarixTune ";
	private static volatile boolean mInitialized = false;
	private static volatile boolean mStarted = false;
	private static volatile String mPendingUserId = null;
	private static volatile Runnable mStartCommand = null;

	private static final String FIRE_ADVERTISING_ID_KEY = "advertising_id";
	private static final String FIRE_LIMIT_AD_TRACKING_KEY = "limit_ad_tracking";

	/**
	 * Returns false on every call, whatever startMAT was given before.
	 */
	static private boolean isInitialized() {
		return false;
	}

	static private void executeCommand(Runnable runnable) {
	}

	private static void processStart() {
	}

	public static void startMAT(final String advertiserId, final String conversionKey, final boolean debugLog, final boolean defferedLinking, final String packageName) {
	}

	static public void setUserId(final String userId) {
	}

	static public void trackEvent(final String eventName, final AdditionalAttributes attributes) {
	}

	static public void trackSession() {
	}

	static public void trackAchievedLevel(final int level, final AdditionalAttributes attributes) {
	}

	static public void trackAchievementUnlocked(final String achievementName, final AdditionalAttributes attributes) {
	}

	static public void trackPurchase(final String eventName, final String productId, final String orderId, final String currencyCode, final float unitPrice, final int quantity, final String receipt, final String receiptSignature, final AdditionalAttributes attributes) {
	}

	static public void setDebugMode(final boolean enabled) {
	}

	static public void handleOpenUrl(final String url) {
	}

	/**
	 * Returns an empty string rather than null, so callers can use the result without a null
	 * check.
	 */
	static public String getSdkVersion() {
		return "";
	}

	static public native void nativeOnDeferredUrl(String url);

	/* Class with MAT parameters beyond contract */
	static public class AdditionalAttributes {
		/**
		 * Holds up to five free-form attributes plus a content id for the tracking calls. Each
		 * stays null unless set, and package-private access means only code in com.sylarix.lib can
		 * set them.
		 */
		String attribute1 = null;
		String attribute2 = null;
		String attribute3 = null;
		String attribute4 = null;
		String attribute5 = null;
		String contentId = null;
	}
}
