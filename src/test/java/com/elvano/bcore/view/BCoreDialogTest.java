/*
 * Shows each dialog through its static show method and finds its window as the newest view in the
 * activity's shadow window manager. It then clicks a button or row located by its text. The calls
 * list records each listener callback together with whether the dialog's window had already left
 * the window manager at that moment. That is how the tests check that the dialog closes before its
 * listener runs.
 */
package com.elvano.bcore.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The SDK's confirm dialog (ButtonDialog over ButtonLayout) and list dialog (ListDialog over
 * ListLayout), shown as windows on the game's activity.
 */
@RunWith(RobolectricTestRunner.class)
public class BCoreDialogTest {
    private Activity activity;
    /**
     * Gets one entry per listener callback. Tests compare the whole list, so an extra or a missing
     * callback fails them.
     */
    private final List<String> calls = new ArrayList<String>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void confirmRunsDefineAfterClosing() {
        View dialog = showConfirm();
        // The window must show the title, the message and both button texts; texts collects only
        // visible TextViews.
        assertTrue(texts(dialog).containsAll(Arrays.asList("注销", "您确定要注销吗？", "确认", "取消")));

        Views.find(dialog, TextView.class, "确认", false).performClick();

        // closed=true means the window was already removed when the define listener ran.
        assertEquals(Arrays.asList("define closed=true"), calls);
    }

    @Test
    public void cancelRunsCancelAfterClosing() {
        View dialog = showConfirm();

        Views.find(dialog, TextView.class, "取消", false).performClick();

        assertEquals(Arrays.asList("cancel closed=true"), calls);
    }

    @Test
    public void listRowReportsIndexAndText() {
        ListDialog.show(activity, "选择", Arrays.asList("微信", "支付宝"), new ListDialog.onItemsListener() {
            @Override
            public void onClick(int index, String text) {
                calls.add(index + " " + text);
            }
        });
        ShadowLooper.idleMainLooper();
        View list = lastWindow();
        assertTrue(texts(list).containsAll(Arrays.asList("选择", "微信", "支付宝")));

        Views.find(list, TextView.class, "支付宝", false).performClick();

        assertEquals(Arrays.asList("1 支付宝"), calls);
        // The list window must be removed once a row has been clicked.
        assertFalse(windows().contains(list));
    }

    private View showConfirm() {
        // A one-slot array lets the anonymous listeners read the window, which is only known after
        // show returns and the looper has run.
        final View[] window = new View[1];
        ButtonDialog.show(activity, "注销", "您确定要注销吗？", new ButtonDialog.onDefineListener() {
            @Override
            public void onClick() {
                calls.add("define closed=" + !windows().contains(window[0]));
            }
        }, new ButtonDialog.onCancelListener() {
            @Override
            public void onClick() {
                calls.add("cancel closed=" + !windows().contains(window[0]));
            }
        });
        ShadowLooper.idleMainLooper();
        window[0] = lastWindow();
        return window[0];
    }

    private List<View> windows() {
        // The windows added through the activity's window manager, oldest first, as Robolectric's
        // shadow tracks them.
        return ((ShadowWindowManagerImpl) Shadow.extract(activity.getWindowManager())).getViews();
    }

    private View lastWindow() {
        // Assumes at least one window exists; the newest one is the dialog that was just shown.
        return windows().get(windows().size() - 1);
    }

    private static List<String> texts(View view) {
        List<String> out = new ArrayList<String>();
        // Only this view's own visibility is checked, so a visible TextView inside a hidden parent
        // is still collected.
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }
}
