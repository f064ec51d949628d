/*
 * Empty Fragment base from the support library, with no behavior of its own.
 */
package com.calculator.calculatorplus.app;

import android.support.v4.app.Fragment;

public class BaseFragment extends Fragment {
}
