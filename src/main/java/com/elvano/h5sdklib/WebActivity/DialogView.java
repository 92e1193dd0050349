/*
 * Full-screen H5 view over the game. show builds a WebView and a close button inside a full-screen
 * Dialog, registers the "h5sdk" JS bridge, and loads the URL with user-info query parameters.
 * Bridge calls move to the UI thread. From there they either go to H5SDK callbacks (pay, protocol)
 * or start activities for images, sharing, video or permissions. Results come back through
 * onActivityResult and reach page functions as javascript: URLs posted through the main-looper
 * handler. Dismissal by any route runs onClose. imageJsFunc and shareValue hold the pending
 * request between the bridge call and its result, so only the latest one is kept.
 */
package com.elvano.h5sdklib.WebActivity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.PermissionRequest;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.elvano.h5sdklib.PlayerActivity.MyPlayer;
import com.elvano.h5sdklib.share.SharePage;
import com.elvano.h5sdklib.utils.Config;
import com.elvano.h5sdklib.utils.H5SDKLog;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * H5界面：盖在游戏上的全屏对话框，一个 WebView 加右上角的关闭按钮。
 * 页面通过 JS 对象 "h5sdk" 发出请求（关闭、购买、通用协议、分享、播放视频、选择/拍摄/裁剪图片），
 * 结果以 javascript: 调用回传页面；页面录音时由 WebView 申请录音权限。
 */
public class DialogView {
    /** 页面中 JS 对象的名称 */
    public static final String JS_NAME = "h5sdk";
    /** 选择、拍摄、裁剪图片的请求码 */
    static final int REQUEST_IMAGE = 1431;
    /** 随链接带给页面的用户信息 */
    private static final String[] URL_KEYS = {"ticket", "gameId", "opId", "serverId", "serverName",
            "roleId", "roleName", "level", "vipGrade", "extend"};

    /**
     * Read by key to build the URL query. Keys outside URL_KEYS, such as mobAppKey, are not put in
     * the URL.
     */
    private Map<String, String> userInfo;
    /**
     * Base URL. show parses it, so any query it already has is kept and the user info is appended
     * after it.
     */
    private String url;
    /**
     * Host activity, used to build views, check permissions and start activities for results.
     */
    private Activity activity;

    /**
     * Created by show. Dismissing it, by any route, runs onClose.
     */
    private Dialog dialog;
    /**
     * Null before show and after onClose. onResume and onPause need it non-null.
     */
    private WebView webView;
    /** 图片结果回传的JS方法名 */
    private String imageJsFunc;
    /** 分享参数：types、parameter、jsFunc */
    private Map<String, String> shareValue;

    /** 在界面线程执行 msg.obj 中的 javascript: 调用 */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // what 0 is the only message sent. A call queued after close is dropped because
            // webView is null by then.
            if (msg.what == 0 && webView != null) {
                webView.loadUrl((String) msg.obj);
            }
        }
    };

    public DialogView(Map<String, String> userInfo, String url, Activity activity) {
        this.userInfo = userInfo;
        this.url = url;
        this.activity = activity;
    }

    /**
     * 显示H5界面并打开链接，链接后附加用户信息
     */
    public void show() {
        // Creates the WebView and Dialog, so it must run on the UI thread.
        webView = new WebView(activity);
        WebSettings settings = webView.getSettings();
        // JavaScript is needed for the page and the window.h5sdk bridge.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onPermissionRequest(PermissionRequest request) {
                // 页面录音：有录音权限才允许，否则申请权限，用户再次点击时开始录音
                if (hasPermissions(Manifest.permission.RECORD_AUDIO)) {
                    // Once RECORD_AUDIO is held, every resource the page asked for is granted.
                    request.grant(request.getResources());
                } else {
                    // The request is denied now; request 5198 opens the permission screen so a
                    // later attempt can be granted.
                    request.deny();
                    requestPermission(5198);
                }
            }
        });
        // @JavascriptInterface methods of JsInterface become window.h5sdk.*. They are called off
        // the UI thread, which is why most of them post to runOnUiThread.
        webView.addJavascriptInterface(new JsInterface(), JS_NAME);

        // Used to size the close button at 40 dp; density 3 gives 120 px.
        float density = activity.getResources().getDisplayMetrics().density;
        TextView close = new TextView(activity);
        close.setText("×");
        close.setTextSize(24);
        close.setTextColor(Color.WHITE);
        // Semi-transparent black behind the white ×.
        close.setBackgroundColor(Color.parseColor("#66000000"));
        close.setGravity(Gravity.CENTER);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                remove();
            }
        });

        FrameLayout root = new FrameLayout(activity);
        root.addView(webView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        // Added after the WebView so it is drawn on top, anchored to the top-right corner.
        root.addView(close, new FrameLayout.LayoutParams((int) (40 * density), (int) (40 * density),
                Gravity.TOP | Gravity.RIGHT));

        dialog = new Dialog(activity, android.R.style.Theme_NoTitleBar_Fullscreen);
        dialog.setContentView(root);
        // 返回键先在页面内后退，无法后退时关闭界面
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface d, int keyCode, KeyEvent event) {
                // When there is page history, back is consumed on both key down and key up, but
                // goBack runs only on ACTION_UP, so one press goes back one page. Returning false
                // lets the Dialog handle back and close.
                if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
                    if (event.getAction() == KeyEvent.ACTION_UP) {
                        webView.goBack();
                    }
                    return true;
                }
                return false;
            }
        });
        // The close button, window.h5sdk.close and the back key all end in dismissal, so all
        // cleanup happens here.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                onClose();
            }
        });
        dialog.show();
        // Cleared again in onClose.
        Config.isMainViewShowing = true;

        // Each URL_KEYS entry is appended and percent-encoded. A missing one is sent with an empty
        // value, for example roleName=.
        Uri.Builder builder = Uri.parse(url).buildUpon();
        for (String key : URL_KEYS) {
            String value = userInfo.get(key);
            builder.appendQueryParameter(key, value == null ? "" : value);
        }
        webView.loadUrl(builder.build().toString());
    }

    /**
     * 关闭H5界面
     */
    public void remove() {
        // Only dismisses; cleanup runs in the dismiss listener through onClose.
        dialog.dismiss();
    }

    /**
     * 界面关闭后：允许再次打开，通知关闭回调
     */
    private void onClose() {
        H5SDKLog.d("DialogView：H5界面关闭");
        Config.isMainViewShowing = false;
        H5SDK.getInstance().clickTime = 0;
        // After this, queued JS calls are ignored, and onResume or onPause must not be called.
        webView.destroy();
        webView = null;
        // The close listener is called only when Config marks it as set.
        if (Config.isCloseListenerAvail) {
            H5SDK.getInstance().closeListener.onClose();
        }
    }

    /**
     * 把订单id交给页面的 getOrderIdSuccess(orderId)
     */
    public void getOrderIdSuccess(String orderId) {
        // The order id is passed as a quoted JS string.
        callJs("getOrderIdSuccess", orderId);
    }

    /**
     * 把通用协议的结果交给页面的 commonProtocolCallback(json)
     */
    public void commonProtocolCallback(String json) {
        // The JSON text is passed as a quoted JS string, not as an object literal.
        callJs("commonProtocolCallback", json);
    }

    private void callJs(String func, String arg) {
        // JSONObject.quote makes arg a JS string literal: ab"c becomes "ab\"c", so the page runs
        // func("ab\"c"), and a null arg becomes "". Going through the handler makes loadUrl run on
        // the main thread whatever thread calls.
        handler.obtainMessage(0, "javascript:" + func + "(" + JSONObject.quote(arg) + ")").sendToTarget();
    }

    /**
     * 图片选择结果：图片以 data:image/jpeg;base64 文本交给页面，取消或失败时为空字符串
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Starts empty, so a cancel, missing data or an unreadable image still calls the page's
        // function, with "".
        String image = "";
        // requestCode is not checked; any result passed in is treated as the image result.
        if (resultCode == Activity.RESULT_OK && data != null) {
            // Crop and camera results carry a bitmap in the "data" extra. A plain pick returns a
            // content URI, which is read next.
            Bitmap bitmap = data.getParcelableExtra("data");
            if (bitmap == null && data.getData() != null) {
                try {
                    InputStream in = activity.getContentResolver().openInputStream(data.getData());
                    // decodeStream returns null for data that is not an image, leaving image as
                    // "".
                    bitmap = BitmapFactory.decodeStream(in);
                    in.close();
                } catch (IOException e) {
                    H5SDKLog.d("DialogView：读取图片失败 " + e.getMessage());
                }
            }
            if (bitmap != null) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                // JPEG at quality 80. NO_WRAP keeps the base64 on one line inside the javascript:
                // call.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
                image = "data:image/jpeg;base64," + Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
            }
        }
        // Uses the function name saved by the latest image request.
        callJs(imageJsFunc, image);
    }

    /**
     * 选择图片并裁剪为正方形
     */
    public void dealCropImage() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        // Asks the picker for a 1:1 crop of 300×300 returned inline as a bitmap. A picker that
        // ignores these extras returns a URI, which onActivityResult also handles.
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 300);
        intent.putExtra("outputY", 300);
        intent.putExtra("return-data", true);
        // All three image flows share REQUEST_IMAGE.
        activity.startActivityForResult(intent, REQUEST_IMAGE);
    }

    /**
     * 从相册选择图片
     */
    public void dealPickImage() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        activity.startActivityForResult(intent, REQUEST_IMAGE);
    }

    /**
     * 拍照
     */
    public void dealCamera() {
        // Without EXTRA_OUTPUT the camera returns only a small bitmap in the "data" extra.
        activity.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_IMAGE);
    }

    /**
     * 显示分享（一个渠道时直接分享）
     */
    public void dealShare() {
        // Uses the shareValue saved by the share bridge call just before.
        new SharePage(shareValue, activity, handler);
    }

    public void onResume() {
        // Valid only between show and close.
        webView.onResume();
    }

    public void onPause() {
        // Valid only between show and close.
        webView.onPause();
    }

    public Context getContext() {
        return activity;
    }

    private boolean hasPermissions(String... permissions) {
        for (String permission : permissions) {
            // Checks what this app's own pid and uid hold. Every listed permission must be
            // granted, and an empty list counts as granted.
            if (activity.checkPermission(permission, Process.myPid(), Process.myUid())
                    != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * 打开权限界面，结果经 H5SDK.onActivityResult 回到这里
     */
    private void requestPermission(int request) {
        // The request code is sent as the "REQUEST" extra and used as the request code, so the
        // result comes back with the same number.
        Intent intent = new Intent(activity, PermissionActivity.class);
        intent.putExtra("REQUEST", request);
        activity.startActivityForResult(intent, request);
    }

    /**
     * 页面调用的方法（window.h5sdk.xxx），在界面线程处理
     */
    class JsInterface {

        @JavascriptInterface
        public void close() {
            // Dismissing must happen on the UI thread, not on the bridge thread.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    remove();
                }
            });
        }

        /**
         * 购买，交给 H5SDK.payProtocol 设置的回调
         */
        @JavascriptInterface
        public void pay(final String json) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // A Config flag, not a null check, decides whether the pay callback has been
                    // set.
                    if (Config.isPayCallBackAvail) {
                        H5SDK.getInstance().h5SDKPayCallBack.onPay(json);
                    } else {
                        H5SDKLog.d("DialogView：没有设置支付回调");
                    }
                }
            });
        }

        /**
         * 通用协议，交给 H5SDK.commonProtocol 设置的回调
         */
        @JavascriptInterface
        public void commonProtocol(final String json) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // A Config flag, not a null check, decides whether the protocol callback has
                    // been set.
                    if (Config.isProtocolCallBackAvail) {
                        H5SDK.getInstance().h5SDKProtocolCallBack.onProtocol(json);
                    } else {
                        H5SDKLog.d("DialogView：没有设置通用协议回调");
                    }
                }
            });
        }

        /**
         * 分享
         *
         * @param types     渠道编号的JSON数组，如 [1,3]
         * @param parameter JSON：title、text、imageUrl、url
         * @param jsFunc    接收结果的JS方法名
         */
        @JavascriptInterface
        public void share(String types, String parameter, String jsFunc) {
            // The map is built on the bridge thread but assigned to shareValue on the UI thread.
            final Map<String, String> value = new HashMap<String, String>();
            value.put("types", types);
            value.put("parameter", parameter);
            value.put("jsFunc", jsFunc);
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    shareValue = value;
                    // Sharing needs storage permission; without it, request 5917 opens the
                    // permission screen instead.
                    if (hasPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        dealShare();
                    } else {
                        requestPermission(5917);
                    }
                }
            });
        }

        @JavascriptInterface
        public void playVideo(String videoUrl) {
            // Opens MyPlayer with the video address in the "URL" extra.
            Intent intent = new Intent(activity, MyPlayer.class);
            intent.putExtra("URL", videoUrl);
            activity.startActivity(intent);
        }

        @JavascriptInterface
        public void pickImage(String jsFunc) {
            // Picking needs only storage permission, under request 5916.
            image(jsFunc, 5916, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }

        @JavascriptInterface
        public void takePhoto(String jsFunc) {
            // Taking a photo needs storage and camera, under request 5918.
            image(jsFunc, 5918, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        }

        @JavascriptInterface
        public void cropImage(String jsFunc) {
            // Request 5196 selects the crop flow and needs storage and camera.
            image(jsFunc, 5196, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        }

        private void image(final String jsFunc, final int request, final String... permissions) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Saved before the permission check, so the function name is already set when
                    // the image result returns. A newer call replaces it.
                    imageJsFunc = jsFunc;
                    // The request code also selects the flow: 5916 picks, 5918 uses the camera,
                    // and anything else, here 5196, crops.
                    if (!hasPermissions(permissions)) {
                        requestPermission(request);
                    } else if (request == 5916) {
                        dealPickImage();
                    } else if (request == 5918) {
                        dealCamera();
                    } else {
                        dealCropImage();
                    }
                }
            });
        }
    }
}
