/*
 * Drives the calculator view through its own keys and checks what the result field shows. keys
 * turns a string into clicks by matching it, label by label, against the buttons in ButtonIds
 * order. check starts the activity, switches to scientific mode so the function keys exist, and
 * then runs each case after AC so that earlier cases leave no state behind. Other test classes
 * reuse keys.
 */
package com.calculator.calculatorplus.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.view.View;
import android.widget.TextView;

import com.calculator.calculatorplus.R;
import com.calculator.calculatorplus.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BaseCalculatorViewTest {

    /** Presses the keys whose labels spell out keys, e.g. "AC12+sin0)=". */
    static void keys(View root, String keys) {
        // Greedy scan: at offset i, the first button in ButtonIds order whose label is a prefix of
        // the rest is clicked, and i advances by that label's length. When labels share a prefix,
        // the list order decides which key wins. For example, "sin0)" is matched as sin, 0 and ).
        for (int i = 0; i < keys.length(); ) {
            int before = i;
            for (int id : ButtonIds.getIds()) {
                TextView key = root.findViewById(id);
                if (keys.startsWith(key.getText().toString(), i)) {
                    key.performClick();
                    i += key.length();
                    break;
                }
            }
            // If no label matches, i stays put; the assertion stops the loop there instead of
            // spinning forever.
            assertNotEquals("no key for " + keys.substring(i), before, i);
        }
        TestSupport.idle();
    }

    /** Each case is "keys=shown result", typed in scientific mode after AC. */
    private static void check(String... cases) {
        MainActivity activity = TestSupport.start();
        activity.switchToScientific();
        for (String c : cases) {
            // "2+3×4=14" splits at eq = 5 into the keys "2+3×4=" and the expected "14"; the equals
            // key is typed as part of the keys.
            int eq = c.lastIndexOf('=');
            keys(activity.findViewById(R.id.basic_view), "AC" + c.substring(0, eq + 1));
            assertEquals(c, c.substring(eq + 1), activity.<TextView>findViewById(R.id.et_result).getText().toString());
        }
    }

    @Test
    public void precedenceUnaryMinusPercentAndFunctions() {
        // These cases show that powers group to the right (2^3^2 = 2^9), that a power binds
        // tighter than a leading minus (−2^2 = −4), that % divides by 100, that results get
        // thousands separators, and that function keys carry their own opening parenthesis.
        check("2+3×4=14", "(2+3)×4=20", "10÷4=2.5", "0.1+0.2=0.3", "1000×1000=1,000,000",
                "2^3^2=512", "2π=6.2831853072", "−3×−2=6", "5−−2=7", "−2^2=−4", "2^−1=0.5",
                "50%=0.5", "200×10%=20", "√9=3", "sin0)+cos0)=1", "log1000)=3", "lne)=1");
    }

    @Test
    public void badExpressionsShowTheErrorWord() {
        check("5÷=Error", "÷=Error", "(=Error", "(2+3=Error", "1÷0=Error", "0÷0=Error",
                "√−4=Error", "2..5=Error");
    }
}
