/*
 * Turns on sidebar switches one by one and checks each effect on the calculator. The display-style
 * switch enlarges the key text. The memory switch shows memory keys, whose M+, M−, MC and MR are
 * tested. The vibration switch makes a key press vibrate for 20 ms. The decimal-comma switch swaps
 * the separators in the shown input while getInputText keeps the period form. Settings stay on as
 * each later one is added.
 */
package com.calculator.calculatorplus.ui.main;

import static com.calculator.calculatorplus.ui.main.BaseCalculatorViewTest.keys;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Vibrator;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.TextView;

import com.calculator.calculatorplus.R;
import com.calculator.calculatorplus.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * At xxhdpi the density is 3, so the pixel sizes below are 24, 28 and 14 sp at the default font
 * scale.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xxhdpi")
public class SettingsTest {

    @Test
    public void sidebarSettingsChangeTheCalculator() {
        MainActivity activity = TestSupport.start();
        View calculator = activity.findViewById(R.id.basic_view);
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        drawer.openDrawer(GravityCompat.START, false);
        TextView seven = activity.findViewById(R.id.digit_7);
        TextView memoryAdd = activity.findViewById(R.id.mem_add);
        assertEquals(72f, seven.getTextSize(), 0);
        TestSupport.press(drawer, R.id.switch_display_style);
        // The display style enlarges digit text from 72 to 84 px; the memory key text is 42 px.
        assertEquals(84f, seven.getTextSize(), 0);
        assertEquals(42f, memoryAdd.getTextSize(), 0);

        TestSupport.press(drawer, R.id.switch_memory_button);
        assertTrue(memoryAdd.isShown());
        // M+ adds the current number to memory: 5 + 2 = 7. MR then writes the memory into the
        // input.
        keys(calculator, "5M+AC2M+ACMR");
        assertEquals("7", activity.getInputText());
        // M− subtracts 3 from the stored 7, leaving 4.
        keys(calculator, "AC3M-ACMR");
        assertEquals("4", activity.getInputText());
        // MC clears the memory, so MR gives 0.
        keys(calculator, "ACMCMR");
        assertEquals("0", activity.getInputText());

        TestSupport.press(drawer, R.id.switch_vibration);
        keys(calculator, "1");
        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        assertEquals(20, shadowOf(vibrator).getMilliseconds());

        TestSupport.press(drawer, R.id.switch_decimal_comma);
        keys(calculator, "AC1234,5");
        // With the comma setting, the shown text uses a comma as the decimal mark and periods
        // between thousands, while getInputText still returns 1234.5.
        assertEquals("1.234,5", ((TextView) activity.findViewById(R.id.et_input)).getText().toString());
        assertEquals("1234.5", activity.getInputText());
    }
}
