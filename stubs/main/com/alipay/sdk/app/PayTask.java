// Stand-in for the Alipay SDK (not served by any registry): H5 payment through the Alipay app.
// There is no Alipay here, so no page is an Alipay order and nothing gets paid.
package com.alipay.sdk.app;

import android.app.Activity;

import com.alipay.sdk.util.H5PayResultModel;

public class PayTask {

    public PayTask(Activity activity) {
    }

    /** The Alipay order in an H5 pay URL; "" as no URL is recognised as one. */
    public String fetchOrderInfoFromH5PayUrl(String url) {
        return "";
    }

    /** Answers unpaid: a result without a return URL. */
    public H5PayResultModel h5Pay(String orderInfo, boolean showLoading) {
        return new H5PayResultModel("");
    }
}
