/*
 * Shows a share chooser over the activity and reports each outcome back as a javascript: call
 * string. The constructor reads the types, parameter and jsFunc entries. initStart then either
 * shares at once, when the types array has one entry, or adds a full-screen dimmed overlay holding
 * a ShareAdapter grid to the WindowManager. A tap on a grid cell, the close icon or the background
 * reaches itemClick. There the tap either cancels, or fills ShareSDK share parameters for the
 * chosen platform and records its number in shareType. paListener, jarMissError and cancelShare
 * each send a JSON result with type, success and desc to the handler, and onComplete and
 * cancelShare also remove the overlay in multi-type mode.
 */
package com.elvano.h5sdklib.share;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.elvano.h5sdklib.utils.H5SDKLog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("ResourceType")
public class SharePage implements View.OnClickListener {
    /**
     * Set by itemClick just before share() and read by the callbacks. It holds 1 to 5 for the last
     * chosen platform, or 0 if none has been chosen yet.
     */
    private int shareType;//传给js的type参数，标识不同的渠道
    private String jsFunc;//回调js的方法名
    private String parameter;//用户传入的分享参数
    private JSONArray types;//用户设置传入的渠道参数
    /**
     * When true no overlay is built, so windowManager and backFramelayout stay null and every
     * removal step checks this flag first.
     */
    private boolean onlyOne;//判断types中是否只有一个渠道
    private Handler handler;
    private Activity activity;

    private ShareAdapter adapter;

    private WindowManager windowManager;

    private RelativeLayout backFramelayout;
    private RelativeLayout mainPage;
    private GridView iconGridView;

    /**
     * ShareSDK result callbacks for whichever platform itemClick started; each turns the result
     * into a javascript: string for the handler.
     */
    PlatformActionListener paListener = new PlatformActionListener() {

        //提示分享失败，通知JS
        public void onError(Platform platform, int action, Throwable t) {
            try {
                H5SDKLog.d("分享失败,Platform为:"+platform.getName()+",int为"+action+",throwable为"+t.toString());
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("type", "" + shareType);
                jsonObject.put("success", "" + ShareName.FAILED);
                jsonObject.put("desc","分享失败:"+ t.toString());
                // The JSON is wrapped in single quotes as the one argument of jsFunc, its backslashes
                // and quotes escaped, as the error text may hold them. Whitespace runs are then
                // folded to one space so the call stays on a single line.
                String jsUrl = "javascript:" + jsFunc + "('" + jsonObject.toString().replace("\\", "\\\\").replace("'", "\\'") + "')";
                // Folds whitespace runs so the call stays on one line, e.g. "a\n  b" becomes "a
                // b".
                String eventToString = jsUrl.replaceAll("\\s+", " ");

                Message message = new Message();
                message.what = 0;
                message.obj = eventToString;
                // Every result path here uses the same message shape: what 0, with the javascript:
                // string as obj.
                handler.sendMessage(message);

            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        //分享成功，通知JS分享成功
        public void onComplete(Platform platform, int action, HashMap<String, Object> result) {
            try {
                H5SDKLog.d("分享完毕,Platform为:"+platform.getName()+",int为"+action+",HashMap为"+result.toString());
                // The overlay exists only when more than one type was offered. onError does not
                // remove it, so the chooser stays up after a failure.
                if(!onlyOne) {
                    windowManager.removeView(backFramelayout);
                }
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("type", "" + shareType);
                jsonObject.put("success", "" + ShareName.SUCCESS);
                jsonObject.put("desc", "分享成功");
                String jsUrl = "javascript:" + jsFunc + "('" + jsonObject + "')";
                String eventToString = jsUrl.replaceAll("\\s+", " ");

                Message message = new Message();
                message.what = 0;
                message.obj = eventToString;
                handler.sendMessage(message);

            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        //分享取消，通知JS
        public void onCancel(Platform platform, int action) {
            // A null platform sends nothing to JS.
            if(platform != null) {
                H5SDKLog.d("分享取消,Platform为:"+platform.getName()+",int为"+action);
                Log.d("ShareSDK", "onCancel ---->  分享取消");
                // Passes the chosen type as a string, e.g. "3" after a QQ share.
                cancelShare(""+shareType);
            }
        }
    };

    /**
     * value must hold "types" as a JSON array string. If parsing fails or initStart throws, the
     * error is logged and nothing is shown.
     */
    public SharePage(Map<String, String> value, Activity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
        String typesString = value.get("types");

        try {
            types = new JSONArray(typesString);
            // onlyOne must be set before initStart, which branches on it. An empty array gives
            // false, so the overlay path runs until the adapter check stops it.
            onlyOne = types.length() == 1;
            parameter = value.get("parameter");
            jsFunc = value.get("jsFunc");

            initStart();
        } catch (Exception exception) {
            H5SDKLog.d("SharePage：构造方法中获取渠道列表json错误");
        }
    }

    public void initStart() {
        if (onlyOne)
            initOnlyOneShare();
        else {
            //创建底层的背景布局
            backFramelayout = new RelativeLayout(activity);

            FrameLayout.LayoutParams glassPageParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT);
            backFramelayout.setLayoutParams(glassPageParams);
            // Semi-transparent black, so the activity shows dimmed beneath the chooser.
            backFramelayout.setBackgroundColor(Color.parseColor("#cc000000"));
            backFramelayout.setTag("backframelayout");
            backFramelayout.setClickable(true);
            // mainPage carries the same tag, so a tap on the white panel outside the icons also
            // reaches itemClick as a cancel.
            backFramelayout.setOnClickListener(this);

            //创建分享页面主界面
            mainPage = new RelativeLayout(activity);
            RelativeLayout.LayoutParams mainPageParams = new RelativeLayout.LayoutParams(SharePageSize.getSharePageSize(activity).x,
                    SharePageSize.getSharePageSize(activity).y);
            mainPageParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                mainPageParams.setMargins(SharePageSize.getSharePageMargin(activity).x,
                        SharePageSize.getSharePageMargin(activity).y, 0, 0);
            mainPage.setLayoutParams(mainPageParams);
            mainPage.setBackgroundColor(Color.WHITE);
            mainPage.setTag("backframelayout");
            mainPage.setClickable(true);
            mainPage.setOnClickListener(this);

            //创建关闭图标
            ImageView close = new ImageView(activity);
            RelativeLayout.LayoutParams closeParams = new RelativeLayout.LayoutParams(SharePageSize.getShareImageSize(activity).x,
                    SharePageSize.getShareImageSize(activity).y);
            closeParams.setMargins(SharePageSize.getShareCloseMargin(activity).x,
                    SharePageSize.getShareCloseMargin(activity).y, 0, 0);
            close.setLayoutParams(closeParams);
            // The drawable is looked up by name at runtime; a missing one yields id 0 and no
            // image.
            int closeId = activity.getResources().getIdentifier("h5sdk_closeshare", "drawable", activity.getPackageName());
            close.setBackgroundResource(closeId);
            // onClick passes this tag to itemClick, which treats "close" as a cancel.
            close.setTag("close");
            close.setOnClickListener(this);

            if(close != null)
                mainPage.addView(close);

            //创建分享标题
            TextView textView = new TextView(activity);
            RelativeLayout.LayoutParams textViewParams = new RelativeLayout.LayoutParams(SharePageSize.getShareTopicSize(activity).x,
                    SharePageSize.getShareTopicSize(activity).y);
            textViewParams.setMargins(SharePageSize.getShareTopicMargin(activity).x,
                    SharePageSize.getShareTopicMargin(activity).y, 0, 0);
            textView.setLayoutParams(textViewParams);
            textView.setText("分享到");
            textView.setTextColor(Color.BLACK);
            textView.setTextSize(14);
            textView.setGravity(Gravity.CENTER);

            if(textView != null)
                mainPage.addView(textView);

            //创建分享图标区域
            iconGridView = new GridView(activity);
            RelativeLayout.LayoutParams iconGridViewParams = new RelativeLayout.LayoutParams(SharePageSize.getShareGridViewSize(activity).x,
                    SharePageSize.getShareGridViewSize(activity).y);
                iconGridViewParams.setMargins(SharePageSize.getShareGridViewMargin(activity).x,
                        SharePageSize.getShareGridViewMargin(activity).y, 0, 0);
            iconGridView.setLayoutParams(iconGridViewParams);
            // Four columns, so five types fill one row of four and a second row of one.
            iconGridView.setNumColumns(4);
            adapter = new ShareAdapter(activity, types);
            // If no type survived the adapter's 1-to-5 filter, nothing is added to the window and
            // windowManager stays null.
            if(adapter.getCount() < 1) {
                H5SDKLog.d("sharePage|initStart,ShareAdapter解析到的渠道数为0");
                return;
            }
            // Grid taps come back as a display name and take the same itemClick path as the close
            // and background taps.
            adapter.setOnItemClickListener(new ShareAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(String shareNames) {
                    itemClick(shareNames);
                }
            });
            iconGridView.setAdapter(adapter);

            if(iconGridView != null)
                mainPage.addView(iconGridView);

            if(mainPage != null)
                backFramelayout.addView(mainPage);

            // The window covers the whole screen in a transparent pixel format, so only the dimmed
            // background colour tints the activity beneath.
            WindowManager.LayoutParams params = new WindowManager.LayoutParams();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.MATCH_PARENT;
            params.format = PixelFormat.TRANSPARENT;
            params.flags = WindowManager.LayoutParams.FLAG_FULLSCREEN;
            windowManager = (WindowManager) activity.getSystemService(activity.WINDOW_SERVICE);
            // onComplete and cancelShare remove this view again.
            windowManager.addView(backFramelayout, params);
        }
    }

    /**
     * 当只有一个分享渠道时
     */
    private void initOnlyOneShare() {
        try {
            // Only the first entry is used. If ShareName returns an empty name, nothing is shared
            // and nothing is reported to JS.
            String name = ShareName.getTypeName(types.getInt(0));

            if(!TextUtils.isEmpty(name)) {
                H5SDKLog.d("SharePage：initOnlyOneShare中获取渠道名字为|"+name);
                itemClick(name);
            }
        } catch (Exception e) {
            H5SDKLog.d("SharePage：initOnlyOneShare中报错");
        }
    }

    @Override
    public void onClick(View v) {
        // Every view registered with this listener has a String tag, and that tag is the name
        // itemClick matches.
        String tag = (String) v.getTag();
        itemClick(tag);
    }

    public void itemClick(String name) {
        // Tag values are checked first, so "backframelayout" and "close" act as reserved names
        // ahead of the platform names.
        if(name.equals("backframelayout") || name.equals("close")) {
            cancelShare("");
        } else {
            Platform platform = null;
            Platform.ShareParams sp = new Platform.ShareParams();
            String title = "";
            String text = "";
            String imageurl = "";
            String url = "";

            try {
                // parameter must be JSON holding all four keys: title, text, imageUrl and url. A
                // missing key or malformed JSON reports a failure to JS and stops here.
                JSONObject config = new JSONObject(parameter);
                title = config.getString("title");
                text = config.getString("text");
                imageurl = config.getString("imageUrl");
                url = config.getString("url");
            } catch (JSONException e) {
                H5SDKLog.d("SharePage：itemClick|解析parameter报错");
                jarMissError("解析parameter报错");
                return;
            }

            if(name.equals("新浪微博")) {
                try {
                    // Class.forName confirms the platform class is present at runtime before it is
                    // used. A missing platform library is then reported to JS as a failure rather
                    // than thrown.
                    Class.forName("cn.sharesdk.sina.weibo.SinaWeibo");
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                    H5SDKLog.d("调用微博分享但是没有导入微博的jar包");
                    jarMissError("调用微博分享但是没有导入微博的jar包");
                    return;
                }

                // This platform receives only the text and the image URL.
                shareType = 5;
                sp.setText(text);
                sp.setImageUrl(imageurl);
                platform = ShareSDK.getPlatform(SinaWeibo.NAME);
            } else if(name.equals("微信好友") || name.equals("微信朋友圈")) {
                sp.setText(text);
                sp.setTitle(title);
                sp.setImageUrl(imageurl);
                // An empty url selects share type 2 with no link; otherwise the url is attached
                // and type 4 is used.
                if(TextUtils.isEmpty(url))
                    sp.setShareType(2);
                else {
                    sp.setUrl(url);
                    sp.setShareType(4);
                }

                if(name.equals("微信好友")) {
                    try {
                        Class.forName("cn.sharesdk.wechat.friends.Wechat");
                    } catch (ClassNotFoundException e) {
                        e.printStackTrace();
                        H5SDKLog.d("调用微信分享，但是没有导入微信分享的jar包");
                        jarMissError("调用微信分享，但是没有导入微信分享的jar包");
                        return;
                    }
                    shareType = 1;
                    platform = ShareSDK.getPlatform(Wechat.NAME);
                } else if(name.equals("微信朋友圈")) {
                    try {
                        Class.forName("cn.sharesdk.wechat.moments.WechatMoments");
                    } catch (ClassNotFoundException e) {
                        e.printStackTrace();
                        H5SDKLog.d("调用朋友圈分享，但是没有导入朋友圈分享的jar包");
                        jarMissError("调用朋友圈分享，但是没有导入朋友圈分享的jar包");
                        return;
                    }
                    shareType = 2;
                    platform = ShareSDK.getPlatform(WechatMoments.NAME);
                }
            } else if(name.equals("QQ好友") || name.equals("QQ空间")) {
                sp.setTitle(title);
                // Both QQ targets use the url as the link behind the title.
                sp.setTitleUrl(url);
                sp.setText(text);
                sp.setImageUrl(imageurl);

                if(name.equals("QQ空间")) {
                    try {
                        Class.forName("cn.sharesdk.tencent.qzone.QZone");
                    } catch (ClassNotFoundException e) {
                        e.printStackTrace();
                        H5SDKLog.d("调用QQ空间分享，但是没有导入QQ空间的jar包");
                        jarMissError("调用QQ空间分享，但是没有导入QQ空间的jar包");
                        return;
                    }
                    shareType = 4;
                    platform = ShareSDK.getPlatform(QZone.NAME);
                } else {
                    try {
                        Class.forName("cn.sharesdk.tencent.qq.QQ");
                    } catch (ClassNotFoundException e) {
                        e.printStackTrace();
                        H5SDKLog.d("调用QQ分享，但是没有导入QQ的jar包");
                        jarMissError("调用QQ分享，但是没有导入QQ的jar包");
                        return;
                    }
                    shareType = 3;
                    platform = ShareSDK.getPlatform(QQ.NAME);
                }
            }

            // A name that matches none of the branches leaves platform null, so nothing is shared
            // and nothing is reported.
            if(platform != null) {
                // The listener is set before share() so that this share's outcome reaches
                // paListener.
                platform.setPlatformActionListener(paListener);
                platform.share(sp);
            }
        }
    }

    /**
     * 通知JS分享失败（如参数解析出错或没有导入相关jar包）
     */
    private void jarMissError(String msg) {
        try {
            JSONObject jsonObject = new JSONObject();
            // shareType may still hold an earlier value, or 0, when the failure comes before any
            // platform was picked.
            jsonObject.put("type", "" + shareType);
            jsonObject.put("success", ""+ShareName.FAILED);
            jsonObject.put("desc", "分享失败:"+msg);
            String jsUrl = "javascript:" + jsFunc + "('" + jsonObject.toString() + "')";
            String eventToString = jsUrl.replaceAll("\\s+", " ");

            Message message = new Message();
            message.what = 0;
            message.obj = eventToString;
            handler.sendMessage(message);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 取消分享
     */
    private void cancelShare(String shareType) {
        // The parameter shadows the field. Close and background taps pass "", so JS receives an
        // empty type, while onCancel passes the chosen number.
        try {
            if(!onlyOne){
                windowManager.removeView(backFramelayout);
                // Cleared after removal; in single-type mode the overlay never existed and this
                // step is skipped.
                backFramelayout = null;
            }
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("type", shareType);
            jsonObject.put("success", ""+ShareName.CANCEL);
            jsonObject.put("desc","分享取消");
            String jsUrl = "javascript:" + jsFunc + "('" + jsonObject.toString() + "')";

            Message message = new Message();
            message.what = 0;
            message.obj = jsUrl;
            handler.sendMessage(message);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
