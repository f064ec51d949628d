// Stand-in for the AndPermission library (not served), under the names the app calls:
// NJ(activity).qm(requestCode).qm(permissions).qm(listener).NJ() asks for the permissions through
// ActivityCompat.requestPermissions; when all are already granted the listener hears so at once.
package com.yanzhenjie.permission;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.Arrays;

public class NJ_2 {

    private final Activity activity;
    private int requestCode;
    private String[] permissions;
    private PV listener;

    private NJ_2(Activity activity) {
        this.activity = activity;
    }

    public static NJ_2 NJ(Activity activity) {
        return new NJ_2(activity);
    }

    public NJ_2 qm(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    public NJ_2 qm(String[] permissions) {
        this.permissions = permissions;
        return this;
    }

    public NJ_2 qm(PV listener) {
        this.listener = listener;
        return this;
    }

    public void NJ() {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(activity, permissions, requestCode);
                return;
            }
        }
        if (listener != null) {
            listener.NJ(requestCode, Arrays.asList(permissions));
        }
    }
}
