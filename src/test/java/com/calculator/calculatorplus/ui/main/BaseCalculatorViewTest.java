package com.calculator.calculatorplus.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.view.View;
import android.widget.TextView;

import com.calculator.calculatorplus.R;
import com.calculator.calculatorplus.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BaseCalculatorViewTest {
    private MainActivity activity;

    /** Presses the keypad keys whose labels spell out keys, e.g. "AC12+sin0)=". */
    static void keys(View root, String keys) {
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
            assertNotEquals("no key for " + keys.substring(i), before, i);
        }
        TestSupport.idle();
    }

    private String calc(String keys) {
        keys(activity.findViewById(R.id.basic_view), "AC" + keys + "=");
        return ((TextView) activity.findViewById(R.id.et_result)).getText().toString();
    }

    @Before
    public void setUp() {
        activity = TestSupport.start();
        activity.switchToScientific();
    }

    @Test
    public void precedenceAndParentheses() {
        assertEquals("14", calc("2+3×4"));
        assertEquals("20", calc("(2+3)×4"));
        assertEquals("2.5", calc("10÷4"));
        assertEquals("0.3", calc("0.1+0.2"));
        assertEquals("1,000,000", calc("1000×1000"));
        assertEquals("512", calc("2^3^2"));
        assertEquals("6.28318530718", calc("2π"));
    }

    @Test
    public void unaryMinusAndPercent() {
        assertEquals("6", calc("−3×−2"));
        assertEquals("7", calc("5−−2"));
        assertEquals("−4", calc("−2^2"));
        assertEquals("0.5", calc("2^−1"));
        assertEquals("0.5", calc("50%"));
        assertEquals("20", calc("200×10%"));
    }

    @Test
    public void functions() {
        assertEquals("3", calc("√9"));
        assertEquals("1", calc("sin0)+cos0)"));
        assertEquals("3", calc("log1000)"));
        assertEquals("1", calc("lne)"));
    }

    @Test
    public void badExpressionsShowTheErrorWord() {
        for (String bad : new String[]{"5÷", "÷", "(", "(2+3", "1÷0", "0÷0", "√−4", "2..5"}) {
            assertEquals(bad, "Error", calc(bad));
        }
    }
}
