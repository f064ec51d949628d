/*
 * Holds the activity that hosts the dialog and records the shown state in a single boolean
 * preference. Callers check isShown before calling show. show builds a two-button dialog whose
 * positive button opens the app's store page.
 */
package com.calculator.calculatorplus.util.rating;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;

import com.calculator.calculatorplus.R;
import com.calculator.calculatorplus.config.Preferences;

/**
 * The rate-the-app dialog, shown until it has been shown once.
 */
public class RatingHelper {

    private static final String KEY_SHOWN = "rating_shown";
    private final Activity activity;

    public RatingHelper(Activity activity) {
        this.activity = activity;
    }

    public boolean isShown() {
        return Preferences.getInstance().getBoolean(KEY_SHOWN, false);
    }

    public void show() {
        new AlertDialog.Builder(activity)
                .setTitle(R.string.rate_title)
                .setMessage(R.string.rate_message)
                .setPositiveButton(R.string.rate_now, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            // The store page is addressed by the app's own package name.
                            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("market://details?id=" + activity.getPackageName())));
                        } catch (ActivityNotFoundException e) {
                            // No store app on the device.
                        }
                    }
                })
                .setNegativeButton(R.string.rate_later, null)
                .show();
        // The flag is written as soon as the dialog appears, whichever button is pressed or if it
        // is dismissed, so isShown returns true from then on.
        Preferences.getInstance().putBoolean(KEY_SHOWN, true);
    }
}
