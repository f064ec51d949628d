/*
 * Exercises the floating calculator through the shared FloatWindowController. Switching it on from
 * the drawer shows the bubble, and clicking the bubble swaps it for the window. Hiding returns to
 * the bubble at the window's height. Closing turns the feature off and detaches both views. The
 * second test checks how far the window can be dragged and that setting events reach its
 * calculator.
 */
package com.calculator.calculatorplus.ui.floatwindow;

import static org.junit.Assert.*;

import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.calculator.calculatorplus.R;
import com.calculator.calculatorplus.TestSupport;
import com.calculator.calculatorplus.event.DecimalMarkChangeEvent;
import com.calculator.calculatorplus.event.MemoryButtonChangeEvent;
import com.calculator.calculatorplus.pref.SettingPreference;
import com.calculator.calculatorplus.ui.main.MainActivity;
import com.ox.component.utils.ScreenUtils;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class FloatWindowTest {
    private final FloatWindowController controller = FloatWindowController.getInstance();

    private static WindowManager.LayoutParams at(View view) {
        return (WindowManager.LayoutParams) view.getLayoutParams();
    }

    /**
     * The bubble's click replaces it with the window, and idling runs the queued work before the
     * window is read.
     */
    private FloatWindowView open() {
        controller.getBubbleView().performClick();
        TestSupport.idle();
        return controller.getWindowView();
    }

    /**
     * Sends a press at (500, 500) and one move by (dx, dy). No release is sent, so the position is
     * read mid-drag.
     */
    private static void drag(View view, float dx, float dy) {
        view.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 500, 500, 0));
        view.onTouchEvent(MotionEvent.obtain(0, 9, MotionEvent.ACTION_MOVE, 500 + dx, 500 + dy, 0));
    }

    @Test
    public void switchOpenCalculateHideClose() {
        controller.destroyViews(); // the singleton outlives earlier tests
        MainActivity activity = TestSupport.start();
        ((DrawerLayout) activity.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START, false);
        TestSupport.press(activity.findViewById(R.id.sidebar_drawer), R.id.switch_float_window);
        assertTrue(FloatWindowController.isFloatWindowEnabled());
        FloatBubbleView bubble = controller.getBubbleView();
        assertTrue(bubble.isShown());

        FloatWindowView window = open();
        assertFalse(bubble.isShown());
        TestSupport.press(window, R.id.digit_7, R.id.digit_mul, R.id.digit_6, R.id.digit_equal);
        assertEquals("42", window.getCalculatorView().getResultEditText().getText().toString());

        drag(window, 0, 40);
        int y = at(window).y;
        TestSupport.press(window, R.id.btn_hide);
        // Advances one second so delayed work from the hide press runs before detachment is
        // checked.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertFalse(window.isAttachedToWindow());
        assertTrue(bubble.isShown());
        // The bubble takes the window's vertical position when the window hides.
        assertEquals(y, at(bubble).y);

        TestSupport.press(open(), R.id.btn_close);
        assertFalse(FloatWindowController.isFloatWindowEnabled());
        assertFalse(bubble.isAttachedToWindow() || window.isAttachedToWindow());
    }

    @Test
    public void dragIsClampedAndEventsReachTheWindow() {
        controller.destroyViews();
        TestSupport.start();
        controller.showBubble();
        FloatWindowView window = open();
        // Example: a screen height of 1000 gives a height of 600 and a width of 600 × 220 / 380 =
        // 347 after integer division.
        int height = ScreenUtils.getScreenHeight() * 6 / 10, width = height * 220 / 380;
        int margin = ScreenUtils.getTopInset(); // window 60 % of the screen height, 220:380
        drag(window, -9999, -9999);
        assertEquals(margin, at(window).y);
        // Dragged far left, half the window's width may leave the screen. Dragged far up, the
        // window stops at the top inset.
        assertEquals(-width / 2, at(window).x);
        drag(window, 9999, 9999);
        // At the bottom, a third of the height stays above the margin: screen 1000, inset 50 and
        // height 600 give y = 750.
        assertEquals(ScreenUtils.getScreenHeight() - margin - height / 3, at(window).y);
        assertEquals(ScreenUtils.getScreenWidth() - width / 2, at(window).x);

        TestSupport.press(window, R.id.digit_1, R.id.digit_point, R.id.digit_5);
        SettingPreference.setShowMemoryButton(true);
        SettingPreference.setDecimalComma(true);
        // The events are built with no arguments, so the settings are written first and the window
        // reads them when it handles each event.
        EventBus.getDefault().post(new MemoryButtonChangeEvent());
        EventBus.getDefault().post(new DecimalMarkChangeEvent());
        assertTrue(window.findViewById(R.id.lly_memory).isShown());
        // The input 1.5 is shown again with the comma mark once the decimal-comma event arrives.
        assertEquals("1,5", window.getCalculatorView().getInputEditText().getText().toString());
        // Leaves the singleton without views for later tests.
        controller.destroyViews();
    }
}
