/*
 * Shows a small draggable overlay on an activity's window: a lettered icon with a logout button
 * beside it, added through that activity's WindowManager. show calls init, which builds the views
 * and window parameters once per activity and removes the overlay from any earlier activity; show
 * then resets the position and caches the screen size. Touches go to a GestureListener. Dragging
 * moves the window so the finger keeps its grip point, lifting after a drag snaps it to the left
 * edge, and a tap clamps it on screen and toggles the logout button. State lives in one lazily
 * created singleton.
 */
package com.selnovel.demo.platform.sdk;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class ToolBar {
    private static final String TAG = ToolBar.class.getSimpleName();


    /**
     * Fixed view id for the icon, needed so the logout button can be placed RIGHT_OF it.
     */
    private static final int TEXT_ID = 130;
    private static ToolBar sToolBar = null;
    private GestureDetector mGestureDetector;
    private Button mLogoutButton;
    private TextView mIconView;
    private RelativeLayout mLogoutLayout;
    private Activity mActivity = null;
    private WindowManager.LayoutParams mLayoutParams;
    private WindowManager mWindowManager;
    private RelativeLayout mImageLayout;
    private GestureListener mGestureListener;
    private int mScreenWidth = -1;
    private int mScreenHeight = -1;
    private int mLayoutWidth;
    private int mToolbarMargin;
    private int mToolbarHeight;
    private float mListLines;
    private int mListItemWidth;
    private int mListHeight;
    /**
     * While true, dragging is ignored; tapping the icon toggles it, and clicking the logout button
     * clears it.
     */
    private boolean mLogoutVisible = false;


    public static ToolBar getInstance() {
        if (sToolBar == null) {

            sToolBar = new ToolBar();

        }

        return sToolBar;
    }

    public void show(Activity activity) {
        if (init(activity)) {
            mScreenWidth = getDisplay().x;
            mScreenHeight = getDisplay().y;
            mLayoutParams.y = 100;
            mLayoutParams.x = 0;
            mLayoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
            mImageLayout.setVisibility(View.VISIBLE);
        }
    }

    public void hide() {
        if (mImageLayout != null) {
            mImageLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Returns true once the overlay exists for this activity. A repeat call with the same activity
     * does no work, so only a change of activity triggers a rebuild.
     */
    private boolean init(Activity activity) {
        if (activity == null) {
            return false;
        }
        if (activity == this.mActivity) {
            return true;
        }
        // The overlay on the previous activity's window goes before one is put on this activity.
        if (mImageLayout != null && mImageLayout.getParent() != null) {
            // This runs before mWindowManager is reassigned below, so the removal goes through the
            // old activity's window manager, the one that added the view.
            mWindowManager.removeView(mImageLayout);
        }
        this.mActivity = activity;
        mWindowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);

        DisplayMetrics metric = activity.getResources().getDisplayMetrics();
        // Sizes scale from five sixths of the shorter screen side: on a 1080x1920 display
        // mLayoutWidth is 900, which gives a toolbar height of 127 (900*85/600 = 127.5,
        // truncated).
        mLayoutWidth = Math.min(metric.widthPixels, metric.heightPixels) * 5 / 6;
        mToolbarMargin = mLayoutWidth * 50 / 600;
        mToolbarHeight = mLayoutWidth * 85 / 600;
        mListItemWidth = mLayoutWidth * 110 / 600;
        mListHeight = mLayoutWidth * 72 / 600;
        mListLines = 1.0f;

        mImageLayout = new RelativeLayout(activity);

        RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(
                mToolbarHeight, mToolbarHeight);
        lp1.addRule(RelativeLayout.CENTER_VERTICAL);
        mIconView = new TextView(activity);
        mIconView.setText("S");
        // setTextSize with one argument uses sp, so a 127 px toolbar gives 42 sp text.
        mIconView.setTextSize(mToolbarHeight / 3);
        mIconView.setGravity(Gravity.CENTER);
        mIconView.setTextColor(Color.BLUE);
        mIconView.setLayoutParams(lp1);
        mIconView.setBackgroundColor(Color.WHITE);
        mIconView.setId(TEXT_ID);

        RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(
                mToolbarHeight * 3, mToolbarHeight);
        lp2.addRule(RelativeLayout.RIGHT_OF, mIconView.getId());
        mLogoutButton = new Button(activity);
        mLogoutButton.setLayoutParams(lp2);
        mLogoutButton.setText("logout");
        mLogoutButton.setBackgroundColor(Color.WHITE);
        mLogoutButton.setVisibility(View.GONE);
        mLogoutVisible = false;

        mLogoutButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                mLogoutButton.setVisibility(View.GONE);
                mLogoutVisible = false;
            }
        });

        if (mIconView != null) {
            mImageLayout.addView(mIconView, lp1);
        }
        if (mLogoutButton != null) {
            mImageLayout.addView(mLogoutButton, lp2);
        }


        mLayoutParams = createImageParams(activity);
        // ACTION_UP goes to onUp before the detector sees it, since OnGestureListener has no
        // callback for the end of a scroll. The listener and detector are created below, before
        // addView puts the overlay on screen.
        mImageLayout.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    mGestureListener.onUp();
                }
                return mGestureDetector.onTouchEvent(event);
            }
        });

        mGestureListener = new GestureListener();
        mGestureDetector = new GestureDetector(activity, mGestureListener);

        mWindowManager.addView(mImageLayout, mLayoutParams);
        return true;
    }

    public void onStop() {
    }

    public void onStart() {
    }


    /**
     * TYPE_APPLICATION ties the overlay to the activity's window. The flags let touches outside it
     * reach the activity and keep it from taking key focus, and TOP|LEFT gravity makes x and y
     * offsets from the top-left corner.
     */
    private WindowManager.LayoutParams createImageParams(Context ctx) {
        WindowManager.LayoutParams lp =
                new WindowManager.LayoutParams();
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = mToolbarHeight;
        lp.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        lp.format = PixelFormat.RGBA_8888;
        lp.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        lp.gravity = Gravity.TOP | Gravity.LEFT;

        return lp;
    }

    public Point getDisplay() {
        Display d = mWindowManager.getDefaultDisplay();
        return new Point(d.getWidth(), d.getHeight());
    }

    private class GestureListener implements GestureDetector.OnGestureListener {

        /**
         * Where the finger went down inside the overlay, kept so a drag moves the window by that
         * offset.
         */
        int internalX;
        int internalY;
        /**
         * These stay -1 until the first drag and are not reset afterwards, so from then on every
         * finger lift snaps the overlay to the left edge.
         */
        int rawX = -1;
        int rawY = -1;

        @Override
        public boolean onDown(MotionEvent event) {
            internalX = (int) event.getX();
            internalY = (int) event.getY();
            return false;
        }

        /**
         * The flags are rewritten after the update, so they reach the window only on the next
         * update.
         */
        public void onUp() {
            if (rawX >= 0) {
                mLayoutParams.x = 0;
                mWindowManager.updateViewLayout(mImageLayout, mLayoutParams);
                mLayoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
            }
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent event, float distanceX,
                                float distanceY) {
            // Window position is the raw finger position minus the grip offset. For example,
            // grabbed at (20, 30) inside the view with the finger at (400, 500) on screen, the
            // window moves to (380, 470). Only y is clamped here, to between 0 and screen height
            // minus toolbar height.
            if (!mLogoutVisible) {
                rawX = (int) event.getRawX();
                rawY = (int) event.getRawY();
                mLayoutParams.x = rawX - internalX;
                mLayoutParams.y = rawY - internalY;
                if (mLayoutParams.y < 0) {
                    mLayoutParams.y = 0;
                } else if (mLayoutParams.y > mScreenHeight - mToolbarHeight) {
                    mLayoutParams.y = mScreenHeight - mToolbarHeight;
                }
                mWindowManager.updateViewLayout(mImageLayout, mLayoutParams);
            }

            return false;
        }

        @Override
        public void onShowPress(MotionEvent e) {
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            // Keeps the icon fully on screen horizontally: x is held between 0 and screen width
            // minus toolbar height, for example 1080 - 127 = 953.
            if (mLayoutParams.x < 0) {
                mLayoutParams.x = 0;
            } else if (mLayoutParams.x > mScreenWidth - mToolbarHeight) {
                mLayoutParams.x = mScreenWidth - mToolbarHeight;
            }
            mWindowManager.updateViewLayout(mImageLayout, mLayoutParams);
            if (mLogoutVisible) {
                mLogoutButton.setVisibility(View.GONE);
                mLogoutVisible = false;
            } else {

                mLogoutButton.setVisibility(View.VISIBLE);
                mLogoutVisible = true;
            }
            return true;
        }

        @Override
        public void onLongPress(MotionEvent e) {
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                               float velocityY) {
            return false;
        }

    }

}
