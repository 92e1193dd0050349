/*
 * Shows a centred confirmation box made of a gray title, a body that is either plain text or a
 * caller's view, and a BottomLayout with cancel and confirm buttons. Each show overload builds the
 * view and copies the listeners onto it before adding it to the window, so the listeners are in
 * place before it can be tapped. Being a ScrollView lets a body taller than the screen scroll
 * inside the wrap-content window.
 */
package com.selnovel.demo.platform.sdk.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.selnovel.demo.platform.sdk.layout.BottomLayout;

/**
 * Dialog shown as its own window through WindowManager. The static fields hold the window manager
 * and the dialog shown last; each dialog's button handlers remove that dialog itself.
 */
public class DialogUtil extends ScrollView {
	private TextView mTitleLayout;
	private onDefineListener mDefineListener;
	private onCancelListener mCancelListener;
	private int mLayoutWidth;
	private static WindowManager mWindow;
	private static DialogUtil mDialog;
	private View mTipText;
	private BottomLayout mBottom;

	/**
	 * type = 1是带取消按钮的dialog，type = 2是没有取消按钮的dialog
	 */
	public static void show(Context context, String title, String tip_text,
			onDefineListener define, onCancelListener cancel) {
		// The static mWindow is overwritten on every call, and the button handlers read it at tap
		// time, so they use the window manager of the latest show.
		mWindow = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		// The new dialog replaces mDialog without removing one that is still showing; type 1 keeps
		// the cancel button.
		mDialog = new DialogUtil(context, title, tip_text, 1);
		mDialog.mDefineListener = define;
		mDialog.mCancelListener = cancel;
		mWindow.addView(mDialog, mDialog.getParams());
	}

	public static void show(Context context, String title, View tip,
			onDefineListener define, onCancelListener cancel) {
		mWindow = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		mDialog = new DialogUtil(context, title, tip, 1);
		mDialog.mDefineListener = define;
		mDialog.mCancelListener = cancel;
		mWindow.addView(mDialog, mDialog.getParams());
	}

	/**
	 * 注销确认框，使用默认标题与提示
	 */
	public static void show(Context context, onDefineListener define, onCancelListener cancel) {
		// Delegates to the text overload, so this confirm box has both buttons.
		show(context, "注销", "您确定要注销吗？", define, cancel);
	}

	public static void show(Context context, String title, String tip_text,
			onDefineListener define) {
		mWindow = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		// Type 2 hides the cancel button, and no cancel listener is stored for it.
		mDialog = new DialogUtil(context, title, tip_text, 2);
		mDialog.mDefineListener = define;
		mWindow.addView(mDialog, mDialog.getParams());
	}
	
	private WindowManager.LayoutParams getParams() {
		android.view.WindowManager.LayoutParams params = new WindowManager.LayoutParams();
		// WRAP_CONTENT lets the window take the content's size, which createParentLayout fixes to
		// the layout width. TRANSLUCENT gives the window surface an alpha channel.
		params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
		params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		params.type = WindowManager.LayoutParams.TYPE_APPLICATION;
		params.format = PixelFormat.TRANSLUCENT;
		params.gravity = Gravity.CENTER;
		return params;
	}

	private DialogUtil(Context context, String title, String tip_text, int type) {
		super(context);
		View ll = createLinearLayout(context, title, tip_text, type);
		if (ll != null) {
			this.addView(ll);
		}
	}


	private DialogUtil(Context context, String title, View v, int type) {
		super(context);
		View ll = createLinearLayout(context, title, v, type);
		if (ll != null) {
			this.addView(ll);
		}
	}

	private View createLinearLayout(Context context, String title,
			String tip_text, int type) {
		// Set before createTextView too, which sizes the tip text from it.
		mLayoutWidth = OtherUtils.getLayoutWidth(context);
		View tipView = createTextView(context, tip_text);
		return createLinearLayout(context, title, tipView, type);
	}
	private View createLinearLayout(final Context context, String title,
			View view, int type){

		// Recomputed here because the constructor that takes a caller's view calls this overload
		// directly.
		mLayoutWidth = OtherUtils.getLayoutWidth(context);
		mTitleLayout = createTitleView(context, title);
		mTipText = view;
		mBottom = new BottomLayout(context);
		
		mBottom.setRightText("确认");
		mBottom.setLeftText("取消");
		// Type 2 hides the cancel button and type 1 wires its handler; the confirm handler below
		// is wired for every type.
		if(2 == type)
		{
			mBottom.setVisible(false, true);
		}
		if(1 == type)
		{
			mBottom.setLeftButtonListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(mDialog != null){
						// WindowManager.removeView throws for a view it does not hold, so the
						// parent check skips removal once this dialog is off the window. Removal
						// happens before the listener runs.
						if(DialogUtil.this.getParent() != null){
							mWindow.removeView(DialogUtil.this);
						}
					}
					if(mCancelListener != null){
						mCancelListener.onClick();
					}
				}
			});
		}
		
		mBottom.setRightButtonListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(mDialog != null){
					if(DialogUtil.this.getParent() != null){
						mWindow.removeView(DialogUtil.this);
					}
				}
				// Stays null when show was given no listener, since show stores the argument as
				// passed.
				if(mDefineListener != null){
					mDefineListener.onClick();
				}
			}
		});

		LinearLayout mLinearLayout = createParentLayout(context);
		
		if(null != mTitleLayout)
		{
			mLinearLayout.addView(mTitleLayout);
		}
		if(null != mTipText)
		{
			mLinearLayout.addView(mTipText);
		}
		if(null != mBottom)
		{
			mLinearLayout.addView(mBottom);
		}
		return mLinearLayout;
	}

	private TextView createTitleView(Context context, String title) {
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		TextView mTitle = new TextView(context);
		mTitle.setGravity(Gravity.CENTER);
		mTitle.setTextColor(Color.GRAY);
		mTitle.setText(title);
		// At a width of 600 the title is 40 px with 15 px padding above and below, and the tip
		// text is 30 px with 30 px bottom padding.
		mTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, mLayoutWidth * 40 / 600);
		mTitle.setLayoutParams(params);
		mTitle.setPadding(0, mLayoutWidth * 15 / 600, 0, mLayoutWidth * 15 / 600);
		return mTitle;
	}

	private TextView createTextView(Context context, String tip_text) {
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		TextView text = new TextView(context);
		text.setGravity(Gravity.CENTER);
		text.setTextColor(Color.GRAY);
		text.setTextSize(TypedValue.COMPLEX_UNIT_PX, mLayoutWidth * 30 / 600);
		text.setLayoutParams(params);
		text.setPadding(0, 0, 0, mLayoutWidth * 30 / 600);
		text.setText(tip_text);
		return text;
	}

	private LinearLayout createParentLayout(Context context) {
		FrameLayout.LayoutParams params;

		LinearLayout ll = new LinearLayout(context);
		// The fixed width mLayoutWidth set here is what gives the wrap-content window its width.
		ll.setBackgroundDrawable(OtherUtils.getDrawable(context, 0xffffffff));
		ll.setOrientation(LinearLayout.VERTICAL);
		params = new FrameLayout.LayoutParams(mLayoutWidth,
				LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.CENTER;
		ll.setLayoutParams(params);

		return ll;
	}

	/**
	 * A class rather than an interface: callers subclass it and override onClick, and the default
	 * onClick does nothing.
	 */
	public static class onDefineListener {
		public void onClick() {

		}
	}

	public static class onCancelListener {
		public void onClick() {

		}
	}
}
