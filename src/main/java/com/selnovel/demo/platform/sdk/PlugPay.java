/*
 * Builds a payment form inside a dialog and, on confirm, posts the edited order to a demo pay
 * endpoint, reporting the outcome through the caller's IPlugPayCallBack. showPayView lays out one
 * labelled row per field with createItem and keeps each row's EditText in a field, so the dialog's
 * confirm handler can read the user's edits later. On confirm the price is parsed, a parameter map
 * is sent with BCoreHttp, and the JSON reply's status decides between the success and failure
 * callbacks. Cancelling reports its own code. The instance is a lazily created singleton, and each
 * showPayView call replaces the stored row views.
 */
package com.selnovel.demo.platform.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selnovel.demo.platform.sdk.utils.DialogUtil;
import com.selnovel.demo.platform.sdk.utils.OtherUtils;
import com.elvano.bcore.base.BCoreHttp;
import com.elvano.bcore.base.BCoreLog;
import com.elvano.bcore.module.config.ConfigHandler;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class PlugPay {
    private static final String sLogTag = PlugPay.class.getName();
    private static PlugPay sPlugPay = null;
    public static RelativeLayout sPayView = null;
    public static EditText text1 = null;
    public static TextView text2 = null;
    public static AlertDialog sAlertDialog = null;
    private int mLayoutWidth;
    private EditText mOrderIdView;
    private EditText mAmountView;
    private EditText mProductIdView;
    private EditText mProductNameView;
    private EditText mProductDescView;
    private EditText mPointRateView;
    private EditText mPointNameView;
    private EditText mExtView;

    /**
     * Creates the shared instance on the first call and returns the same object on every later
     * call.
     */
    public static PlugPay getInstance() {
        if (sPlugPay == null) {
            sPlugPay = new PlugPay();
        }

        return sPlugPay;
    }

    public void showPayView(final Activity activity, final Boolean is_qa, float amount, String order_id, String productId, String productName
            , String productDesc, String pointRate, String pointName, String orderTitle, String customData, final IPlugPayCallBack plugPayCallBack) {
        // Must run before any createItem call, since each row's label width and text size are
        // scaled from mLayoutWidth.
        mLayoutWidth = OtherUtils.getLayoutWidth(activity);

        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);

        // Only the order ID and price rows are editable; the others are shown disabled, and the
        // confirm handler reads back just these two.
        ItemLayout orderView = createItem(activity, "OrderId", order_id, true);
        mOrderIdView = orderView.getEditView();
        if (orderView != null) {
            layout.addView(orderView);
        }

        // The float is turned into text by string concatenation, so an amount of 6 appears as 6.0.
        ItemLayout amountView = createItem(activity, "price", "" + amount, true);
        mAmountView = amountView.getEditView();
        if (amountView != null) {
            layout.addView(amountView);
        }

        ItemLayout productIdView = createItem(activity, "ProductID", productId, false);
        mProductIdView = productIdView.getEditView();
        if (productIdView != null) {
            layout.addView(productIdView);
        }

        ItemLayout productNameView = createItem(activity, "ProductName", productName, false);
        mProductNameView = productNameView.getEditView();
        if (productNameView != null) {
            layout.addView(productNameView);
        }
        ItemLayout productDescView = createItem(activity, "ProductDesc", productDesc, false);
        mProductDescView = productDescView.getEditView();
        if (productDescView != null) {
            layout.addView(productDescView);
        }

        ItemLayout pointRateView = createItem(activity, "pointRate", pointRate, false);
        mPointRateView = pointRateView.getEditView();
        if (pointRateView != null) {
            layout.addView(pointRateView);
        }

        ItemLayout pointNameView = createItem(activity, "pointName", pointName, false);
        mPointNameView = pointNameView.getEditView();
        if (pointNameView != null) {
            layout.addView(pointNameView);
        }

        Log.e("result", "view=" + mOrderIdView + ", " + mAmountView);
        // The confirm listener reads the current text of the stored edit views, so what the user
        // typed replaces the order_id and amount arguments.
        DialogUtil.show(activity, orderTitle, layout, new DialogUtil.onDefineListener() {

            @Override
            public void onClick() {
                // Text such as 12.5 parses to 12.5, while text that is not a number reports -1 and
                // returns before any request is built.
                float amount;
                try {
                    amount = Float.parseFloat(mAmountView.getText().toString());
                } catch (NumberFormatException e) {
                    plugPayCallBack.onFinish(-1, "price is fail: " + mAmountView.getText());
                    return;
                }
                String order_id = mOrderIdView.getText().toString();
                // The request carries fixed username and password fields, the QA flag as 1 or 0,
                // the edited order ID and the parsed price as text.
                Map<String, String> payParam = new HashMap<String, String>();
                payParam.put("username","iostest");
                payParam.put("password","PASSWORD_PLACEHOLDER");
                payParam.put("is_qa",is_qa?"1":"0");
                payParam.put("order_id", order_id);
                payParam.put("money", "" + amount);

                // Log the parameters without the password
                Map<String, String> logParam = new HashMap<String, String>(payParam);
                logParam.remove("password");
                BCoreLog.d("loginParam=" + logParam.toString());
                // The URL comes from the demo_pay_url config entry, with the sandbox address
                // passed as the default.
                final String url = ConfigHandler.getInstance().getConfigInfo("demo_pay_url", "https://sandbox.demo-sdk.example/sdk/api/pay");
                new BCoreHttp().send(BCoreHttp.BCoreHttpMethod.POST, url, payParam, new BCoreHttp.BCoreHttpListener() {
                    @Override
                    public void onResult(String jsonObj) {
                        BCoreLog.d(sLogTag, "AthenaDemoHttpApi callBack jsonObj=" + jsonObj);
                        JSONObject json = null;
                        String msg = "";
                        // result starts at -1 and becomes -123 when the body is not JSON or lacks
                        // status or desc. Either value is nonzero, so the failure branch then
                        // passes the exception message on with code -1.
                        int result = -1;
                        try {
                            json = new JSONObject(jsonObj);
                            result = json.getInt("status");
                            msg = json.getString("desc");
                        } catch (Exception e) {
                            result = -123;
                            e.printStackTrace();
                            msg = e.getMessage();
                        }
                        // Only status 0 counts as success: a reply like {"status":0,"desc":"ok"}
                        // yields onFinish(1, ...), and the raw body is logged in place of desc.
                        if (result == 0) {    // 服务器验通过
                            msg = jsonObj;
                            BCoreLog.d(sLogTag, "（demo无需关注）服务器支付成功：msg=" + msg);
                            plugPayCallBack.onFinish(1, "支付成功");
                        } else {      // 服务器验失败
                            BCoreLog.d(sLogTag, "服务器支付失败：msg=" + msg);
                            plugPayCallBack.onFinish(-1, msg);
                        }
                    }
                });
            }
        }, new DialogUtil.onCancelListener() {
            @Override
            public void onClick() {
                // Cancelling reports the code -10311, which callers can tell apart from a failed
                // payment (-1).
                plugPayCallBack.onFinish(-10311, "支付取消");
            }
        });
    }

    /**
     * Builds one row: a right-aligned label taking 150/600 of mLayoutWidth and an edit field
     * filling the rest, both with text sized at 30/600 of it. With mLayoutWidth 600 that gives a
     * 150 px label and 30 px text.
     */
    private ItemLayout createItem(Context context, String key, String defEdit, boolean isEnable) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(mLayoutWidth * 150 / 600,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        TextView text = new TextView(context);
        text.setText(key + ": ");
        text.setLayoutParams(params);
        text.setSingleLine();
        text.setGravity(Gravity.RIGHT);
        text.setTextColor(Color.BLACK);
        text.setTextSize(TypedValue.COMPLEX_UNIT_PX, mLayoutWidth * 30 / 600);

        LinearLayout.LayoutParams editParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        EditText edit = new EditText(context);
        edit.setText(defEdit);
        edit.setBackgroundColor(Color.TRANSPARENT);
        edit.setLayoutParams(editParams);
        edit.setEnabled(isEnable);

        edit.setTextSize(TypedValue.COMPLEX_UNIT_PX, mLayoutWidth * 30 / 600);

        ItemLayout layout = new ItemLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        if (text != null) {
            layout.addView(text);
        }
        layout.addEditView(edit);

        return layout;
    }

    /**
     * A horizontal row that keeps a reference to its edit field, so showPayView can read the typed
     * value later. getEditView returns null until addEditView has been called.
     */
    private class ItemLayout extends LinearLayout {
        private EditText mEdit;

        public ItemLayout(Context context) {
            super(context);
        }

        public void addEditView(EditText view) {
            mEdit = view;
            if (view != null) {
                addView(view);
            }
        }

        public EditText getEditView() {
            return mEdit;
        }
    }

}
