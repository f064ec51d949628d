package com.calculator.calculatorplus.ui.main;

import static com.calculator.calculatorplus.ui.main.BaseCalculatorViewTest.keys;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.calculator.calculatorplus.R;
import com.calculator.calculatorplus.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class HistoryPageTest {

    static void drag(MainActivity activity, int fromY, int toY) {
        long t = SystemClock.uptimeMillis();
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, fromY, 0));
        for (int i = 1; i <= 10; i++) {
            activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE, 100, fromY + (toY - fromY) * i / 10, 0));
        }
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, 100, toY, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void explore() {
        MainActivity activity = TestSupport.start();
        keys(activity.findViewById(R.id.basic_view), "1+2=");
        DragLayout drag = activity.findViewById(R.id.drag_layout);
        View frame = activity.findViewById(R.id.history_frame);
        System.out.println("H=" + drag.getHeight() + " frameTop=" + frame.getTop() + " displayBottom=" + activity.getDisplayBottom());
        drag(activity, activity.getDisplayBottom() - 5, 400);
        System.out.println("open=" + drag.isOpen() + " frameTop=" + frame.getTop() + " hf=" + activity.getFragmentManager().findFragmentByTag("HistoryFragment"));
    }
}
