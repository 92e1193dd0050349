// Stand-in for the Swrve SDK (not served by any registry): the static entry point holding the one
// shared Swrve instance.
package com.swrve.sdk;

public class SwrveSDK {

    protected static ISwrveBase instance;

    protected SwrveSDK() {
    }

    public static void iap(int quantity, String productId, double productPrice, String currency,
            SwrveIAPRewards rewards) {
        checkInstanceCreated();
        instance.iap(quantity, productId, productPrice, currency, rewards);
    }

    private static void checkInstanceCreated() {
        if (instance == null) {
            throw new IllegalStateException("No Swrve instance: create one before calling Swrve");
        }
    }
}
