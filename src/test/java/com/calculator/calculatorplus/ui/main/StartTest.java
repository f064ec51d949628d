/*
 * Checks the first screen after a plain start. The title reads "Basic", the gif image has a
 * drawable, the keypad and delete key are visible, and both the input and result fields are empty.
 */
package com.calculator.calculatorplus.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calculator.calculatorplus.R;
import com.calculator.calculatorplus.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void opensOnTheBasicCalculator() {
        MainActivity activity = TestSupport.start();
        assertEquals("Basic", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        assertNotNull(((ImageView) activity.findViewById(R.id.img_gif)).getDrawable());
        View keypad = activity.findViewById(R.id.lly_keyboard);
        assertTrue(keypad.isShown());
        assertTrue(activity.findViewById(R.id.digit_delete).isShown());
        assertEquals("", activity.getInputText());
        assertEquals("", activity.getResultText());
    }
}
