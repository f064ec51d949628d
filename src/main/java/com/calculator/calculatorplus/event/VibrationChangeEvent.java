/*
 * Empty EventBus message telling subscribers that the vibration setting changed.
 */
package com.calculator.calculatorplus.event;

public class VibrationChangeEvent {
}
