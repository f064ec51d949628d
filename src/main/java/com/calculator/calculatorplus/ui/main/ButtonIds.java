/*
 * Fixed list of every keypad button id that BaseCalculatorView wires to its click handler; a key
 * left out of this list never responds. getIds returns the array itself, so a caller that writes
 * into it changes the list for every user.
 */
package com.calculator.calculatorplus.ui.main;

import com.calculator.calculatorplus.R;

/**
 * The ids of every CalcButton on the keypad.
 */
public class ButtonIds {
    private static final int[] IDS = {R.id.digit_0, R.id.digit_1, R.id.digit_2, R.id.digit_3,
            R.id.digit_4, R.id.digit_5, R.id.digit_6, R.id.digit_7, R.id.digit_8, R.id.digit_9,
            R.id.digit_point, R.id.digit_add, R.id.digit_sub, R.id.digit_mul, R.id.digit_div,
            R.id.digit_percent, R.id.digit_left, R.id.digit_right, R.id.digit_clear,
            R.id.digit_delete, R.id.digit_positive_negative, R.id.digit_equal, R.id.mem_clear,
            R.id.mem_read, R.id.mem_add, R.id.mem_sub, R.id.sci_sin, R.id.sci_cos, R.id.sci_tan,
            R.id.sci_ln, R.id.sci_log, R.id.sci_sqrt, R.id.sci_pow, R.id.sci_pi, R.id.sci_e};

    public static int[] getIds() {
        return IDS;
    }
}
