// Stand-in for the Swrve SDK (not served by any registry): the instance used where the SDK is not
// available. Every call does nothing.
package com.swrve.sdk;

import android.app.Activity;
import android.content.Context;

public class SwrveEmpty implements ISwrve {

    protected SwrveEmpty(Context context, String apiKey) {
    }

    @Override
    public void onRegistrationIdReceived(String registrationId) {
    }

    @Override
    public void iap(int quantity, String productId, double productPrice, String currency,
            SwrveIAPRewards rewards) {
    }

    @Override
    public String getUserId() {
        return null;
    }

    @Override
    public void onDestroy(Activity activity) {
    }
}
