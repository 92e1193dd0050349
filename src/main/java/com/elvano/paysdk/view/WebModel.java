/*
 * Builds the payment web page screen: it installs a WebLayout as the activity's content, sets up a
 * WebView with a WebClient and a script bridge, and loads the URL passed in the launching intent.
 * The close, back and right title-bar buttons are wired to listeners defined here. The left and
 * right listener objects are created once, passed both to the WebClient and to the layout, and
 * later given their button settings through their setters. Back presses and the result of a
 * WX_REQUEST activity end in exit or finish prompts built on the activity.
 */
package com.elvano.paysdk.view;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.elvano.paysdk.BaseModel;
import com.elvano.paysdk.SdkActivity;

public class WebModel extends BaseModel {
	/**
	 * Request code compared in onActivityResult; a result with this code shows the WebClient's
	 * dialog and turns it into a tap-to-finish prompt one second later.
	 */
	public static final int WX_REQUEST = 1234;
	/**
	 * Middle segment a local right-button action must carry to dial a number; see
	 * OnRightButtonClickListener.
	 */
	private final String ACTION_TEL = "tel";
	private WebLayout mLayout;
	private WebClient mWebClient;
	private PayExitDialog mExitDialog;
	private WebView mWebView;
	/**
	 * Replaced by a new Handler on each WX_REQUEST result, so only the latest one is kept here.
	 */
	Handler mHandler;
	private OnCloseClickListener mOnCloseClickListener = new OnCloseClickListener();
	private OnRightButtonClickListener mOnRightButtonClickListener = new OnRightButtonClickListener();
	private WebAppInterface mWebAppInterface;
	
	/**
	 * Steps back only when the WebView has history; otherwise the click does nothing, and leaving
	 * is left to the close button.
	 */
	private View.OnClickListener mOnBackClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if(mWebView.canGoBack()) {
				mWebView.goBack();
			}			
		}
	};
	
	@SuppressWarnings("deprecation")
	public WebModel(SdkActivity sdkActivity, Intent intent) {
		mSdkActivity = sdkActivity;
		mLayout = new WebLayout(sdkActivity);
		mSdkActivity.setContentView(mLayout);
		
		mWebClient = new WebClient(mSdkActivity, mLayout);
		mWebClient.setOnCloseClickListener(mOnCloseClickListener);
		mWebClient.setOnRightClickListener(mOnRightButtonClickListener);
	
		mWebView = mLayout.getWebView();
		mWebAppInterface = new WebAppInterface(mWebView, mSdkActivity);
		// The bridge is added before loadUrl, so scripts on the first page can already call it
		// under the name yzsdk.
		mWebView.addJavascriptInterface(mWebAppInterface, "yzsdk");
		WebSettings setting = mWebView.getSettings();
		setting.setRenderPriority(WebSettings.RenderPriority.HIGH);
		setting.setSupportMultipleWindows(true);
		setting.setJavaScriptEnabled(true);
		setting.setSavePassword(false);		
		setting.setJavaScriptCanOpenWindowsAutomatically(true);
		setting.setAllowFileAccess(false);
		setting.setTextSize(WebSettings.TextSize.NORMAL);
		mWebView.setVerticalScrollbarOverlay(true);
		
		mWebView.setWebViewClient(mWebClient);		
	
		// The page to open comes only from the "url" extra of the intent that started the
		// activity.
		String url = intent.getStringExtra("url"); 
		mWebView.loadUrl(url);
		
		mLayout.setLeftListener(mOnCloseClickListener, mOnBackClickListener);
		mLayout.setRightClickListener(mOnRightButtonClickListener);
	}
	
	/**
	 * Built with no LeftButton, so a click finishes the activity at once until setLeftButton
	 * supplies one whose needConfirm() is true.
	 */
	public class OnCloseClickListener implements View.OnClickListener {
		private LeftButton leftButton;
		
		public OnCloseClickListener() {
		}
		
		public OnCloseClickListener(LeftButton leftButton) {
			this.leftButton = leftButton;
		}
		
		public void setLeftButton(LeftButton leftButton) {
			this.leftButton = leftButton;
		}
		
		public boolean needConfirm() {
			return leftButton != null && leftButton.needConfirm();
		}

		@Override
		public void onClick(View v) {
			if(needConfirm()) {
				showDialog(leftButton.getCloseTitle( ), leftButton.getCloseMessage());
			} else {
				mSdkActivity.finish();
			}			
		}

	}
	
	public class OnRightButtonClickListener implements View.OnClickListener {
		private RightButton rightButton;
		
		public OnRightButtonClickListener() {
		}
		
		public OnRightButtonClickListener(RightButton rightButton) {
			this.rightButton = rightButton;
		}
		
		public void setRightButton(RightButton rightButton) {
			this.rightButton = rightButton;
		}
		@Override
		public void onClick(View v) {
			if(rightButton != null) {
				if(rightButton.isLocalFunction()) {
					// Local actions must split into exactly three colon-separated parts, e.g.
					// "x:tel:12345" gives parts[1] "tel" and dials "12345"; a number containing a
					// colon gives more parts and is ignored.
					String[] parts = rightButton.getAction().split(":");
					if(parts != null && parts.length == 3) {
						if(ACTION_TEL.equals(parts[1])) {
							mWebAppInterface.tel(parts[2]);
						}
					}
				} else if(!TextUtils.isEmpty(rightButton.getAction())) {
					mWebView.loadUrl(rightButton.getAction());
				}
			}				
		}
	}

	@Override
	public boolean onBackPressed() {		
		// Back is always consumed (true) and never closes the page directly; it only opens the
		// exit confirmation with a fixed title and message.
		showDialog("星河支付", "确认退出此次支付吗？");
		return true;
	}
	
	/**
	 * The dialog is made on first use with fixed button texts and then reused; each call
	 * overwrites its title and note.
	 */
	private void showDialog(String title, String msg) {
		if(mExitDialog == null) {
			mExitDialog = new PayExitDialog(mSdkActivity);
			mExitDialog.setButtonText("取消", "确定");
		}		
		
		mExitDialog.setTitle(title);
		mExitDialog.setNote(msg);
		mExitDialog.show();
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode == WX_REQUEST) {
			mWebClient.showDialog();
			mHandler = new Handler(){
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					if(msg.what == 123){
						LoadingDialog dialog = mWebClient.getDialog();
						if(dialog!=null && dialog.isShowing()){
							dialog.setText("支付结束，点击返回游戏");
							dialog.setTextClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									mSdkActivity.finish();
								}
							});

						}
					}
				};
			};
			
			// After 1000 ms message 123 reaches the handler; if the WebClient dialog is still
			// showing, its text is changed and tapping it finishes the activity.
			mHandler.sendEmptyMessageDelayed(123, 1000);
		}
	}
}
