// Stand-in for the Alipay SDK (not served by any registry): the result of an H5 payment.
package com.alipay.sdk.util;

public class H5PayResultModel {
    private final String mReturnUrl;

    public H5PayResultModel(String returnUrl) {
        mReturnUrl = returnUrl;
    }

    /** The page to show after paying; empty when nothing was paid. */
    public String getReturnUrl() {
        return mReturnUrl;
    }
}
