// Stand-in for the Swrve SDK (not served by any registry): what every kind of Swrve instance
// offers; the shared instance is held as this type.
package com.swrve.sdk;

import android.app.Activity;

public interface ISwrveBase {

    void iap(int quantity, String productId, double productPrice, String currency,
            SwrveIAPRewards rewards);

    /** null while there is no user. */
    String getUserId();

    void onDestroy(Activity activity);
}
