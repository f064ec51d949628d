// Stand-in for the ad SDK (not rebuilt): packs an ad's key and text into an Intent.
package com.superpro.ads.core;

import android.content.Intent;

public class AdIntents {

    public static Intent create(String key, Object ad) {
        return new Intent().putExtra("key", key).putExtra("ad", String.valueOf(ad));
    }
}
