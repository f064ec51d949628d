/*
 * updateTranslations does nothing until the display is set. After that, it expects the title bar,
 * input and result views to be set too. initTranslations records which texts fade and resets every
 * view to the undragged state. Each drag frame then calls updateTranslations with the slide
 * fraction and a pixel offset, which moves the views, sets their alpha and drives the list's fade.
 */
package com.calculator.calculatorplus.ui.main;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.calculator.calculatorplus.ui.history.HistoryRecyclerView;

/**
 * While the history is dragged: the title bar and display move down with the frame's bottom edge,
 * the display's text fades out as the list's last row (the current expression) takes its place,
 * and the list's background fades in.
 */
public class DragPositionHelper {
    private View display;
    private View input;
    private View result;
    private View titleBar;
    private boolean keepText;
    private boolean hideResult;

    /** The display moves as a whole, so the field heights are not needed. */
    public void setup(int inputHeight, int resultHeight, boolean currentEmpty) {
        keepText = currentEmpty;
    }

    /** DragLayout reports offsets in pixels already, so the height is not needed. */
    public void setLayoutHeight(int height) {
    }

    public void setDisplayView(View view) {
        display = view;
    }

    public void setInputView(View view) {
        input = view;
    }

    public void setResultView(View view) {
        result = view;
    }

    public void setTitleBar(View view) {
        titleBar = view;
    }

    public void initTranslations(boolean hideResult, boolean hideSecond, boolean hideCurrentEntry) {
        this.hideResult = hideResult;
        keepText = hideCurrentEntry;
        // Offset 0 puts the views back at rest with full alpha, and a null list skips the list
        // fade.
        updateTranslations(0, null, 0, 0);
    }

    public void updateTranslations(float slideOffset, RecyclerView recyclerView,
                                   int expressionOffset, int displayOffset) {
        // A history page restored with the activity arrives before the calculator page exists.
        if (display == null) return;
        titleBar.setTranslationY(expressionOffset);
        display.setTranslationY(expressionOffset);
        // Unless the text is kept, it fades linearly with the slide: slideOffset 0.25 gives alpha
        // 0.75.
        float alpha = keepText ? 1 : 1 - slideOffset;
        input.setAlpha(alpha);
        // With hideResult set, the result fades even when the input is kept opaque.
        result.setAlpha(hideResult ? 1 - slideOffset : alpha);
        if (recyclerView != null) {
            ((HistoryRecyclerView) recyclerView).setFadeProgress(1 - slideOffset);
        }
    }
}
