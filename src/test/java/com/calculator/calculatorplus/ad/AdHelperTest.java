/*
 * Checks the ad entry points of the main activity. The gift icon opens an ad dialog that back
 * closes without finishing the activity. The icon changes from the coin animation to the Wi-Fi
 * drawable once a Wi-Fi network is active and the activity resumes. Opening the history page
 * through the start intent fills the banner container.
 */
package com.calculator.calculatorplus.ad;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calculator.calculatorplus.R;
import com.calculator.calculatorplus.TestSupport;
import com.calculator.calculatorplus.ui.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AdHelperTest {

    @Test
    public void giftAdWifiIconAndHistoryBanner() {
        ActivityController<MainActivity> controller = TestSupport.controller();
        MainActivity activity = controller.get();
        TestSupport.press(activity.getWindow().getDecorView(), R.id.img_gif);
        Dialog ad = ShadowDialog.getLatestDialog();
        // The latest dialog is taken to be the one the gift press opened.
        assertTrue(ad.isShowing());
        assertEquals("Ad", ((TextView) ad.findViewById(R.id.ad_text)).getText().toString());
        activity.onBackPressed();
        assertFalse(ad.isShowing());
        // The dialog consumes back, so the activity stays open.
        assertFalse(activity.isFinishing());

        ImageView gift = activity.findViewById(R.id.img_gif);
        // Off Wi-Fi: the coin animation.
        assertTrue(gift.getDrawable() instanceof AnimationDrawable);
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // Only a pause and resume happens here, so the app must choose the drawable again on
        // resume from the network state.
        controller.pause().resume();
        assertEquals(R.drawable.icon_ad_wifi, shadowOf(gift.getDrawable()).getCreatedFromResId());

        // The history page (as the floating window's history button opens it) shows the banner.
        controller.newIntent(new Intent().putExtra(MainActivity.EVENT_KEY_START_ACTIVITY, 1));
        // Advances the looper clock by two seconds, so delayed work due by then runs before the
        // banner is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        ViewGroup banner = activity.findViewById(R.id.ad_content_layout);
        assertEquals("Ad", ((TextView) banner.getChildAt(0)).getText().toString());
    }
}
