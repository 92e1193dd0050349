package com.elvano.bcore.utils;

import android.app.Activity;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

public class ProgressBarUtil {
	/**
	 * One overlay is shared by every caller. It is built once, with the first Activity passed in
	 * as its context, and then reused.
	 */
	private static RelativeLayout relativeLayout = null;
	public static void showProgressBar(final Activity activity) {
		activity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				if (relativeLayout == null) {
					relativeLayout = new RelativeLayout(activity);
					// Being clickable, the overlay takes the touches, so views underneath do not
					// react while it is shown.
					relativeLayout.setClickable(true);
					relativeLayout.setBackgroundColor(Color.parseColor("#CC000000"));
					RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
					relativeLayout.setLayoutParams(layoutParams);
					
					ProgressBar progressBar = new ProgressBar(activity);
					RelativeLayout.LayoutParams progressBarParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
					progressBarParam.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
					progressBar.setLayoutParams(progressBarParam);
					
					relativeLayout.addView(progressBar);
				}
				
				// A view can have only one parent, so it is added only when not already on this
				// activity's content; from another (e.g. a closed) activity it is moved here.
				// Repeated show calls never stack overlays.
				ViewGroup content = activity.findViewById(android.R.id.content);
				if (relativeLayout.getParent() != content) {
					if (relativeLayout.getParent() != null) {
						((ViewGroup)relativeLayout.getParent()).removeView(relativeLayout);
					}
					content.addView(relativeLayout);
				}
				
			}
		});
	}
	
	public static void hideProgressBar(final Activity activity) {
		// The check runs on the UI thread with the removal, after a show queued before it.
		// Hiding before any show does nothing.
		activity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				if (relativeLayout != null && relativeLayout.getParent() != null) {
					((ViewGroup)relativeLayout.getParent()).removeView(relativeLayout);
				}
			}
		});
	}
}
