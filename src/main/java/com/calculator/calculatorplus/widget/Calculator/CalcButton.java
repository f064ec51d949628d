/*
 * A Button subclass that adds nothing; its constructor only forwards the context and XML
 * attributes.
 */
package com.calculator.calculatorplus.widget.Calculator;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * A keypad key.
 */
public class CalcButton extends Button {
    public CalcButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
