/*
 * Assembles the web screen in a RelativeLayout: a title bar, with the WebView, a centered loading
 * spinner and a hidden error layout placed over the content area below it. The title bar's id
 * anchors the BELOW rules, and later-added children draw over earlier ones, so the spinner and
 * error page cover the WebView when visible. The remaining public methods pass title, button,
 * progress and back-press calls on to the title bar or spinner, so callers such as WebClient never
 * touch the child views directly.
 */
package com.elvano.paysdk.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.elvano.paysdk.utils.DrawableUtils;

public class WebLayout extends RelativeLayout {

	private WebTitleLayout mWebTitle;
	private WebView mWebView;
	private ProgressBar mProgressBar;
	private WebErrorLayout mWebErrorLayout;
	/**
	 * Id given to the title bar so the WebView and error layout can be placed below it.
	 */
	private final int  ID_TITLE = 1;
	
	public WebLayout(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context){
		
		mWebTitle = createWebTitle(context);
		mWebTitle.setId(ID_TITLE);
		mWebView = createWebView(context);
		mProgressBar = createProgressBar(context);
		mWebErrorLayout = createErrorLayout(context);
	
		addView(mWebTitle);
		addView(mWebView);
		addView(mProgressBar);
		// Added last so that, once visible, it covers the WebView and the spinner.
		addView(mWebErrorLayout);
		
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		setLayoutParams(params);
		
	}
	
	private WebErrorLayout createErrorLayout(Context context) {

		WebErrorLayout errorLayout = new WebErrorLayout(context);
		errorLayout.setVisibility(View.GONE);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		// Same area as the WebView, so the error page fills exactly the content region.
		params.addRule(RelativeLayout.BELOW, ID_TITLE);
		errorLayout.setLayoutParams(params);
		
		return errorLayout;
		
	}

	public WebTitleLayout createWebTitle(Context context) {
		return new WebTitleLayout(context);
	}

	public WebView createWebView(Context context) {
		
		WebView webView = new WebView(context);
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		params.addRule(RelativeLayout.BELOW, ID_TITLE);
		webView.setLayoutParams(params);
		
		return webView;
	}
	
	public ProgressBar createProgressBar(Context context) {

		ProgressBar progressBar = new ProgressBar(context);
		progressBar.setIndeterminate(true);
		AnimationDrawable animationDrawable = new AnimationDrawable();
		// The six frames at 100 ms each loop into a 600 ms cycle.
		animationDrawable.setOneShot(false);
		animationDrawable.addFrame(DrawableUtils.getDrawable(context, "yzsdk_icon/loading11"), 100);
		animationDrawable.addFrame(DrawableUtils.getDrawable(context, "yzsdk_icon/loading12"), 100);
		animationDrawable.addFrame(DrawableUtils.getDrawable(context, "yzsdk_icon/loading13"), 100);
		animationDrawable.addFrame(DrawableUtils.getDrawable(context, "yzsdk_icon/loading14"), 100);
		animationDrawable.addFrame(DrawableUtils.getDrawable(context, "yzsdk_icon/loading15"), 100);
		animationDrawable.addFrame(DrawableUtils.getDrawable(context, "yzsdk_icon/loading16"), 100);
		progressBar.setIndeterminateDrawable(animationDrawable);
		LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// Centered in the whole layout, title bar included, not just the content area.
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		progressBar.setLayoutParams(params);
		return progressBar;
		
	}
	
	/**
	 * Argument order is close first, then back.
	 */
	public void setLeftLayout(boolean isCloseVisible, boolean isBackVisible) {
		mWebTitle.setCloseVisible(isCloseVisible);
		mWebTitle.setBackVisible(isBackVisible);
	}

	public void setLeftListener(OnClickListener closeListener, OnClickListener backListener) {
		mWebTitle.setLeftListener(closeListener, backListener);
	}
	
	public void setRightText(String text, boolean visible) {
		mWebTitle.setRightText(text, visible);
	}
	
	public void setRightImage(Drawable image, boolean visible) {
		mWebTitle.setRightDrawable(image, visible);
	}
	
	public ImageView getRightImageView() {
		return mWebTitle.getRightImageView();
	}
	
	public void setRightLayout(boolean isTextVisible, boolean isImageVisible) {
		mWebTitle.setRightVisible(isTextVisible, isImageVisible);
	}
	
	public void setRightClickListener(OnClickListener listener) {
		mWebTitle.setRightClickListener(listener);
	}

	/**
	 * The result comes from the title bar's own back handling, which lets the caller decide
	 * whether to run the default back action.
	 */
	public boolean onBackPressed() {
		return mWebTitle.onBackPressed();
	}

	public void showProgressBar(boolean bShow) {
		// GONE rather than INVISIBLE, though the spinner takes no layout space either way since no
		// other child is positioned relative to it.
		if (bShow) {
			mProgressBar.setVisibility(View.VISIBLE);
		} else {
			mProgressBar.setVisibility(View.GONE);
		}
	}
	
	public void setProgress(int progress) {
		mProgressBar.setProgress(progress);
	}

	public void setTitleText(String title) {
		mWebTitle.setTitle(title);
	}
	
	public WebView getWebView() {
		return mWebView;
	}
	
	public WebErrorLayout getErrorLayout() {
		return mWebErrorLayout;
	}
	
}
