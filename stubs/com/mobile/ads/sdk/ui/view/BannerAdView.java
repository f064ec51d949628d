// Stand-in for the ad SDK (not rebuilt): inflates the placeholder layout (a view saying "Ad").
package com.mobile.ads.sdk.ui.view;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;

import com.ox.component.AppContext;

public class BannerAdView {

    private final int layout;

    private BannerAdView(int layout) {
        this.layout = layout;
    }

    public static BannerAdView create(int layout, Object options) {
        return new BannerAdView(layout);
    }

    public void bindData(Intent data) {
    }

    public View createView(boolean showIcon, boolean showAction) {
        return LayoutInflater.from(AppContext.get()).inflate(layout, null);
    }
}
