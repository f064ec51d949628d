/*
 * Checks the equation page, which solves a·x² + b·x + c = 0 from three text fields. One test
 * reaches it through the sidebar and checks the title and pager page. The other feeds coefficient
 * sets that take each branch of the solver and reads the result text. solve fills a, b and c,
 * presses the solve button and returns the shown text.
 */
package com.calculator.calculatorplus.ui.main;

import static org.junit.Assert.assertEquals;

import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.calculator.calculatorplus.R;
import com.calculator.calculatorplus.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EquationFragmentTest {

    private static String solve(View root, String a, String b, String c) {
        ((EditText) root.findViewById(R.id.equation_a)).setText(a);
        ((EditText) root.findViewById(R.id.equation_b)).setText(b);
        ((EditText) root.findViewById(R.id.equation_c)).setText(c);
        TestSupport.press(root, R.id.equation_solve);
        return ((TextView) root.findViewById(R.id.equation_result)).getText().toString();
    }

    @Test
    public void sidebarOpensTheEquationPageWhichSolves() {
        MainActivity activity = TestSupport.start();
        ((DrawerLayout) activity.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START, false);
        // Lets the drawer finish opening before its item is pressed.
        TestSupport.idle();
        TestSupport.press(activity.findViewById(R.id.sidebar_drawer), R.id.sidebar_equation);
        assertEquals("Equation", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.pager)).getCurrentItem());
        // x² − 5x + 6 = (x − 3)(x − 2), and the larger root is listed first as x1.
        assertEquals("x1 = 3\nx2 = 2", solve(activity.findViewById(R.id.pager), "1", "-5", "6"));
    }

    @Test
    public void solverBranches() {
        View root = TestSupport.start().findViewById(R.id.pager);
        // 2x² − 8 = 0 gives x² = 4; again the larger root comes first.
        assertEquals("x1 = 2\nx2 = -2", solve(root, "2", "0", "-8"));
        // The discriminant 2² − 4·1·1 = 0 gives the single root −2 / 2 = −1.
        assertEquals("x = -1", solve(root, "1", "2", "1"));
        // The discriminant 0 − 4 is negative.
        assertEquals("No real roots", solve(root, "1", "0", "1"));
        // With a = 0 the solver falls back to the linear 2x − 5 = 0, so x = 5 / 2.
        assertEquals("x = 2.5", solve(root, "0", "2", "-5"));
        assertEquals("No equation: a and b are 0", solve(root, "0", "0", "3"));
        // Both an empty field and a lone "-" count as missing numbers.
        assertEquals("Enter a number in each field", solve(root, "1", "", "1"));
        assertEquals("Enter a number in each field", solve(root, "1", "-", "1"));
    }
}
