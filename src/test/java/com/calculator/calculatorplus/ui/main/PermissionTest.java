/*
 * Checks the storage permission request at start-up. When WRITE_EXTERNAL_STORAGE is not granted,
 * starting MainActivity launches the permission library's PermissionActivity. Following its two
 * starts shows the permission it requests. Once the permission is granted, a new start launches
 * nothing.
 */
package com.calculator.calculatorplus.ui.main;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;

import com.calculator.calculatorplus.TestSupport;
import com.yanzhenjie.permission.PermissionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PermissionTest {

    @Test
    public void asksForStorageAtStartUnlessGranted() {
        MainActivity activity = TestSupport.start();
        Intent asked = shadowOf(activity).getNextStartedActivity();
        // The first intent after start-up targets the library's activity.
        assertEquals(PermissionActivity.class.getName(), asked.getComponent().getClassName());
        // The library's activity first checks whether to show a rationale, then starts again to ask.
        Robolectric.buildActivity(PermissionActivity.class, asked).setup();
        asked = shadowOf(activity).getNextStartedActivity();
        PermissionActivity permissionActivity = Robolectric.buildActivity(PermissionActivity.class, asked).setup().get();
        // The second PermissionActivity asks for exactly one permission.
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                shadowOf(permissionActivity).getLastRequestedPermission().requestedPermissions);

        // Robolectric keeps started activities in one shared queue, so leftover intents are
        // cleared here; otherwise the final check would read them.
        shadowOf(activity).clearNextStartedActivities();
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // With the permission granted, no activity is started.
        assertNull(shadowOf(TestSupport.start()).getNextStartedActivity());
    }
}
