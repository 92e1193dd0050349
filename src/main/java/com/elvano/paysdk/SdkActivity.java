/*
 * Hosts a BaseModel chosen at runtime: onCreate builds it by reflection from the class name in the
 * "model" extra. Back presses, onResume and activity results are then forwarded to that model.
 */
package com.elvano.paysdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.elvano.paysdk.constants.Constants;

/**
 * 支付界面容器：按 extra "model" 的类名创建界面模型，返回键、onResume 和页面结果都交给它
 */
public class SdkActivity extends Activity {

	private BaseModel mModel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		// theme_dialog 为 false 时全屏显示
		if (!intent.getBooleanExtra(Constants.KEY_DIALOG_STYLE, false)) {
			// Window features must be requested before any content view is set, so this runs
			// before the model is created.
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
		try {
			mModel = (BaseModel) Class.forName(intent.getStringExtra("model"))
					.getConstructor(SdkActivity.class, Intent.class)
					.newInstance(this, intent);
		} catch (Exception e) {
			// A missing extra, an unknown class, a missing (SdkActivity, Intent) constructor or a
			// constructor that throws all end here and close the activity, leaving mModel null.
			e.printStackTrace();
			finish();
		}
	}

	@Override
	public void onBackPressed() {
		if (mModel == null || !mModel.onBackPressed()) {
			super.onBackPressed();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (mModel != null) {
			mModel.onResume();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (mModel != null) {
			mModel.onActivityResult(requestCode, resultCode, data);
		}
	}
}
