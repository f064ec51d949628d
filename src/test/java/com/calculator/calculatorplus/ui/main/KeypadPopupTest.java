/*
 * Checks the copy popup on the calculator display. A long press on the result field shows the
 * popup, and clicking the popup's content copies the result to the system clipboard and closes the
 * popup. The idle after the long press lets the popup appear before it is checked.
 */
package com.calculator.calculatorplus.ui.main;

import static com.calculator.calculatorplus.ui.main.BaseCalculatorViewTest.keys;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;

import com.calculator.calculatorplus.R;
import com.calculator.calculatorplus.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class KeypadPopupTest {

    @Test
    public void longPressOnTheDisplayCopiesTheResult() {
        MainActivity activity = TestSupport.start();
        BaseCalculatorView calculator = activity.findViewById(R.id.basic_view);
        // 1000 + 234 = 1234, which the result field shows as "1,234".
        keys(calculator, "1000+234=");
        activity.findViewById(R.id.et_result).performLongClick();
        TestSupport.idle();
        assertTrue(calculator.isPopupShowing());

        // Reads the popup from the application's shadow, because the calculator view exposes no
        // handle to it.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copied text includes the display's thousands separator.
        assertEquals("1,234", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertFalse(calculator.isPopupShowing());
    }
}
