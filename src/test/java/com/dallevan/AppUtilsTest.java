package com.dallevan;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;

import com.dallevan.utils.AppUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class AppUtilsTest {

    @Test
    public void databaseKeysRefuseDotHashDollarAndBrackets() {
        for (String number : new String[]{"555.0100", "#31#555", "$555", "[555", "555]"}) {
            assertTrue(number, AppUtils.containsInvalidKeyChars(number));
        }
        assertFalse(AppUtils.containsInvalidKeyChars("+1 555-0100*"));
    }

    @Test
    public void contactPermissionCheckAsksOnlyForThoseMissing() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        assertTrue(AppUtils.requestContactsPermission(activity));
        assertFalse(AppUtils.checkContactPermissions(activity));
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(124, request.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.READ_CALL_LOG, Manifest.permission.CALL_PHONE}, request.requestedPermissions);
        AppTestSupport.grantContactPermissions();
        assertTrue(AppUtils.checkContactPermissions(activity));
    }
}
