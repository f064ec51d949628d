// Stand-in for the ad SDK (not rebuilt): every request is served one placeholder ad at once.
package com.superpro.ads.core;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * Serves every request at once: load stores the text "Ad" under the builder's key, which is
 * placement plus "/ad" and a count of builders made (e.g. "home/ad3"), until release; the source
 * methods ignore their arguments.
 */
public class AdLoader {

    private static final AdLoader instance = new AdLoader();
    private static int requests;
    private final Map<String, Object> ads = new HashMap<>();

    public static AdLoader getInstance() {
        return instance;
    }

    public Builder newBuilder() {
        return new Builder();
    }

    /**
     * Serves the placeholder ad for the builder's request and returns its key.
     */
    public String load(Builder builder) {
        ads.put(builder.getKey(), "Ad");
        return builder.getKey();
    }

    public boolean isLoaded(String key) {
        return ads.containsKey(key);
    }

    public Object getAd(String key) {
        return ads.get(key);
    }

    public void release(String key) {
        ads.remove(key);
    }

    public static class Builder {
        private final String key = "ad" + (++requests);
        private String placement;

        public Builder setPlacement(String placement) {
            this.placement = placement;
            return this;
        }

        public String getKey() {
            return placement + "/" + key;
        }

        public Builder addBannerSource(Context context, int width, int height) {
            return this;
        }

        public Builder addNativeSource(Context context) {
            return this;
        }

        public Builder addNativeBannerSource(Context context, int width, int height) {
            return this;
        }

        public Builder addLargeBannerSource(Context context, int width, int height) {
            return this;
        }

        public Builder addInterstitialSource(Context context) {
            return this;
        }

        public Builder addVideoSource(Context context) {
            return this;
        }

        public Builder addRewardedSource(Context context) {
            return this;
        }

        public Builder addOfferwallSource(Context context) {
            return this;
        }

        public Builder addDefaultSource(Context context) {
            return this;
        }
    }
}
