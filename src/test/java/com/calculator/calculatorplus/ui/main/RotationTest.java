/*
 * Checks that recreating the activity keeps the mode, the expression and result, the input text
 * colour and an open history page. The state is set up in scientific mode with "2+3=" typed and
 * the history opened by drag. The activity is then recreated once in the same configuration and
 * once after switching to landscape. Each recreate returns a new MainActivity, so the local
 * reference is replaced each time.
 */
package com.calculator.calculatorplus.ui.main;

import static com.calculator.calculatorplus.ui.main.BaseCalculatorViewTest.keys;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.widget.TextView;

import com.calculator.calculatorplus.R;
import com.calculator.calculatorplus.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class RotationTest {

    @Test
    public void recreateKeepsModeExpressionResultAndTheOpenHistory() {
        ActivityController<MainActivity> controller = TestSupport.controller();
        MainActivity activity = controller.get();
        ((DrawerLayout) activity.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START, false);
        TestSupport.press(activity.findViewById(R.id.drawer_layout), R.id.sidebar_scientific);
        keys(activity.findViewById(R.id.basic_view), "2+3=");
        HistoryPageTest.idle(activity); // lets the sidebar finish closing
        // The input colour is recorded before the recreate, to show that both fields get it back
        // afterwards.
        int color = ((TextView) activity.findViewById(R.id.et_input)).getCurrentTextColor();
        HistoryPageTest.openByDrag(activity);

        activity = controller.recreate().get();
        HistoryPageTest.idle(activity);
        // The history page is open again after the recreate.
        HistoryPageTest.assertHistory(activity, true);
        activity.onBackPressed();
        HistoryPageTest.idle(activity);
        HistoryPageTest.assertHistory(activity, false);
        // After closing, the history frame's bottom lines up with the display bottom, so the page
        // sits back in its closed place.
        assertEquals(activity.getDisplayBottom(), activity.findViewById(R.id.history_frame).getBottom());
        assertEquals("Scientific", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        assertTrue(activity.findViewById(R.id.sci_sin).isShown());
        assertEquals("2+3", activity.getInputText());
        assertEquals("5", activity.getResultText());
        assertTextColor(activity, color);

        // Adding the land qualifier makes the next recreate use the landscape resources.
        RuntimeEnvironment.setQualifiers("+land");
        activity = controller.recreate().get();
        HistoryPageTest.idle(activity);
        assertEquals("2+3", activity.getInputText());
        assertTextColor(activity, color);
    }

    /**
     * The input and result fields must both show the recorded colour.
     */
    private static void assertTextColor(MainActivity activity, int color) {
        for (int id : new int[] {R.id.et_input, R.id.et_result}) {
            assertEquals(color, ((TextView) activity.findViewById(id)).getCurrentTextColor());
        }
    }
}
