/*
 * Wraps the ad for one placement. load hands the builder to the shared ad loader, keeps the key it
 * returns, then tells the listener. destroy releases that key and drops both the key and the
 * listener. The listener must be set before load to hear onAdLoaded, because load calls it right
 * after the loader returns.
 */
package com.calculator.calculatorplus.ads;

import com.superpro.ads.core.AdLoader;

/**
 * Loads one ad for a placement through the ad loader and tells the listener.
 */
public class AdManager {

    private final String placement;
    private AdListener listener;
    private String adKey;

    public AdManager(String placement, String unitId, int type) {
        this.placement = placement;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void load(AdLoader.Builder builder) {
        adKey = AdLoader.getInstance().load(builder);
        if (listener != null) {
            listener.onAdLoaded(placement);
        }
    }

    public String getAdKey() {
        return adKey;
    }

    public void destroy() {
        AdLoader.getInstance().release(adKey);
        adKey = null;
        listener = null;
    }

    public interface AdListener {
        void onAdLoaded(String which);
        void onAdClicked(String event);
        void onAdClosed(String which);
        void onAdShown(String which);
    }
}
