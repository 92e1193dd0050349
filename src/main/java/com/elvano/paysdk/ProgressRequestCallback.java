/*
 * Base request callback that shows a non-cancelable LoadingDialog when the request starts and
 * closes it on success, failure or cancellation. When the context is not an Activity, no dialog is
 * created and each of these steps does nothing.
 */
package com.elvano.paysdk;

import android.app.Activity;
import android.content.Context;

import com.elvano.android.framework.exception.HttpException;
import com.elvano.android.framework.http.callback.RequestCallBack;
import com.elvano.paysdk.view.LoadingDialog;

/**
 * 请求期间显示加载框（context 为 Activity 时），请求结束、失败或取消时关闭；
 * 响应按子类声明的类型参数 T 解析，回调都在主线程
 */
public class ProgressRequestCallback<T> extends RequestCallBack<T> {

	private LoadingDialog mDialog;

	public ProgressRequestCallback(Context context) {
		if (context instanceof Activity) {
			mDialog = new LoadingDialog((Activity) context);
			mDialog.setCancelable(false);
		}
	}

	@Override
	public void onStart() {
		if (mDialog != null) {
			mDialog.show();
		}
	}

	/**
	 * Subclasses that override this must call super, or the dialog stays open.
	 */
	@Override
	public void onSuccess(T result) {
		dismiss();
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		dismiss();
	}

	@Override
	public void onCancelled() {
		dismiss();
	}

	private void dismiss() {
		if (mDialog != null && mDialog.isShowing()) {
			mDialog.dismiss();
		}
	}
}
