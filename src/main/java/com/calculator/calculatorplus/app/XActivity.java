/*
 * Empty AppCompatActivity base with no behavior of its own.
 */
package com.calculator.calculatorplus.app;

import android.support.v7.app.AppCompatActivity;

public class XActivity extends AppCompatActivity {
}
