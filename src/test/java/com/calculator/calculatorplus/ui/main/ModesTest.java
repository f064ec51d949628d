/*
 * Checks switching modes from the sidebar. The tests open the drawer by tapping the title and
 * press the sidebar items. Each mode changes the title: Scientific shows the function keys, Basic
 * hides them, and Equation moves the pager to page 1. A partly typed expression survives a mode
 * switch. settle advances the slide in 50 ms steps so that visibility checks see the final state.
 */
package com.calculator.calculatorplus.ui.main;

import static com.calculator.calculatorplus.ui.main.BaseCalculatorViewTest.keys;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.widget.TextView;

import com.calculator.calculatorplus.R;
import com.calculator.calculatorplus.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ModesTest {

    /** Runs the drawer's slide to its end (nothing draws under Robolectric). */
    private static void settle(DrawerLayout drawer) {
        // Twenty steps of 50 ms advance 1 s in total.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            drawer.computeScroll();
        }
    }

    @Test
    public void sidebarSwitchesModesAndKeepsTheExpression() {
        MainActivity activity = TestSupport.start();
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        TextView title = activity.findViewById(R.id.tv_title);
        // Tapping the title opens the sidebar.
        title.performClick();
        settle(drawer);
        assertTrue(drawer.isDrawerVisible(GravityCompat.START));

        keys(activity.findViewById(R.id.basic_view), "2+");
        // Types "2+" first, so the check below shows that the switch keeps the unfinished
        // expression.
        TestSupport.press(drawer, R.id.sidebar_scientific);
        settle(drawer);
        assertEquals("Scientific", title.getText().toString());
        assertTrue(activity.findViewById(R.id.sci_sin).isShown());
        assertEquals("2+", activity.getInputText());
        // Picking a mode also closes the sidebar.
        assertFalse(drawer.isDrawerVisible(GravityCompat.START));

        // Opened without animation, so the item can be pressed at once.
        drawer.openDrawer(GravityCompat.START, false);
        TestSupport.press(drawer, R.id.sidebar_basic);
        assertEquals("Basic", title.getText().toString());
        assertFalse(activity.findViewById(R.id.sci_sin).isShown());

        activity.findViewById(R.id.img_calculator_plus).performClick();
        TestSupport.press(drawer, R.id.sidebar_equation);
        assertEquals("Equation", title.getText().toString());
        // The equation mode is a second pager page, not a keypad layout.
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.pager)).getCurrentItem());
    }
}
