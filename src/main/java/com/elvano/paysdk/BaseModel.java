package com.elvano.paysdk;

import android.content.Intent;

/**
 * SdkActivity 的界面模型；子类提供 (SdkActivity, Intent) 构造方法，由 SdkActivity 按类名创建
 */
public class BaseModel {

	protected SdkActivity mSdkActivity;

	public BaseModel() {
	}

	/**
	 * @return true 表示已处理返回键，false 交给 Activity 默认处理
	 */
	public boolean onBackPressed() {
		return false;
	}

	public void onResume() {
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}
}
