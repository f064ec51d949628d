/*
 * Builds the calculator from view_calculator, sends every keypad button to press, and evaluates
 * the typed expression itself. Each key reads the unformatted expression from et_input, edits it
 * as a string, and writes it back through FormatUtils. "=" parses the expression with a
 * recursive-descent evaluator over ex and at, shows the result and adds a history entry. Settings
 * come from SettingPreference and from EventBus events while the view is attached. Memory is a
 * double kept in Preferences as its long bit pattern.
 */
package com.calculator.calculatorplus.ui.main;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.calculator.calculatorplus.R;
import com.calculator.calculatorplus.config.Preferences;
import com.calculator.calculatorplus.db.ResultEntry;
import com.calculator.calculatorplus.event.DecimalMarkChangeEvent;
import com.calculator.calculatorplus.event.MemoryButtonChangeEvent;
import com.calculator.calculatorplus.event.VibrationChangeEvent;
import com.calculator.calculatorplus.pref.SettingPreference;
import com.calculator.calculatorplus.ui.history.HistoryManager;
import com.calculator.calculatorplus.util.format.FormatUtils;
import com.calculator.calculatorplus.widget.Calculator.CalcButton;
import com.calculator.calculatorplus.widget.Calculator.CalculatorEditText;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;

/**
 * The calculator: display (et_input, et_result) and keypad. et_input holds the expression in its
 * shown form; each key reads its clean form, changes it and shows it again. Type 1 is basic,
 * type 2 scientific (shows the scientific keys).
 */
public class BaseCalculatorView extends LinearLayout {
    private static final String MEMORY = "calculator_memory";
    private final CalculatorEditText input;
    private final CalculatorEditText result;
    private final LinearLayout keyboard;
    private PopupWindow popup;
    /**
     * Saved with each history entry and passed to the button sizing; set through
     * setCalculatorType.
     */
    private int type = 1;
    private boolean vibrate;
    // The decimal mark the fields are shown in (true: comma).
    private boolean comma;
    // Set after a successful "=": the next key starts a new expression (an operator continues
    // from the result).
    private boolean done;
    // Evaluator state: the expression and the read position.
    private String ex;
    private int at;

    public BaseCalculatorView(Context context) {
        this(context, null);
    }

    public BaseCalculatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        inflate(context, R.layout.view_calculator, this);
        input = findViewById(R.id.et_input);
        result = findViewById(R.id.et_result);
        keyboard = findViewById(R.id.lly_keyboard);
        for (int id : ButtonIds.getIds()) {
            findViewById(id).setOnClickListener(this::press);
        }
        // One listener covers the display area and both fields, so a long press anywhere there
        // offers to copy the result.
        OnLongClickListener copy = v -> {
            showPopup(v);
            return true;
        };
        findViewById(R.id.lly_display).setOnLongClickListener(copy);
        input.setOnLongClickListener(copy);
        result.setOnLongClickListener(copy);
    }

    public CalculatorEditText getInputEditText() {
        return input;
    }

    public CalculatorEditText getResultEditText() {
        return result;
    }

    public LinearLayout getKeyboardLayout() {
        return keyboard;
    }

    public void refreshDisplay() {
        show(input.getCleanTextTrimComma());
    }

    public boolean isPopupShowing() {
        return popup != null && popup.isShowing();
    }

    public void dismissPopup() {
        if (isPopupShowing()) {
            popup.dismiss();
        }
    }

    public void setDisplayStyle(int style) {
        BasicCalculatorFragment.updateButtonTextSizes(style == 1, this, type);
    }

    public void setCalculatorType(int type) {
        this.type = type;
        findViewById(R.id.lly_scientific).setVisibility(type == 2 ? VISIBLE : GONE);
    }

    /**
     * Sizes go to setTextSize as given, so they use its default unit, sp.
     */
    public void setTextSizes(int formula, int resultSize) {
        input.setTextSize(formula);
        result.setTextSize(resultSize);
    }

    public void setVibration(boolean vibrate) {
        this.vibrate = vibrate;
    }

    /**
     * Rereads all three stored settings. The three setting events below each call this, so any one
     * of them refreshes everything.
     */
    public void updateViews() {
        setVibration(SettingPreference.isVibrate());
        setMemoryButtonVisible(SettingPreference.isShowMemoryButton());
        updateDecimalMark();
    }

    /**
     * Style 2 is the floating window: smaller display text.
     */
    public void setViewStyle(int style) {
        if (style == 2) {
            setTextSizes(20, 28);
        }
    }

    public void setDisplayOptions(int option, int format) {
        setDisplayStyle(option);
        applyMark(format == 1);
    }

    public void setMemoryButtonVisible(boolean visible) {
        findViewById(R.id.lly_memory).setVisibility(visible ? VISIBLE : GONE);
    }

    public void updateDecimalMark() {
        applyMark(SettingPreference.isDecimalComma());
    }

    public static void setButtonTextSize(ViewGroup group, float px) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof CalcButton) {
                ((CalcButton) child).setTextSize(TypedValue.COMPLEX_UNIT_PX, px);
            } else if (child instanceof ViewGroup) {
                setButtonTextSize((ViewGroup) child, px);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVibrationChange(VibrationChangeEvent event) {
        updateViews();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMemoryButtonChange(MemoryButtonChangeEvent event) {
        updateViews();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDecimalMarkChange(DecimalMarkChangeEvent event) {
        updateViews();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registering on attach and unregistering on detach keeps the bus from holding a detached
        // view. updateViews then picks up changes made while the view was detached.
        EventBus.getDefault().register(this);
        updateViews();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
        dismissPopup();
    }

    private void applyMark(boolean comma) {
        ((Button) findViewById(R.id.digit_point)).setText(comma ? "," : ".");
        // comma starts false, matching text typed with points, so the first call with the comma
        // setting swaps any text already shown. Calling again with the same value leaves the text
        // alone.
        if (comma != this.comma) {
            // Going either way swaps "." and ",".
            this.comma = comma;
            input.setText(FormatUtils.swap(input.getText().toString()));
            result.setText(FormatUtils.swap(result.getText().toString()));
        }
    }

    private void showPopup(View anchor) {
        dismissPopup();
        TextView copy = new TextView(getContext());
        copy.setText(R.string.calc_copy);
        copy.setTextColor(0xFFFFFFFF);
        copy.setBackgroundColor(0xFF424242);
        copy.setPadding(40, 24, 40, 24);
        popup = new PopupWindow(copy, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        copy.setOnClickListener(v -> {
            ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
            // Copies the result field's shown text, with its formatting and decimal mark,
            // whichever view was long-pressed.
            clipboard.setPrimaryClip(ClipData.newPlainText("result", result.getText()));
            dismissPopup();
        });
        popup.showAsDropDown(anchor);
    }

    /**
     * Every key starts from the clean expression s. Clear, delete and ± edit s and reset done. "="
     * and the memory keys leave the expression as it is. Every other key appends its text through
     * type.
     */
    private void press(View key) {
        if (vibrate) {
            ((Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE)).vibrate(20);
        }
        int id = key.getId();
        String s = input.getCleanTextTrimComma();
        if (id == R.id.digit_clear) {
            done = false;
            input.setText("");
            result.setText("");
        } else if (id == R.id.digit_delete) {
            done = false;
            // A function name is deleted together with its bracket in one step; otherwise only the
            // last character goes. For example, 2×sin( becomes 2×.
            show(s.replaceFirst("(sin\\(|cos\\(|tan\\(|log\\(|ln\\(|.)$", ""));
        } else if (id == R.id.digit_positive_negative) {
            done = false;
            // Removes the unary minus before the last number, or puts one there.
            int i = s.length();
            while (i > 0 && "0123456789.πe".indexOf(s.charAt(i - 1)) >= 0) i--;
            // A minus counts as unary only at the start or after an operator or bracket. In 5−3 it
            // is subtraction, so ± gives 5−−3. In 5×−3 it is removed, giving 5×3.
            boolean minus = i > 0 && s.charAt(i - 1) == '−' && (i == 1 || "+−×÷^(".indexOf(s.charAt(i - 2)) >= 0);
            show(minus ? s.substring(0, i - 1) + s.substring(i) : s.substring(0, i) + "−" + s.substring(i));
        } else if (id == R.id.digit_equal) {
            equal(s);
        } else if (id == R.id.mem_clear) {
            putMemory(0);
        } else if (id == R.id.mem_add || id == R.id.mem_sub) {
            try {
                // M+ adds and M− subtracts the value of the whole expression. For example, memory
                // 2 with 3×4 gives 14 after M+.
                putMemory(getMemory() + (id == R.id.mem_add ? 1 : -1) * eval(s));
            } catch (RuntimeException e) {
                // Nothing to add from a bad expression.
            }
        } else if (id == R.id.mem_read) {
            type(s, number(getMemory()));
        } else {
            // The point key always inserts ".", because the evaluator reads only "." as a decimal
            // point, whatever label the key shows.
            String t = id == R.id.digit_point ? "." : ((Button) key).getText().toString();
            // Labels of two or more lowercase letters are functions and get an opening bracket, so
            // ln becomes ln(. The single letter e and symbols such as π or √ do not.
            type(s, t.matches("[a-z]{2,}") ? t + "(" : t);
        }
    }

    /**
     * After a finished calculation, an operator continues from the result (8, then +, gives 8+).
     * Any other key starts over. The result field is cleared either way.
     */
    private void type(String s, String token) {
        if (done) {
            s = "+−×÷^%".contains(token) ? result.getCleanTextTrimComma() : "";
            result.setText("");
            done = false;
        }
        show(s + token);
    }

    private void show(String clean) {
        input.setText(FormatUtils.formatExpression(clean));
    }

    private void equal(String s) {
        // Does nothing on an empty expression, or on a second "=" right after a result, so history
        // gets no duplicate entry.
        if (s.isEmpty() || done) {
            return;
        }
        try {
            // Any parse or math failure, or a value that is not finite, lands in the catch. It
            // shows calc_error, adds no history entry and does not set done.
            String r = number(eval(s));
            result.setText(FormatUtils.formatResult(r));
            HistoryManager.getInstance(getContext().getApplicationContext())
                    .addEntry(new ResultEntry(s, r, System.currentTimeMillis(), type));
            done = true;
        } catch (RuntimeException e) {
            result.setText(R.string.calc_error);
        }
    }

    /**
     * Stored as raw long bits so the full double survives; with nothing stored, the 0 default
     * reads back as 0.0.
     */
    private double getMemory() {
        return Double.longBitsToDouble(Preferences.getInstance().getLong(MEMORY, 0));
    }

    private void putMemory(double value) {
        Preferences.getInstance().putLong(MEMORY, Double.doubleToLongBits(value));
    }

    /**
     * At most 10 decimals and 12 significant digits, no exponent.
     */
    private static String number(double v) {
        // Scale is applied first, then precision; new BigDecimal(v) takes the double's exact
        // binary value. So 0.1+0.2, which is 0.30000000000000004, shows 0.3. 1234567.123456789
        // becomes 1234567.12346. No exponent is ever shown.
        return new BigDecimal(v).setScale(10, RoundingMode.HALF_UP).round(new MathContext(12))
                .stripTrailingZeros().toPlainString();
    }

    // Recursive descent: sum = product {(+|−) product}; product = unary {(×|÷|implicit) unary};
    // unary = − unary | postfix [^ unary]; postfix = primary {%}; primary = number | (sum) |
    // π | e | function primary. Any error throws; a result that is not finite (1÷0) is an error.
    private double eval(String s) {
        ex = s;
        at = 0;
        double v = sum();
        // Text left over after a full sum is an error; for example, 2)3 stops at ")". NaN is also
        // an error; for example, √(−1).
        if (at < ex.length() || Double.isNaN(v) || Double.isInfinite(v)) {
            throw new ArithmeticException();
        }
        return v;
    }

    private boolean eat(String token) {
        if (ex.startsWith(token, at)) {
            at += token.length();
            return true;
        }
        return false;
    }

    private double sum() {
        double v = product();
        while (true) {
            if (eat("+")) v += product();
            else if (eat("−")) v -= product();
            else return v;
        }
    }

    private double product() {
        double v = unary();
        while (true) {
            if (eat("×")) v *= unary();
            else if (eat("÷")) v /= unary();
            else if (at < ex.length() && "(πe√sctl".indexOf(ex.charAt(at)) >= 0) v *= unary();
            else return v;
        }
    }

    /**
     * Unary minus binds looser than ^, so −2^2 gives −4. ^ is right-associative because its right
     * side is another unary, so 2^3^2 is 2^9, giving 512.
     */
    private double unary() {
        if (eat("−")) return -unary();
        double v = primary();
        while (eat("%")) v /= 100;
        return eat("^") ? Math.pow(v, unary()) : v;
    }

    private double primary() {
        if (eat("(")) {
            double v = sum();
            if (!eat(")")) throw new ArithmeticException();
            return v;
        }
        if (eat("π")) return Math.PI;
        if (eat("e")) return Math.E;
        // A function takes only the single primary after it, usually the bracket its key typed. So
        // √4+5 gives 2+5, which is 7. The trig functions use radians.
        if (eat("√")) return Math.sqrt(primary());
        if (eat("sin")) return Math.sin(primary());
        if (eat("cos")) return Math.cos(primary());
        if (eat("tan")) return Math.tan(primary());
        if (eat("ln")) return Math.log(primary());
        if (eat("log")) return Math.log10(primary());
        int start = at;
        while (at < ex.length() && "0123456789.".indexOf(ex.charAt(at)) >= 0) at++;
        return Double.parseDouble(ex.substring(start, at));
    }
}
