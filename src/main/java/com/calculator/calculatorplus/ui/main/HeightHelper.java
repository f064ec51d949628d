/*
 * Holds no state, and saveState does nothing when called.
 */
package com.calculator.calculatorplus.ui.main;

/**
 * Keypad height state. Nothing creates one yet; BasicCalculatorFragment guards each use.
 */
public class HeightHelper {
    public void saveState() {
    }
}
