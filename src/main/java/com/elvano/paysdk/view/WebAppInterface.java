/*
 * Exposes methods to page JavaScript in a WebView; only those marked @JavascriptInterface are
 * callable from script. The stored context and WebView can be swapped later through the setters.
 */
package com.elvano.paysdk.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.elvano.android.framework.JsonUtils;
import com.elvano.paysdk.PayParams;

/**
 * 提供一些给js端调用的接口
 * 
 */

class WebAppInterface {
	private Context mContext;
	private WebView mWebView;

	public WebAppInterface(WebView webview, Context context) {
		mWebView = webview;
		mContext = context;
	}

	public void setContext(Context context) {
		mContext = context;
	}
	
	public void setWebView(WebView webview) {
		mWebView = webview;
	}
	
	@JavascriptInterface
	public void tel(final String phoneNO) {
		try {
			Intent phoneCall = new Intent(Intent.ACTION_DIAL,
					Uri.parse("tel:" + phoneNO));
			// NEW_TASK lets startActivity work when mContext is not an Activity. Failures, such as
			// having no dialer app, are caught and printed.
			phoneCall.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			mContext.startActivity(phoneCall);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@JavascriptInterface
	public void alipay(String object) {
		try {
			// A string that cannot be parsed throws, and the exception is caught and printed
			// below.
			PayParams param = JsonUtils.parseObject(object, PayParams.class);
			if (param != null) {
				boolean isActivity = mContext instanceof Activity;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
