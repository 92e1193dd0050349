/*
 * Shows a LoadingLayout as the content of an AlertDialog, centred and five sixths of
 * LayoutUtils.getLayoutWidth wide. The layout is built in the constructor, so setText and
 * setTextClickListener work before the dialog is first shown.
 */
package com.elvano.paysdk.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.elvano.paysdk.utils.LayoutUtils;

/**
 * desp:
 */
public class LoadingDialog extends AlertDialog {

	private LoadingLayout mLayout;
	private int mLayoutWidth;

	public LoadingDialog(Activity activity) {
		super(activity);
		init(activity);
	}

	private void init(Activity activity) {
		mLayout = new LoadingLayout(activity);
		mLayoutWidth = LayoutUtils.getLayoutWidth(activity);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(mLayout);
		// The width uses integer division, for example 700 * 5 / 6 = 583 px; the height wraps the
		// content.
		getWindow().setLayout(mLayoutWidth * 5 / 6, WindowManager.LayoutParams.WRAP_CONTENT);
		getWindow().setGravity(Gravity.CENTER);
	}
	
	public void setTextClickListener(View.OnClickListener listener){
		mLayout.setTextClickListener(listener);
	}
	
	public void setText(String text){
		mLayout.setText(text);
	}

}
