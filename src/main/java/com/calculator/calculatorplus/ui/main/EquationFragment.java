/*
 * Pressing the solve button reads the three coefficient fields, parses each as a double, and shows
 * either the roots or an error text. onClick joins parsing to solve. solve picks a message by the
 * degree and the discriminant and formats every root through format.
 */
package com.calculator.calculatorplus.ui.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.calculator.calculatorplus.R;
import com.calculator.calculatorplus.app.BaseFragment;

import java.math.BigDecimal;
import java.math.MathContext;

/**
 * Page 1: solves a·x² + b·x + c = 0 for real roots.
 */
public class EquationFragment extends BaseFragment implements View.OnClickListener {
    private EditText aText, bText, cText;
    private TextView resultText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_equation, container, false);
        aText = root.findViewById(R.id.equation_a);
        bText = root.findViewById(R.id.equation_b);
        cText = root.findViewById(R.id.equation_c);
        resultText = root.findViewById(R.id.equation_result);
        root.findViewById(R.id.equation_solve).setOnClickListener(this);
        return root;
    }

    @Override
    public void onClick(View v) {
        try {
            // An empty or non-numeric field throws NumberFormatException from read. A non-finite
            // root, for example from an overflowing discriminant, throws the same exception from
            // BigDecimal.valueOf in format. Both cases therefore show the bad-input text.
            resultText.setText(solve(read(aText), read(bText), read(cText)));
        } catch (NumberFormatException e) {
            resultText.setText(R.string.equation_bad_input);
        }
    }

    private static double read(EditText field) {
        // A comma is accepted as the decimal mark: " 1,5 " parses as 1.5.
        return Double.parseDouble(field.getText().toString().trim().replace(',', '.'));
    }

    private String solve(double a, double b, double c) {
        // With a = 0 the equation is linear, b·x + c = 0, with the single root −c/b. When b is 0
        // as well, the equation_none text is shown instead.
        if (a == 0) {
            return b == 0 ? getString(R.string.equation_none) : getString(R.string.equation_one_root, format(-c / b));
        }
        double d = b * b - 4 * a * c;
        if (d < 0) {
            return getString(R.string.equation_no_roots);
        }
        if (d == 0) {
            return getString(R.string.equation_one_root, format(-b / (2 * a)));
        }
        // Worked case a=1, b=−3, c=2: d = 9 − 8 = 1 and s = 1, so the roots are (3+1)/2 = 2 and
        // (3−1)/2 = 1, shown as "2" and "1".
        double s = Math.sqrt(d);
        return getString(R.string.equation_two_roots, format((-b + s) / (2 * a)), format((-b - s) / (2 * a)));
    }

    /**
     * Ten significant digits, no trailing zeros: 2.0 shows as "2".
     */
    private static String format(double x) {
        return BigDecimal.valueOf(x).round(new MathContext(10)).stripTrailingZeros().toPlainString();
    }
}
