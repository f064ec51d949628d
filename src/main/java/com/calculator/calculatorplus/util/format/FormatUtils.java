package com.calculator.calculatorplus.util.format;

import com.calculator.calculatorplus.pref.SettingPreference;

/**
 * Clean text uses "." as decimal mark and no grouping. The shown text groups thousands with ","
 * and, under the decimal-comma setting, swaps the two marks ("1.234,5").
 */
public class FormatUtils {

    public static String formatExpression(String clean) {
        // Every digit that starts a group of three before the number's end gets a ",", except in
        // the fraction part.
        return applyDecimalMark(clean.replace(",", "").replace('*', '×').replace('/', '÷')
                .replace('-', '−').replaceAll("(?<!\\.\\d{0,99})(\\d)(?=(\\d{3})+(?!\\d))", "$1,"));
    }

    public static String formatResult(String clean) {
        return formatExpression(clean);
    }

    public static String applyDecimalMark(String text) {
        return SettingPreference.isDecimalComma() ? swap(text) : text;
    }

    /**
     * Swaps "." and ",".
     */
    public static String swap(String s) {
        return s.replace('.', '\u0000').replace(',', '.').replace('\u0000', ',');
    }
}
