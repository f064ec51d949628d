/*
 * Empty marker event: the type itself is the whole message.
 */
package com.calculator.calculatorplus.event;

public class PauseEvent {
}
