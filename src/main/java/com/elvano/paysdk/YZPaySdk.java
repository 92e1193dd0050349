/*
 * Starts a payment and reports its outcome through one onPayListener held by a lazily created
 * singleton. A caller either passes payment parameters, which are validated and POSTed to obtain
 * an order id, or passes an existing order id directly. Both paths end in loadUI, which opens
 * SdkActivity on the pay page for that order. A result URL stored with setResultUrl is read later
 * by submitCallback, which calls the listener. The listener and the result URL are shared fields,
 * so each pay call replaces any listener still waiting.
 */
package com.elvano.paysdk;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.elvano.android.framework.HttpUtils;
import com.elvano.android.framework.exception.HttpException;
import com.elvano.android.framework.http.RequestParams;
import com.elvano.android.framework.http.client.HttpRequest;
import com.elvano.android.framework.util.LogUtils;
import com.elvano.paysdk.constants.Constants;

public class YZPaySdk {

	private static YZPaySdk instance;

	/**
	 * Replaced on every pay call, and cleared by submitCallback only after a non-empty result URL
	 * was handled.
	 */
	private onPayListener mListener;
	private String mPayResultUrl;
	private AsyncTask<PayParams, Void, Result> task;

	private YZPaySdk() {

	}

	public static YZPaySdk getInstance() {
		if (instance == null)
			instance = new YZPaySdk();
		return instance;
	}

	public void setResultUrl(String url) {
		mPayResultUrl = url;
	}

	/**
	 * Reports code 0 when no result URL is set, and keeps the listener in that case. It reports 1
	 * when trade_status is TRADE_SUCCESS and is_success is T, -1 otherwise, and -2 if parsing
	 * throws. For example, ?out_trade_no=77&trade_status=TRADE_SUCCESS&is_success=T&body=ok gives
	 * onFinish(1, "ok", "77").
	 */
	public void submitCallback() {
		if (null != mListener) {
			if (TextUtils.isEmpty(mPayResultUrl)) {
				mListener.onFinish(0, "支付取消", null);
			} else {
				try {
					Uri uri = Uri.parse(mPayResultUrl);
					String msg = uri.getQueryParameter("body");
					String orderId = uri.getQueryParameter("out_trade_no");
					String status = uri.getQueryParameter("trade_status");
					String success = uri.getQueryParameter("is_success");
					if ("TRADE_SUCCESS".equals(status)
							&& "T".equals(success)) {
						mListener.onFinish(1, msg, orderId);
					} else {
						mListener.onFinish(-1, "充值失败", null);
					}
				} catch (Exception e) {
					mListener.onFinish(-2, e.getMessage(), null);
				}
				// With both cleared, a repeated submitCallback reports nothing until another pay
				// call sets a listener.
				mListener = null;
				mPayResultUrl = null;
			}
		}
	}

	/**
	 * Stores the listener before validating so that failures can be reported. Null params give
	 * code 3; an empty user id, or an amount or game id not above zero, gives code 2. Only valid
	 * input goes on to request an order id.
	 */
	public void pay(Context context, YZPayParams params, onPayListener listener) {
		mListener = listener;
		// parameter validation
		if (null == params) {
			if (null != mListener) {
				mListener.onFinish(3, "Parameter is null", null);
			}
			return;
		}
		if (TextUtils.isEmpty(params.getUesrId())) {
			if (null != mListener) {
				mListener.onFinish(2, "Parameter is wrong", null);
			}
			return;
		}
		if (params.getAmount() <= 0) {
			if (null != mListener) {
				mListener.onFinish(2, "Parameter is wrong", null);
			}
			return;
		}
		if (params.getGameId() <= 0) {
			if (null != mListener) {
				mListener.onFinish(2, "Parameter is wrong", null);
			}
			return;
		}
		getOrderId(context, params);

	}

	/**
	 * An empty order id reports code 2; any other id opens the pay page directly, with no order
	 * request.
	 */
	public void pay(Context context, String orderId, boolean isSandbox,
			onPayListener listener) {
		mListener = listener;
		if (TextUtils.isEmpty(orderId)) {
			if (null != mListener) {
				mListener.onFinish(2, "Parameter is wrong", null);
			}
			return;
		}

		loadUI(context, orderId);
	}

	/**
	 * user_id, amount and game_id are always sent. server_id is sent only when positive, and each
	 * optional string only when non-empty; the extra value goes under the key extends.
	 */
	private void getOrderId(final Context context, final YZPayParams params) {
		RequestParams orderParams = new RequestParams();
		orderParams.addBodyParameter("user_id", params.getUesrId());
		orderParams.addBodyParameter("amount", params.getAmount() + "");
		orderParams.addBodyParameter("game_id", params.getGameId() + "");
		if (params.getServerId() > 0) {
			orderParams.addBodyParameter("server_id",
					String.valueOf(params.getServerId()));
		}
		if (!TextUtils.isEmpty(params.getProductId())) {
			orderParams.addBodyParameter("product_id", params.getProductId());
		}
		if (!TextUtils.isEmpty(params.getProductName())) {
			orderParams.addBodyParameter("product_name",
					params.getProductName());
		}
		if (!TextUtils.isEmpty(params.getRoleId())) {
			orderParams.addBodyParameter("role_id", params.getRoleId());
		}
		if (!TextUtils.isEmpty(params.getChannelId())) {
			orderParams.addBodyParameter("channel_id", params.getChannelId());
		}
		if (!TextUtils.isEmpty(params.getExtra())) {
			orderParams.addBodyParameter("extends", params.getExtra());
		}
		Log.e("result", "url="
				+ Constants.URL_GET_ORDER_ID + orderParams);
		new HttpUtils().send(HttpRequest.HttpMethod.POST, Constants.URL_GET_ORDER_ID,
				orderParams, new ProgressRequestCallback<GetOrderIdResponse>(
						context) {

					@Override
					public void onSuccess(GetOrderIdResponse result) {
						super.onSuccess(result);
						// Status 1 means an order id was issued, and the pay page opens with it.
						// Any other status reaches the listener unchanged, with the server's
						// message and no order id.
						if (1 == result.getStatus()) {
							LogUtils.e("getOrderId=" + result.getData().getOrderId());
							loadUI(context, result.getData().getOrderId());
						} else {
							if (null != mListener) {
								LogUtils.e("pay failed:" + result.getStatus() + "," + result.getMsg());
								mListener.onFinish(result.getStatus(),
										result.getMsg(), null);
							} else {
								LogUtils.e("pay failed:" + result.getStatus() + "," + result.getMsg());
							}
						}
					}

					@Override
					public void onCancelled() {
						super.onCancelled();
						if (null != mListener) {
							// Codes 4 (cancelled request) and 5 (network or HTTP failure) are SDK
							// codes, separate from the server statuses passed on above.
							mListener.onFinish(4, "pay cancel", null);
						}
						LogUtils.e("pay cancel");
					}

					@Override
					public void onFailure(HttpException exception, String msg) {
						super.onFailure(exception, msg);
						if (null != mListener) {
							mListener.onFinish(5, "pay failed:" + msg, null);
						}
						LogUtils.e("pay onFailure");
					}
				});
	}

	/**
	 * The order id is the only query parameter: order id A1 gives URL_PAY followed by
	 * ?order_id=A1.
	 */
	private void loadUI(Context context, String orderId) {
		StringBuilder urlBuilder = new StringBuilder(Constants.URL_PAY)
				.append("?order_id=").append(orderId);

		Intent intent = new Intent(context, SdkActivity.class);
		intent.putExtra("model", Constants.WEB_MODEL);
		intent.putExtra("url", urlBuilder.toString());
		// false selects full screen rather than the dialog style.
		intent.putExtra(Constants.KEY_DIALOG_STYLE, false);
		// NEW_TASK lets startActivity work when the context passed in is not an Activity.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
