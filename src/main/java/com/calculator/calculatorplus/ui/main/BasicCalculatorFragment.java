/*
 * Shows one calculator view that serves both the basic and the scientific modes, fits its keyboard
 * to the screen and keeps the display text color when the fragment is recreated. onCreateView
 * inflates the layout and passes the view to MainActivity through registerBasicView, so the
 * activity can switch modes and read the text. It then sizes the keyboard and restores the saved
 * color. onResume reapplies the stored settings on every resume. showBasicMode and
 * showScientificMode move the same view between types 1 and 2.
 */
package com.calculator.calculatorplus.ui.main;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calculator.calculatorplus.R;
import com.calculator.calculatorplus.app.BaseFragment;
import com.calculator.calculatorplus.pref.SettingPreference;
import com.calculator.calculatorplus.util.ScreenUtils;
import com.calculator.calculatorplus.widget.Calculator.CalcButton;

public class BasicCalculatorFragment extends BaseFragment  {
    /**
     * Set in onCreateView or through setBasicView. The methods the activity can reach check it for
     * null, so they do nothing before onCreateView has run.
     */
    private BaseCalculatorView basicView;
    private HeightHelper heightHelper;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_basic_calculator, container, false);
        basicView = root.findViewById(R.id.basic_view);
        // Only a MainActivity host receives the view. The activity hands it on to its own fragment
        // instance through setBasicView.
        if(getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).registerBasicView(basicView);
        }
        // Sizes the keyboard right after inflation, so the first layout pass already uses the
        // computed height.
        updateKeyboardHeight(getContext().getResources().getConfiguration(), basicView.getKeyboardLayout(), getContext());
        // Runs only on recreation. The single color saved under CURRENTCOLOR is applied to both
        // the input and the result text.
        if( savedInstanceState != null) {
            int color = savedInstanceState.getInt("CURRENTCOLOR");
            basicView.getInputEditText().setTextColor(color);
            basicView.getResultEditText().setTextColor(color);
        }
        return root;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if(basicView!=null) {
            // Only the input color is stored, because onCreateView applies it to both fields.
            // Nothing is stored when the view was never created.
            outState.putInt("CURRENTCOLOR", basicView.getInputEditText().getCurrentTextColor());
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    public void showBasicMode(){
        if(basicView!=null) {
            // Type 1 is basic and 2 is scientific, the same values MainActivity keeps in
            // currentType. The display style is reapplied after each type change.
            basicView.setCalculatorType(1);
            basicView.setDisplayStyle(SettingPreference.getDisplayStyle());
        }
    }

    public void showScientificMode(){
        if(basicView!=null) {
            basicView.setCalculatorType(2);
            basicView.setDisplayStyle(SettingPreference.getDisplayStyle());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if(basicView!=null) {
            // Settings may have changed on another screen, so every resume reapplies them before
            // updateViews redraws.
            basicView.setTextSizes(SettingPreference.getFormulaTextSize(),SettingPreference.getResultTextSize());
            basicView.setDisplayStyle(SettingPreference.getDisplayStyle());
            basicView.setVibration(SettingPreference.isVibrate());
            basicView.updateViews();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if(heightHelper!=null){
            heightHelper.saveState();
        }
    }

    public void setBasicView(BaseCalculatorView calculatorView){
        this.basicView = calculatorView;
    }

    public BaseCalculatorView getBasicView(){
        return this.basicView;
    }

    public HeightHelper getHeightHelper() {
        return heightHelper;
    }

    public void updateKeyboardHeight(Configuration newConfig, View view, Context context) {

        // In portrait the height is 0.6125 of the real screen height, so 1920 px gives 1176 px. It
        // drops to 0.56875 (1092 px) when a navigation bar makes the usable height differ from the
        // real height. Landscape uses MainActivity.landscapeKeyboardHeight.
        int keyboardHeight = ScreenUtils.getDeviceRealHeight(getActivity());
        int usableHeight = getResources().getDisplayMetrics().heightPixels;
        double screenFraction = 0.61250;
        // The smaller fraction needs two things: ScreenUtils must report a navigation bar, and the
        // usable height must differ from the real height. If the two heights match, 0.61250 is
        // kept even when a bar is reported.
        if(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            if(ScreenUtils.hasNavigationBar(context)){
                if(usableHeight!= keyboardHeight){
                    screenFraction = 0.56875;
                }
            }
            keyboardHeight = (int) (keyboardHeight * screenFraction);
        }else {
            keyboardHeight = MainActivity.landscapeKeyboardHeight;
        }
        // Edits the view's existing layout params and sets them back so a new layout is requested.
        // The view must already have params.
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        lp.height = keyboardHeight;
        view.setLayoutParams(lp);
    }

    /**
     * Walks every id from ButtonIds except the delete key. A button is resized only when its
     * current size exactly equals one of the listed values. currentType 2 takes the scientific
     * branch; any other value takes the basic one.
     */
    public static void updateButtonTextSizes(boolean isFancy, View mainView, int currentType) {
        for (int id : ButtonIds.getIds()) {
            try {
                if(id!=R.id.digit_delete)
                {
                    CalcButton button = mainView.findViewById(id);
                    if(button!=null)
                    {
                        if(currentType == 2)
                        {
                            if(isFancy)
                            {
                                // With isFancy, a size of 60 becomes 22, except on AC and the sign
                                // key. Without isFancy, 66 becomes 20, and only AC is skipped.
                                if (button.getTextSize() == 60 && !button.getText().toString().equals("AC") && id!= R.id.digit_positive_negative) button.setTextSize(22);
                            }
                            else{
                                if (button.getTextSize() == 66 && !button.getText().toString().equals("AC")){
                                    button.setTextSize(20);
                                }
                            }
                        }else{
                                if(isFancy)
                                {
                                    // Fancy mode maps 72 to 28 and 36 to 14. Plain mode maps 84 to
                                    // 24 and 42 to 12. Any other size is left unchanged.
                                    if (button.getTextSize() == 72) {
                                        button.setTextSize(28);
                                    } else if (button.getTextSize() == 36) {
                                        button.setTextSize(14);
                                    }
                                }
                                else
                                {
                                    if (button.getTextSize() == 84) {
                                        button.setTextSize(24);
                                    } else if (button.getTextSize() == 42) {
                                        button.setTextSize(12);
                                    }
                                }
                        }

                    }
                }
            }catch (Exception e){
                // A failure on one button is printed, and the loop goes on with the remaining ids.
                e.printStackTrace();
            }

        }
    }
}
