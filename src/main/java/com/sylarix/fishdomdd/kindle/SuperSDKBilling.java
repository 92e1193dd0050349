/*
 * Implements the SylarixBilling interface by routing purchases through the Athena SDK's platform
 * pay call. The market* methods, consumption and pending-purchase handling have empty bodies.
 * Product details are built locally from fixed values rather than fetched, and isReady returns
 * true unconditionally. requestPurchase reads the product name and price from a JSON payload,
 * builds the pay parameter map, and stores the payload in GameActivity.skuToPayload under the item
 * id before invoking pay.
 */
package com.sylarix.fishdomdd.kindle;

import android.app.Activity;

import com.selnovel.openapi.AthenaSDK;
import com.sylarix.fishdomdd.GameActivity;
import com.sylarix.fishdomdd.Log;
import com.sylarix.lib.SylarixBilling;
import com.elvano.android.framework.JsonUtils;
import com.elvano.android.framework.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class SuperSDKBilling implements SylarixBilling.IBilling {
    private static String LOG_TAG = "SuperSDKBilling";
    private Activity activity = null;
    // 构造方法
    public SuperSDKBilling(Activity activity) {
        // The constructor registers this instance with SylarixBilling, so StoreActivity's later
        // init call passes the same object again.
        this.activity = activity;
        // 初始化
        SylarixBilling.init(this);
    }

    /************************************************************************************
     * SylarixBilling.IBilling overrides
     ************************************************************************************/

    @Override
    public void marketInitialize(long purchaseContext) {
    }

    @Override
    public void marketDisconnect() {
    }

    @Override
    public void marketCancelRequest() {
    }

    @Override
    public void marketRequestActivePurchases(long purchaseContext) {
    }

    @Override
    public void marketRequestProducts(long purchaseContext, String[] products) {
    }

    @Override
    public void marketRequestPurchase(long purchaseContext, String product, String devPayData) {
    }

    @Override
    public void marketConsumeProduct(long purchaseContext, String product, String purchData) {
    }

    /**
     * Returns a constant 0, as getStoreType does below.
     */
    @Override
    public int marketStatus() {
        return 0;
    }

    @Override
    public void initAndRequestData(String[] items) {
        // Builds one ItemDetails per requested id and hands them all to nativeOnDataResponse in a
        // single call; an empty array produces an empty response. Each entry carries the same
        // constant price fields and CNY currency, plus names built from its index, so item 2 gets
        // 商品2 and 产品2.
        SylarixBilling.ItemDetails details[] = new SylarixBilling.ItemDetails[items.length];
        for (int i = 0; i < items.length; i++) {
            details[i] = new SylarixBilling.ItemDetails(items[i], "1", 1, "商品" + i, "产品" + i, "CNY", false);
        }

        SylarixBilling.nativeOnDataResponse(details);
    }

    @Override
    public void requestData() {
        return;
    }

    @Override
    public void requestPurchase(String item, String payload) {
        Log.d(LOG_TAG, "payload = " + payload);

        // payload must be JSON with gameBuyingName and gameBuyingPrice; the price goes to the SDK
        // unchanged as a string.
        com.elvano.android.framework.json.JSONObject jsonObj2 = JsonUtils.parseObject(payload);
        String productName = jsonObj2.getString("gameBuyingName");
        String price = jsonObj2.getString("gameBuyingPrice");

        Log.d(LOG_TAG, "productName = " + productName);
        Log.d(LOG_TAG, "price = " + price);

        // 游戏SDK需要参数
        Map<String, String> params = new HashMap<>();
        // productName fills the name, description and order title alike, while pointRate and the
        // currency name are constants.
        params.put("price", price);            // 商品总价格
        params.put("productId", item);    // 商品Id
        params.put("productName", productName);    // 商品名称
        params.put("productDesc", productName);    // 商品描述
        params.put("pointRate",  "10");    // 充值比率
        params.put("pointName", "钻石");    // 游戏中虚拟货币名称
        params.put("orderTitle", productName);    // 当前订单游戏内名称
        // The payload is stored under the item id before pay is invoked, so it is in place before
        // the SDK can report back; a later request for the same item id overwrites it.
        GameActivity.skuToPayload.put(item, payload);

        // 打开充值页面
        AthenaSDK.invoke("platform", "pay", params);
    }

    @Override
    public void consumeProduct(String itemId) {
    }

    /**
     * Reports ready without checking any market connection.
     */
    @Override
    public boolean isReady() {
        return true;
    }

    @Override
    public int getStoreType() {
        return 0;
    }

    @Override
    public void finishPendingPurchase(String purchaseToken) {
    }
}
