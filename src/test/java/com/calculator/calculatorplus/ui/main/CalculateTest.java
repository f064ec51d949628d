/*
 * Types expressions on the basic keypad and checks the result field, the input field and the
 * history. A successful equals appends an entry to HistoryManager holding the expression without
 * "=" and its result. An expression that fails shows "Error" and adds nothing. The history count
 * is taken before the failing case so the two can be compared.
 */
package com.calculator.calculatorplus.ui.main;

import static com.calculator.calculatorplus.ui.main.BaseCalculatorViewTest.keys;
import static org.junit.Assert.assertEquals;

import android.view.View;

import com.calculator.calculatorplus.R;
import com.calculator.calculatorplus.TestSupport;
import com.calculator.calculatorplus.db.ResultEntry;
import com.calculator.calculatorplus.ui.history.HistoryManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CalculateTest {

    @Test
    public void keysTypeAndEqualsRecordsTheResult() {
        MainActivity activity = TestSupport.start();
        View root = activity.findViewById(R.id.basic_view);
        keys(root, "1200+3×2=");
        assertEquals("1206", activity.getResultText());
        List<ResultEntry> history = HistoryManager.getInstance(activity).getEntries();
        // The newest entry is at the end of the list.
        ResultEntry last = history.get(history.size() - 1);
        assertEquals("1200+3×2", last.getExpression());
        assertEquals("1206", last.getResult());

        int count = history.size();
        keys(root, "AC5÷=");
        assertEquals("Error", activity.getResultText());
        // Error results are not recorded, so the count is unchanged.
        assertEquals(count, HistoryManager.getInstance(activity).getEntries().size());

        // ⌫ removes the 2, leaving 1, and ± turns it into −1.
        keys(root, "AC12⌫±");
        assertEquals("−1", activity.getInputText());
        keys(root, "+3±=");
        // ± on the number after an operator negates only that operand, giving −1 + −3 = −4.
        assertEquals("−1+−3", activity.getInputText());
        assertEquals("−4", activity.getResultText());
        keys(root, "AC");
        assertEquals("", activity.getInputText());
        assertEquals("", activity.getResultText());
    }
}
