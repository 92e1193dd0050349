/*
 * Holds one registered store implementation in a static field and forwards the engine's data and
 * purchase requests to it, dropping them while none is registered. The interface lists the
 * operations a store offers. The two value classes carry product listings and purchase results,
 * which go back to the engine through the two native callbacks. init must run before the
 * forwarding methods do anything; a later init replaces the store, and init(null) turns forwarding
 * off again.
 */
package com.sylarix.lib;

/**
 * Bridge between the engine's store calls and the registered store (IBilling). The engine calls
 * the static request methods; results go back through the natives.
 */
public class SylarixBilling {

    /**
     * Of these methods, this class itself calls only initAndRequestData and requestPurchase; the
     * others are reached through whatever holds the implementation.
     */
    public interface IBilling {
        void marketInitialize(long purchaseContext);
        void marketDisconnect();
        void marketCancelRequest();
        void marketRequestActivePurchases(long purchaseContext);
        void marketRequestProducts(long purchaseContext, String[] products);
        void marketRequestPurchase(long purchaseContext, String product, String devPayData);
        void marketConsumeProduct(long purchaseContext, String product, String purchData);
        int marketStatus();
        void initAndRequestData(String[] items);
        void requestData();
        void requestPurchase(String item, String payload);
        void consumeProduct(String itemId);
        boolean isReady();
        int getStoreType();
        void finishPendingPurchase(String purchaseToken);
    }

    /**
     * A finished purchase as the engine reads it.
     */
    public static class PurchaseDetails {
        public final String productId;
        public final String orderId;
        public final int purchaseState;
        public final String signature;
        public final String purchaseToken;
        public final String developerPayload;

        /**
         * Every field is final and set once here, so a PurchaseDetails cannot change after it is
         * handed to the native side.
         */
        public PurchaseDetails(String productId, String orderId, int purchaseState, String signature,
                               String purchaseToken, String developerPayload) {
            this.productId = productId;
            this.orderId = orderId;
            this.purchaseState = purchaseState;
            this.signature = signature;
            this.purchaseToken = purchaseToken;
            this.developerPayload = developerPayload;
        }

        @Override
        public String toString() {
            // Prints only product id, order id and payload, so logging one does not write the
            // signature or the purchase token.
            return "PurchaseDetails{" + productId + ", " + orderId + ", " + developerPayload + "}";
        }
    }

    /**
     * A product as the store lists it.
     */
    public static class ItemDetails {
        public final String productId;
        public final String price;
        /**
         * price is the display text and priceValue an int set by whoever builds the item; this
         * class does no conversion between them.
         */
        public final int priceValue;
        public final String title;
        public final String description;
        public final String currency;
        public final boolean isSubscription;

        public ItemDetails(String productId, String price, int priceValue, String title,
                           String description, String currency, boolean isSubscription) {
            this.productId = productId;
            this.price = price;
            this.priceValue = priceValue;
            this.title = title;
            this.description = description;
            this.currency = currency;
            this.isSubscription = isSubscription;
        }

        @Override
        public String toString() {
            // For productId "gems_10", price "0.99" and currency "USD" this gives "gems_10 0.99
            // USD".
            return productId + " " + price + " " + currency;
        }
    }

    /**
     * Shared by every static method here; null until init is called with a store.
     */
    private static IBilling sBilling;

    /**
     * Registers the store; null unregisters it.
     */
    public static void init(IBilling billing) {
        // Replaces any earlier store without telling it.
        sBilling = billing;
    }

    /**
     * Called by the engine; does nothing while no store is registered.
     */
    public static void initAndRequestData(String[] items) {
        // The null check turns calls made before registration, or after init(null), into a silent
        // no-op; items are passed on unchanged.
        if (sBilling != null) {
            sBilling.initAndRequestData(items);
        }
    }

    /**
     * Called by the engine; does nothing while no store is registered.
     */
    public static void requestPurchase(String item, String payload) {
        if (sBilling != null) {
            sBilling.requestPurchase(item, payload);
        }
    }

    /**
     * Both natives live in the engine library, which must be loaded first or the call throws
     * UnsatisfiedLinkError.
     */
    public static native void nativeOnPurchaseResponse(PurchaseDetails details, boolean success);
    public static native void nativeOnDataResponse(ItemDetails[] items);
}
