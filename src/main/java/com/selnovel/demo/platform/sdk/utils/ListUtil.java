/*
 * Shows a centred list picker: a black title bar over one full-width button per string, built from
 * BottomLayout rows and added straight to the WindowManager. The static mDialog holds the one
 * picker, and show removes a previous one that is still attached before adding the new one.
 * Tapping a row removes the picker, then passes that row's text to the listener.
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

import java.util.ArrayList;
import java.util.List;

public class ListUtil extends ScrollView {
	private TextView mTitleLayout;
	private int mLayoutWidth;
	private static WindowManager mWindow;
	private static ListUtil mDialog;
	private onItemsListener mListener;
	/**
	 * Replaced by the constructor's list before createLinearLayout reads it.
	 */
	private List<String> mList = new ArrayList<String>();

	public static class onItemsListener {
		public void onClick(String item) {
		}
	}

	private ListUtil(Context context, String name, List<String> list,
			onItemsListener listener) {
		super(context);
		mList = list;
		mListener = listener;
		View ll = createLinearLayout(context, name);
		if (ll != null) {
			this.addView(ll);
		}
	}

	public static void show(Context context, String name, List<String> list,
			onItemsListener listener) {
		// The window manager comes from the context of each call, so the list shows on its window.
		mWindow = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		// Remove a dialog that is still showing before adding a new one
		if (mDialog != null) {
			if (mDialog.getParent() != null) {
				mWindow.removeView(mDialog);
			}
		}
		mDialog = new ListUtil(context, name, list, listener);
		mWindow.addView(mDialog, mDialog.getParams());
	}

	private WindowManager.LayoutParams getParams() {
		android.view.WindowManager.LayoutParams params = new WindowManager.LayoutParams();
		params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
		params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		params.type = WindowManager.LayoutParams.TYPE_APPLICATION;
		params.format = PixelFormat.TRANSLUCENT;
		params.gravity = Gravity.CENTER;
		return params;
	}

	private View createLinearLayout(final Context context, String name) {

		mLayoutWidth = OtherUtils.getLayoutWidth(context);

		mTitleLayout = createTitleView(context, name);

		LinearLayout mLinearLayout = createParentLayout(context);
		if (mTitleLayout != null) {
			mLinearLayout.addView(mTitleLayout);
		}

		// Adds one row per entry, in list order, and an empty list leaves only the title. Each row
		// is width*94/600 tall, so at a width of 600 five items take 470 px below the title.
		for (int i = 0; i < mList.size(); i++) {

			BottomLayout bottomView = new BottomLayout(context);
			// Copied to a final local so each anonymous handler captures its own row's text.
			final String item = mList.get(i);
			bottomView.setRightText(item);
			// Hiding the left button lets the right one fill the row through its weight, which
			// leaves the 1 px divider at the left edge.
			bottomView.setVisible(false, true);
			bottomView.setRightButtonListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (mDialog != null) {
						// Removes the static mDialog, which is this picker because show replaces
						// it before adding a new one. The listener runs after the removal.
						mWindow.removeView(mDialog);
					}
					mListener.onClick(item);
				}
			});
			if (bottomView != null) {
				mLinearLayout.addView(bottomView);
			}

		}
		return mLinearLayout;
	}

	private TextView createTitleView(Context context, String name) {
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		TextView mTitle = new TextView(context);
		mTitle.setGravity(Gravity.CENTER);
		// Unlike DialogUtil's gray title, this one is white text on a black band.
		mTitle.setTextColor(Color.WHITE);
		mTitle.setBackgroundColor(Color.BLACK);
		mTitle.setText(name);
		mTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, mLayoutWidth * 40 / 600);
		mTitle.setLayoutParams(params);
		mTitle.setPadding(0, mLayoutWidth * 15 / 600, 0, mLayoutWidth * 15 / 600);
		return mTitle;
	}

	private LinearLayout createParentLayout(Context context) {
		FrameLayout.LayoutParams params;

		LinearLayout ll = new LinearLayout(context);
		// As in DialogUtil, the fixed width of this layout sets the width of the wrap-content
		// window.
		ll.setBackgroundDrawable(OtherUtils.getDrawable(context, 0xffffffff));
		ll.setOrientation(LinearLayout.VERTICAL);
		params = new FrameLayout.LayoutParams(mLayoutWidth,
				LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.CENTER;
		ll.setLayoutParams(params);

		return ll;
	}
}
