package com.calculator.calculatorplus.ui.main;

import static com.calculator.calculatorplus.ui.main.BaseCalculatorViewTest.keys;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.TextView;

import com.calculator.calculatorplus.R;
import com.calculator.calculatorplus.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ModesTest {

    @Test
    public void sidebarSwitchesModesAndKeepsTheExpression() {
        MainActivity activity = TestSupport.start();
        View root = activity.getWindow().getDecorView();
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        TextView title = activity.findViewById(R.id.tv_title);
        title.performClick();
        TestSupport.idle();
        assertTrue(drawer.isDrawerVisible(GravityCompat.START));

        keys(activity.findViewById(R.id.basic_view), "2+");
        TestSupport.press(root, R.id.sidebar_scientific);
        assertEquals("Scientific", title.getText().toString());
        assertTrue(activity.findViewById(R.id.sci_sin).isShown());
        assertEquals("2+", activity.getInputText());
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));

        drawer.openDrawer(GravityCompat.START, false);
        TestSupport.press(root, R.id.sidebar_basic);
        assertEquals("Basic", title.getText().toString());
        assertFalse(activity.findViewById(R.id.sci_sin).isShown());
        assertEquals("2+", activity.getInputText());

        activity.findViewById(R.id.img_calculator_plus).performClick();
        TestSupport.press(root, R.id.sidebar_equation);
        assertEquals("Equation", title.getText().toString());
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.pager)).getCurrentItem());
    }
}
