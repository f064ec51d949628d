/*
 * Creates one gift ad at startup, shows it in a dialog when the gift icon is tapped, and closes
 * that dialog on back. init must run before onGiftClick, because onGiftClick reads the ad key that
 * init's load stored in giftAd. The dialog is kept in shownAd so that handleExit can tell whether
 * an ad is up. isWifiMode reports whether the active network is Wi‑Fi.
 */
package com.calculator.calculatorplus.ad;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.calculator.calculatorplus.R;
import com.calculator.calculatorplus.ads.AdManager;
import com.calculator.calculatorplus.util.ReleaseManager;
import com.mobile.ads.sdk.ui.view.BannerAdView;
import com.ox.component.AppContext;
import com.superpro.ads.core.AdIntents;
import com.superpro.ads.core.AdLoader;

/**
 * The gift ad behind the title bar's gift icon.
 */
public class AdHelper {

    private static AdManager giftAd;
    /**
     * Set by onGiftClick and cleared only by handleExit. It stays set if the dialog is closed
     * another way, which is why handleExit also checks isShowing.
     */
    private static Dialog shownAd;

    /**
     * Loads the gift ad; ReleaseManager releases it.
     */
    public static void init() {
        giftAd = new AdManager("gift", "YOUR_AD_UNIT_ID", 0);
        giftAd.load(AdLoader.getInstance().newBuilder().setPlacement("gift").addDefaultSource(AppContext.get()));
        ReleaseManager.getInstance().register(giftAd::destroy);
    }

    /**
     * Builds a fresh banner view from the ad stored under giftAd's key and shows it in a new
     * dialog. The reference to any earlier dialog is replaced.
     */
    public static void onGiftClick(Activity activity) {
        String key = giftAd.getAdKey();
        BannerAdView adView = BannerAdView.create(R.layout.ad_banner_view, null);
        adView.bindData(AdIntents.create(key, AdLoader.getInstance().getAd(key)));
        shownAd = new Dialog(activity);
        shownAd.setContentView(adView.createView(true, true));
        shownAd.show();
    }

    /**
     * Closes a showing ad and returns true; returns false when none shows.
     */
    public static boolean handleExit(Activity activity) {
        if (shownAd != null && shownAd.isShowing()) {
            shownAd.dismiss();
            shownAd = null;
            return true;
        }
        return false;
    }

    public static boolean isWifiMode() {
        ConnectivityManager cm = (ConnectivityManager) AppContext.get().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // No active network gives null, and so false.
        return info != null && info.getType() == ConnectivityManager.TYPE_WIFI;
    }
}
