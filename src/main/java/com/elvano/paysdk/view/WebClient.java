/*
 * Drives the payment WebView. It watches page loads to keep the title bar in step, shows the error
 * page on load failure, and sends certain URLs elsewhere: close links end the activity, weixin pay
 * links go out as an intent, and http(s) links that PayTask recognises are paid natively. A stack
 * of WebTitle entries, one per page pushed, decides the title text and which left and right
 * buttons show. Each page start first trims that stack and then picks or builds the entry for the
 * new URL. The optional loading dialog is shown and dismissed only by outside callers.
 */
package com.elvano.paysdk.view;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alipay.sdk.app.PayTask;
import com.alipay.sdk.util.H5PayResultModel;
import com.elvano.android.framework.BitmapUtils;
import com.elvano.android.framework.JsonUtils;
import com.elvano.android.framework.util.LogUtils;
import com.elvano.paysdk.YZPaySdk;
import com.elvano.paysdk.utils.DrawableUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Stack;

public class WebClient extends WebViewClient {
	/**
	 * Matched as a substring anywhere in the URL, not as a whole URL.
	 */
	public static final String CLOSE_URL = "closeWin";
	/**
	 * Split at its first '/' into a host ("h5sdk.example") and a path prefix ("/Pay/Callback") by
	 * isPayResultUrl.
	 */
	private static final String PAY_RESULT_URL = "h5sdk.example/Pay/Callback";
	private static final String PARAMS = "extend_params";
	private WebView mWebView;
	private WebLayout mLayout;
	private BitmapUtils mBitmapUtils;
	/**
	 * Top entry describes the current page; checkStack and the init methods are the only code that
	 * changes it.
	 */
	private Stack<WebTitle> mTitleStack = new Stack<WebTitle>();
	private WebTitle mCurrentWebTitle;
	private WebErrorLayout mErrorView;
	/**
	 * Set by onReceivedError and reloaded by the error page's refresh button.
	 */
	private String mErrorUrl;
	private Activity mActivity;
	private LoadingDialog mDialog;
	private WebModel.OnCloseClickListener mCloseListener;
	private WebModel.OnRightButtonClickListener mRightClickListener;
	
	public WebClient(Activity activity, WebLayout layout) {
		mActivity = activity;
		mLayout = layout;
		mErrorView = mLayout.getErrorLayout();
		mWebView = layout.getWebView();
		// The listener reads mErrorUrl when clicked, not now, so it always retries the most recent
		// failure.
		mErrorView.setRefreshListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				mWebView.loadUrl(mErrorUrl);
			}
		});
	}
	
	public void setOnCloseClickListener(WebModel.OnCloseClickListener closeListener) {
		mCloseListener = closeListener;
	}
	
	public void setOnRightClickListener(WebModel.OnRightButtonClickListener listener) {
		mRightClickListener = listener;
	}
	
	@Override public void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
		mLayout.showProgressBar(true);
		// Trimming must come before loadWebTitle: if the entry left on top has the same url,
		// loadWebTitle reuses it instead of pushing another.
		checkStack(url);
		loadWebTitle(url);
		// Hiding here means a refresh or any new navigation clears an error shown earlier.
		mErrorView.setVisibility(View.GONE);
	}
	
	@Override public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		mLayout.showProgressBar(false);
	}
	
	@Override
	public void onReceivedError(WebView view, int errorCode, String description,
			String failingUrl) {
		// Keeps the WebView's own error page out of sight behind the error layout and remembers
		// what to retry.
		mErrorUrl = failingUrl;
		mErrorView.setVisibility(View.VISIBLE);
		mWebView.stopLoading();
	}
	
	private void loadWebTitle(String url) {
		WebTitle lastTitle = null;
		if(mTitleStack.size() > 0) {
			lastTitle = mTitleStack.get(mTitleStack.size() - 1);
		}
		// An empty stack means this is the first page, so defaults are filled in rather than
		// inherited.
		if(mTitleStack.empty()) {
			mCurrentWebTitle = initFirstPage(url);
			
		} else if(url.equals(lastTitle.getUrl())) {
			mCurrentWebTitle = lastTitle;
			
		} else if(!url.equals(lastTitle.getUrl())) {
			mCurrentWebTitle = initNewPage(url, lastTitle);
			
		}
		setWebTitle(mCurrentWebTitle);
	}
	
	private void checkStack(String url) {
		// Finds the first entry equal to a WebTitle built from this url. While entries sit above
		// it, they are popped, so the stack ends with the match on top; with no match it is left
		// alone. Example: with four entries and a match at index 1, two pops leave two.
		int index = mTitleStack.indexOf(new WebTitle(url));
		while(index >= 0) {
			if(mTitleStack.size() > index + 1) {
				mTitleStack.pop();
			} else {
				break;
			}
		}
	}
	
	/**
	 * The pay-result URL is recorded first. Then exactly one branch runs: close, the weixin
	 * intent, or the PayTask check. Only the http(s) branch can return false, which lets the WebView
	 * load the URL itself; it does so unless PayTask finds an order there and pays it natively.
	 */
	@Override public boolean shouldOverrideUrlLoading(WebView view, String url) {
		boolean isShouldOverride = true;
		LogUtils.d("url=" + url);
		if (isPayResultUrl(url)) {
			// Stored before the branches run, so the close branch's submitCallback sees a result
			// URL carried by this same navigation.
			YZPaySdk.getInstance().setResultUrl(url);
		}

		if ((!TextUtils.isEmpty(url)) && (url.contains(CLOSE_URL))) {
			YZPaySdk.getInstance().submitCallback();
			mActivity.finish();
		} else if (parseScheme(url)) {
			Uri uri = Uri.parse(url);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			try {
				// WX_REQUEST lets the activity's result handler recognise the return. If no app
				// handles the link, the error is only printed and the URL still counts as handled.
				mActivity.startActivityForResult(intent, WebModel.WX_REQUEST);
			} catch (ActivityNotFoundException e) {
				e.printStackTrace();
			}
		} else if (url.startsWith("http") || url.startsWith("https")) {// ali Pay
			final PayTask task = new PayTask(mActivity);
			// An empty result means the page is not a payment order, so isShouldOverride becomes
			// false and the WebView loads it normally.
			final String orderInfo = task.fetchOrderInfoFromH5PayUrl(url);
			Log.e("result", "ex=" + orderInfo);
			isShouldOverride = !TextUtils.isEmpty(orderInfo);
			if (!TextUtils.isEmpty(orderInfo)) {
				// h5Pay blocks until payment ends, so it runs off the UI thread.
				new Thread(new Runnable() {
					public void run() {
						final H5PayResultModel result = task.h5Pay(orderInfo,
								true);
						final String resultUrl = result.getReturnUrl();
						LogUtils.e("result=" + resultUrl);
						if (!TextUtils.isEmpty(resultUrl)) {
							// WebView calls must happen on the UI thread, so the return URL is
							// stored and loaded there.
							mActivity.runOnUiThread(new Runnable() {
								@Override public void run() {
									if (isPayResultUrl(resultUrl)) {
										YZPaySdk.getInstance()
												.setResultUrl(resultUrl);
									}
									mWebView.loadUrl(resultUrl);
								}
							});
						}
					}
				}).start();

			}
		}
		return isShouldOverride;
	}
	
	private boolean isPayResultUrl(String url) {
		if (TextUtils.isEmpty(url)) {
			return false;
		}
		Uri uri = Uri.parse(url);
		String scheme = uri.getScheme();
		String host = uri.getHost();
		String path = uri.getPath();
		if (host == null || path == null
				|| !("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme))) {
			return false;
		}
		int slash = PAY_RESULT_URL.indexOf('/');
		String payHost = PAY_RESULT_URL.substring(0, slash);
		String payPath = PAY_RESULT_URL.substring(slash);
		host = host.toLowerCase();
		return (host.equals(payHost) || host.endsWith("." + payHost))
				&& path.startsWith(payPath);
	}
	
	private boolean parseScheme(String url) {
		boolean isUrl = false;
		if(url.contains("weixin://wap/pay")){
			isUrl = true;
		}
		return isUrl;
	}
	
	public void showDialog() {
		// A dialog already showing is reused; otherwise a fresh non-cancelable one replaces any
		// old one.
		if (mDialog == null || !mDialog.isShowing()) {
			mDialog = new LoadingDialog(mActivity);
			mDialog.setCancelable(false);
			mDialog.setText("正在查询中。。。");
		}
		// Showing a dialog on a finishing activity is skipped, so the call may do nothing.
		if(!mActivity.isFinishing()){
			mDialog.show();
		}
	}
	
	public LoadingDialog getDialog() {
		return mDialog;
	}
	
	public void dissmissDialog() {
		// Any exception during dismissal is swallowed, so this can be called at any point in the
		// activity's life.
		try {
			if (mActivity != null && !mActivity.isFinishing()
					&& mDialog != null && mDialog.isShowing()) {
				mDialog.dismiss();
			}
		} catch (Exception e) {
		}
	}

	private void setWebTitle(WebTitle webTitle) {
		if (webTitle != null) {
			// 设置左侧标签
			setLeftButton(webTitle.getLeftButton());
			// 设置右侧标签
			setRightButton(webTitle);
			String title = webTitle.getTitle();
			// A null title clears the text rather than leaving the previous page's title.
			if (TextUtils.isEmpty(title)) {
				title = "";
			}
			mLayout.setTitleText(title);
		}
	}
	
	private WebTitle initFirstPage(String url) {
		WebTitle webTitle = parseData(url);
		if (webTitle == null) {
			webTitle = new WebTitle();
		}
		
		LeftButton leftButton = webTitle.getLeftButton();
		// Style -1 picks the default back/close layout in setDefaultLeftButton.
		if (leftButton.getStyle() == null) {
			leftButton.setStyle(-1);
		}
		
		RightButton rightButton = webTitle.getRightButton();
		if (rightButton == null) {
			rightButton = new RightButton();
			// A missing right button defaults to style 0, which hides it.
			rightButton.setStyle(0);
			webTitle.setRightButton(rightButton);
		}
		webTitle.setUrl(url);
		mTitleStack.push(webTitle);
		return webTitle;
	}
	
	private WebTitle initNewPage(String url, WebTitle lastTitle) {
		WebTitle webTitle = parseData(url);
		// With no extend_params, lastTitle itself is reused. Then setUrl changes its url and it is
		// pushed again, so both stack slots point to one object.
		if (webTitle == null) {
			webTitle = lastTitle;
		}
		
		LeftButton leftButton = webTitle.getLeftButton();
		if (leftButton.getStyle() == null) {
			// A missing style is inherited from the previous page, so a setting carries forward
			// until a page overrides it.
			leftButton.setStyle(lastTitle.getLeftButton().getStyle());
		}
		
		RightButton rightButton = webTitle.getRightButton();
		if (rightButton == null || rightButton.getStyle() == null) {
			webTitle.setRightButton(lastTitle.getRightButton());
		}
		webTitle.setUrl(url);
		mTitleStack.push(webTitle);
		return webTitle;
	}
	
	// 设置左侧按钮类别
	private void setLeftButton(LeftButton leftButton) {
		if (leftButton != null) {
			// getStyle is unboxed, so a style must be set first; both init methods make sure of
			// that. Values other than -1 to 3 leave the left area unchanged.
			int style = leftButton.getStyle();
			if (style == -1) {
				setDefaultLeftButton(leftButton);
			} else if (style == 0) {// 隐藏
				setLeftButtonStyle(false, false, leftButton);
			} else if (style == 1) {// 返回
				setLeftButtonStyle(true, false, leftButton);
			} else if (style == 2) {// 关闭
				setLeftButtonStyle(false, true, leftButton);
			} else if (style == 3) {// 全部显示
				setLeftButtonStyle(true, true, leftButton);
			}
		}
	}
	
	/*
	 * 可以后退时显示返回和关闭按钮，否则只显示关闭按钮
	 */
	private void setDefaultLeftButton(LeftButton leftButton) {
		// Checked at page start, so canGoBack reflects history as it is at that moment.
		if (mWebView.canGoBack()) {
			setLeftButtonStyle(true, true, leftButton);
		} else {
			setLeftButtonStyle(false, true, leftButton);
		}
	}

	/*
	 * showCloseButton == true ? 显示左侧close按钮 : 隐藏 showBackButton == true ?
	 * 显示左侧back按钮 : 隐藏
	 */
	private void setLeftButtonStyle(boolean showBackButton,
			boolean showCloseButton, LeftButton leftButton) {
		// setLeftLayout takes close first and back second, the reverse of this method's own
		// parameters.
		mLayout.setLeftLayout(showCloseButton, showBackButton);
		leftButton.setShowBack(showBackButton);
		leftButton.setShowClose(showCloseButton);
		if(leftButton != null) {
			// The close listener keeps the latest button so its click handling matches what is
			// shown.
			mCloseListener.setLeftButton(leftButton);
		}
		
	}
	
	// 根据右侧按钮类别设置文字或图标
	public void setRightButton(WebTitle webTitle) {
		RightButton rightButton = webTitle.getRightButton();
		if (rightButton != null) {
			// Styles other than 0 to 5 leave the right area as the previous page set it.
			int style = rightButton.getStyle();
			if (style == 2) {// 文字
				loadRightText(rightButton.getText(), "");
			} else if (style == 0) {// 隐藏
				loadRightText("", "");
			} else if (style == 5) {// 分享
				loadRightText("", "yzsdk_icon/web_share");
			} else if (style == 1) {// 更多
				loadRightText("", "yzsdk_icon/web_more");
			} else if (style == 4) {// 充值
				loadRightText("", "yzsdk_icon/web_dollar");
			} else if (style == 3) {// 自定义图片
				// The "more" icon is shown at once as a placeholder, and BitmapUtils then loads
				// the custom image into the same ImageView.
				loadRightText("", "yzsdk_icon/web_more");
				if (mBitmapUtils == null) {
					mBitmapUtils = new BitmapUtils(mActivity);
				}
				mBitmapUtils.display(mLayout.getRightImageView(), rightButton.getImage());
			}
		}
		// Called even when rightButton is null, so the listener always holds the current page's
		// value.
		mRightClickListener.setRightButton(rightButton);
	}
	
	private void loadRightText(String text, String rightDrawable) {
		// Text shows only when non-empty, and an image shows only when a drawable path is given,
		// so "" for both hides the right area.
		mLayout.setRightText(!TextUtils.isEmpty(text) ? text : "", !TextUtils.isEmpty(text));
		if (!TextUtils.isEmpty(rightDrawable)) {
			Drawable result = DrawableUtils.getDrawable(mActivity, rightDrawable);
			mLayout.setRightImage(result, true);
		} else {
			mLayout.setRightImage(null, false);
		}
	}
	
	protected WebTitle parseData(String url) {
		WebTitle webTitle = null;
		if (!TextUtils.isEmpty(url) && url.contains(PARAMS)) {
			String paramsStr = null;
			try {
				// The whole URL is decoded before splitting, so encoded '&' or '=' inside values
				// turn into separators.
				paramsStr = URLDecoder.decode(url, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				return webTitle;
			}
			Map<String, String> params = parseUrlParam(paramsStr);
			if (params != null) {
				String params_base64 = params.get(PARAMS);
				try {
					// The extend_params value is Base64 JSON for a WebTitle. A missing value, bad
					// Base64 or bad JSON all fall into the catch and return null.
					byte[] decoded = Base64.decode(params_base64, Base64.DEFAULT);
					webTitle = JsonUtils.parseObject(decoded, WebTitle.class);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return webTitle;
	}
	
	private Map<String, String> parseUrlParam(String url) {
		int queryStart = url.indexOf('?') + 1;
        // With no '?', queryStart is 0; with '?' as the last character it equals the length. Both
        // cases return null.
        if(queryStart <= 0 || queryStart >= url.length()) {
            return null;
        } else {
            String params[] = url.substring(queryStart).split("&");
            HashMap<String, String> result_map = new HashMap<String, String>();
            for(String param : params) {
                int separator = param.indexOf("=");
                // Pairs need a non-empty key and value, so "a=" and "=b" are skipped. Only the
                // first '=' splits, so "k=YQ==" keeps "YQ==" with its padding. For a repeated key,
                // the last one wins.
                if(separator > 0 && separator + 1 < param.length()) {
                	result_map.put(param.substring(0, separator), param.substring(separator + 1));
                }
            }

            return result_map;
        }
	}
	
}
