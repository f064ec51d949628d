/*
 * An EditText whose shown text can be read back in the clean form by applying the decimal-mark
 * setting again.
 */
package com.calculator.calculatorplus.widget.Calculator;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

import com.calculator.calculatorplus.util.format.FormatUtils;

/**
 * A display field. Its text is shown under the current decimal mark.
 */
public class CalculatorEditText extends EditText {
    public CalculatorEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The shown text with "." as decimal mark (and "," grouping). The mark swap is its own
     * inverse, so applying it again gives the clean form.
     */
    public String getCleanText() {
        return FormatUtils.applyDecimalMark(getText().toString());
    }

    public String getCleanTextTrimComma() {
        // This also drops grouping commas: the shown "1.234,5" under decimal comma becomes
        // "1,234.5", then "1234.5".
        return getCleanText().replace(",", "");
    }
}
