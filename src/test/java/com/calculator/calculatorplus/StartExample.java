/*
 * Starts the main activity under Robolectric and prints the title, input and result texts it opens
 * with. The test asserts nothing.
 */
package com.calculator.calculatorplus;

import android.widget.TextView;

import com.calculator.calculatorplus.ui.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The README's start command: starts the app in its host and prints the page it opens on. */
@RunWith(RobolectricTestRunner.class)
public class StartExample {

    @Test
    public void start() {
        MainActivity activity = TestSupport.start();
        System.out.println("title:  " + ((TextView) activity.findViewById(R.id.tv_title)).getText());
        // Brackets make an empty or whitespace-only text visible in the output.
        System.out.println("input:  [" + activity.getInputText() + "]");
        System.out.println("result: [" + activity.getResultText() + "]");
    }
}
