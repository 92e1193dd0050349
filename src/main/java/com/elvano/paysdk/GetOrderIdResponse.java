/*
 * JSON model of the order request's response. In the nested Data, the JSONField annotation binds
 * the order id to the "order_id" key, while the other fields bind by their own names.
 */
package com.elvano.paysdk;

import com.elvano.android.framework.json.annotation.JSONField;

/**
 * 下单接口的返回：{"status":1,"msg":"...","data":{"order_id":"..."}}，status 为 1 表示成功
 */
public class GetOrderIdResponse {

	private int status;
	private String msg;
	private Data data;

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public Data getData() {
		return data;
	}

	public void setData(Data data) {
		this.data = data;
	}

	public static class Data {
		@JSONField(name = "order_id")
		private String orderId;

		public String getOrderId() {
			return orderId;
		}

		public void setOrderId(String orderId) {
			this.orderId = orderId;
		}
	}
}
