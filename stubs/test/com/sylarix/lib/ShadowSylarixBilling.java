/*
 * Stand-in for the native game engine (not rebuilt): the engine side of SylarixBilling's natives.
 * Each call is recorded in EngineStandIn and printed; nothing answers.
 */
package com.sylarix.lib;

import static com.sylarix.lib.EngineStandIn.record;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(SylarixBilling.class)
public class ShadowSylarixBilling {

    @Implementation
    protected static void nativeOnPurchaseResponse(SylarixBilling.PurchaseDetails details, boolean success) {
        record("nativeOnPurchaseResponse", details, success);
    }

    @Implementation
    protected static void nativeOnDataResponse(SylarixBilling.ItemDetails[] items) {
        record("nativeOnDataResponse", (Object) items);
    }
}
