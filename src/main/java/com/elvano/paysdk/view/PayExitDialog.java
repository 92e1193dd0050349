/*
 * Shows an ExitLayout in a centred AlertDialog. Its left button only dismisses the dialog. Its
 * right button runs mListener when non-null, dismisses the dialog, calls YZPaySdk.submitCallback
 * and then finishes the activity passed in. These listeners replace ExitLayout's own forwarders,
 * so the layout's onLogout listeners are not called.
 */
package com.elvano.paysdk.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

import com.elvano.paysdk.YZPaySdk;

/**
 * desp:
 */
public class PayExitDialog extends AlertDialog{
	private ExitLayout mLayout;
	private OnConfirmClickListener mListener;
	
	public PayExitDialog(final Activity activity) {
		super(activity);
		init(activity);
	}
	
	private void init(final Activity activity){
		mLayout = new ExitLayout(activity);
		
		mLayout.setOnLeftButtonClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				PayExitDialog.this.dismiss();
			}
		});
		mLayout.setOnRightButtonClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(mListener != null){
					mListener.onClick();
				}
				// Dismissing before finish keeps the dialog's window from outliving its activity.
				PayExitDialog.this.dismiss();
				YZPaySdk.getInstance().submitCallback();
				activity.finish();
			}
		});
	}
	
	public void setButtonText(String leftText, String rightText){
		mLayout.setButtonText(leftText, rightText);
	}
	
	/**
	 * 在按钮上面的提示
	 * @param note
	 */
	public void setNote(String note){
		mLayout.setTip(note);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(mLayout);
		getWindow().setGravity(Gravity.CENTER);
	}

	
}
