/*
 * Exercises the history page that slides over the calculator display. Because nothing draws under
 * Robolectric, gestures are synthesised as MotionEvent sequences, and the drawer's animation is
 * advanced by stepping the main looper and calling computeScroll. The page counts as open only
 * when the DragLayout reports open and the "HistoryFragment" fragment exists; when closed, the
 * display must also be back at translation 0. The tests cover opening by drag and by launch
 * intent, swipe-to-delete, loading a row, clearing, opening and closing after saveInstanceState,
 * saving on stop and loading on the next start, and the order in which Back closes each layer.
 * idle, openByDrag and assertHistory are shared with RotationTest.
 */
package com.calculator.calculatorplus.ui.main;

import static com.calculator.calculatorplus.ui.main.BaseCalculatorViewTest.keys;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.calculator.calculatorplus.R;
import com.calculator.calculatorplus.TestSupport;
import com.calculator.calculatorplus.db.ResultEntry;
import com.calculator.calculatorplus.ui.history.HistoryManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HistoryPageTest {

    /** A finger moving in ten steps, then 1.2 s of clock. */
    private static void swipe(MainActivity activity, int x0, int y0, int x1, int y1) {
        // All events share one down time t and are spaced 20 ms apart, so the gesture spans 220
        // ms.
        long t = SystemClock.uptimeMillis();
        // Twelve events: DOWN at i = 0, MOVE for i = 1 to 10, and UP at i = 11. step is capped at
        // 10, so the UP lands on the end point.
        for (int i = 0; i <= 11; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 11 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            int step = Math.min(i, 10);
            // Positions are interpolated with integer division; for x from 20 to 300, step 5 gives
            // 20 + 280 × 5 / 10 = 160.
            activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, action,
                    x0 + (x1 - x0) * step / 10, y0 + (y1 - y0) * step / 10, 0));
        }
        idle(activity);
    }

    static void idle(MainActivity activity) {
        // Nothing draws here, so the drawer's slide is stepped by hand.
        for (int i = 0; i < 60; i++) {
            // Sixty steps of 20 ms advance 1.2 s in total, and each step runs the drawer's scroll
            // once.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            activity.findViewById(R.id.drawer_layout).computeScroll();
        }
    }

    static void openByDrag(MainActivity activity) {
        // Starts 5 px above the display's bottom edge and drags up to y = 400.
        swipe(activity, 100, activity.getDisplayBottom() - 5, 100, 400);
    }

    private static View row(MainActivity activity, int position) {
        RecyclerView list = activity.findViewById(R.id.history_recycler_view);
        // findViewHolderForAdapterPosition returns null for a row that is not laid out, so the row
        // must be on screen when this is called.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(MainActivity activity, int position, int id) {
        return ((TextView) row(activity, position).findViewById(id)).getText().toString();
    }

    static void assertHistory(MainActivity activity, boolean shown) {
        assertEquals(shown, ((DragLayout) activity.findViewById(R.id.drag_layout)).isOpen());
        assertEquals(shown, activity.getFragmentManager().findFragmentByTag("HistoryFragment") != null);
        // When the page is closed, the display must have slid fully back as well.
        if (!shown) assertEquals(0f, activity.findViewById(R.id.lly_display).getTranslationY(), 0);
    }

    @Test
    public void historyPageOpensListsDeletesLoadsClearsAndCloses() {
        ActivityController<MainActivity> controller = TestSupport.controller();
        MainActivity activity = controller.get();
        // Two equals give two history entries, and the pending "4+" becomes the current-expression
        // row at position 2.
        keys(activity.findViewById(R.id.basic_view), "1+2=AC3×3=AC4+");
        openByDrag(activity);
        assertHistory(activity, true);
        assertEquals("1+2", text(activity, 0, R.id.history_formula));
        assertEquals("Current expression", text(activity, 2, R.id.history_date));

        int[] at = new int[2];
        row(activity, 0).getLocationInWindow(at);
        // A horizontal drag of 280 px across row 0, 10 px below its top, deletes that entry,
        // leaving one.
        swipe(activity, 20, at[1] + 10, 300, at[1] + 10);
        assertEquals(1, HistoryManager.getInstance(activity).getEntries().size());
        // Tapping a row loads its expression and result into the calculator and closes the page.
        row(activity, 0).findViewById(R.id.history_formula).performClick(); // the row below the deleted one
        idle(activity);
        assertHistory(activity, false);
        assertEquals("3×3", activity.getInputText());
        assertEquals("9", activity.getResultText());

        MainActivity.launch();
        // Delivers the intent that launch() started back to the running activity, and that opens
        // the history page.
        controller.newIntent(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        idle(activity);
        assertHistory(activity, true);
        // Dragging up from y = 400 to 100 closes the page.
        swipe(activity, 100, 400, 100, 100);
        assertHistory(activity, false);

        openByDrag(activity);
        activity.findViewById(R.id.iv_clear).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestSupport.idle();
        assertTrue(HistoryManager.getInstance(activity).getEntries().isEmpty());
        // With no entries left, the current-expression row moves to position 0.
        assertEquals("Current expression", text(activity, 0, R.id.history_date));
    }

    @Test
    public void historyOpensAndClosesAfterTheStateIsSaved() {
        ActivityController<MainActivity> controller = TestSupport.controller();
        MainActivity activity = controller.get();
        MainActivity.launch();
        controller.newIntent(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // The launch intent is handled before the state is saved, so the open has to wait until
        // the fragment can be shown.
        controller.pause().stop().saveInstanceState(new Bundle());
        idle(activity); // the delayed open runs while stopped
        controller.restart().resume();
        idle(activity);
        assertHistory(activity, true);
        controller.pause().stop().saveInstanceState(new Bundle());
        activity.onHistoryDismissed();
        idle(activity);
        // A dismiss after the state is saved still removes the fragment from the activity,
        // although a reference stays under the tag.
        assertFalse(activity.getFragmentManager().findFragmentByTag("HistoryFragment").isAdded());
    }

    @Test
    public void historyIsSavedOnStopAndLoadedOnANewStart() {
        ActivityController<MainActivity> first = TestSupport.controller();
        keys(first.get().findViewById(R.id.basic_view), "1+2=");
        first.pause().stop();
        // The second activity starts from the rows the first one saved, so its own save holds both
        // entries, oldest first.
        ActivityController<MainActivity> second = TestSupport.controller();
        keys(second.get().findViewById(R.id.basic_view), "AC2×5=");
        second.pause().stop();
        List<ResultEntry> entries = HistoryManager.getInstance(TestSupport.start()).getEntries();
        assertEquals(2, entries.size()); // the saved rows were replaced, not added to
        assertEquals("1+2", entries.get(0).getExpression());
        assertEquals("3", entries.get(0).getResult());
        assertEquals("2×5", entries.get(1).getExpression());
    }

    @Test
    public void backClosesAdSidebarPopupHistoryThenLeaves() {
        MainActivity activity = TestSupport.start();
        openByDrag(activity);
        BaseCalculatorView calculator = activity.findViewById(R.id.basic_view);
        // Long-pressing the result shows the copy popup.
        activity.findViewById(R.id.et_result).performLongClick();
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        drawer.openDrawer(GravityCompat.START, false);
        // Tapping the gif opens the ad dialog, the topmost layer.
        activity.findViewById(R.id.img_gif).performClick();
        Dialog ad = ShadowDialog.getLatestDialog();

        // Each Back closes only the top layer, in this order: the ad dialog, the sidebar, the
        // popup and then the history page. Only after all of these is the activity finished.
        activity.onBackPressed();
        assertFalse(ad.isShowing());
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        activity.onBackPressed();
        idle(activity);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertTrue(calculator.isPopupShowing());
        activity.onBackPressed();
        assertFalse(calculator.isPopupShowing());
        assertHistory(activity, true);
        activity.onBackPressed();
        idle(activity);
        assertHistory(activity, false);
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
