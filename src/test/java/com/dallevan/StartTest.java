/*
 * Drives the app's first screens under Robolectric and checks where each one sends the user next,
 * as read from the next started intent. The splash test times two routes and sets the login flag
 * in the AppPreferences singleton between them, so their order matters. The get-started test
 * passes permission results in by hand and reads the toasts. The terms test reuses an intent
 * captured from sign-up to open the terms screen.
 */
package com.dallevan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.TextView;

import com.dallevan.dallevan.DialerContactActivity;
import com.dallevan.dallevan.GetStartedActivity;
import com.dallevan.dallevan.SignUpActivity;
import com.dallevan.dallevan.SplashActivity;
import com.dallevan.dallevan.TermsAndConditionActivity;
import com.dallevan.dallevan.VerifyPinActivity;
import com.dallevan.utils.AppPreferences;

import net.dallevan.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * Builds and starts a splash, then polls until it has started a screen and is finishing. It
     * checks that screen's class and returns the wall-clock milliseconds counted from before the
     * build.
     */
    private static long routeMillis(Class<?> expected) throws InterruptedException {
        long start = System.currentTimeMillis();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        final Intent[] next = new Intent[1];
        // The one-slot array lets the polled lambda keep the intent it found.
        AppTestSupport.waitFor(() -> (next[0] = shadowOf(splash).getNextStartedActivity()) != null);
        assertEquals(expected.getName(), next[0].getComponent().getClassName());
        AppTestSupport.waitFor(splash::isFinishing);
        return System.currentTimeMillis() - start;
    }

    @Test
    public void splashRoutesToSignUpWhenLoggedOutAndToTheDialerWhenLoggedIn() throws InterruptedException {
        // Logged out, reaching sign-up must take at least 2000 ms; once logged in, reaching the
        // dialer must take less.
        assertTrue(routeMillis(SignUpActivity.class) >= 2000);
        AppPreferences.getInstance().setLoggedIn(true);
        assertTrue(routeMillis(DialerContactActivity.class) < 2000);
    }

    @Test
    public void getStartedAsksForContactPermissionsAndOpensSignUpOnlyOnceGranted() {
        GetStartedActivity activity = Robolectric.buildActivity(GetStartedActivity.class).setup().get();
        // The click handler gets null for its view, so it must not use that argument.
        activity.onClickGetStarted(null);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // The request must use code 124 and ask for three permissions at once.
        assertEquals(124, request.requestCode);
        assertEquals(3, request.requestedPermissions.length);

        activity.onRequestPermissionsResult(124, request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("Denied", ShadowToast.getTextOfLatestToast());
        // Clears the recorded toasts, so the next "Denied" check can only pass on a new toast.
        ShadowToast.reset();

        // Only contacts granted: the other two are still missing.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        // grantResults says granted, yet "Denied" and no next screen follow, so the outcome rests
        // on the permissions actually held rather than on this array.
        activity.onRequestPermissionsResult(124, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals("Denied", ShadowToast.getTextOfLatestToast());
        assertEquals(null, AppTestSupport.nextScreen(activity));

        // Once this helper has granted the rest, the same callback opens SignUpActivity.
        AppTestSupport.grantContactPermissions();
        activity.onRequestPermissionsResult(124, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(SignUpActivity.class.getName(), AppTestSupport.nextScreenClass(activity));

        // With the permissions already held, a click alone opens SignUpActivity and no result
        // callback is needed.
        GetStartedActivity again = Robolectric.buildActivity(GetStartedActivity.class).setup().get();
        again.onClickGetStarted(null);
        assertEquals(SignUpActivity.class.getName(), AppTestSupport.nextScreenClass(again));
    }

    @Test
    public void termsOpenFromSignUpAndFromTheCodeScreen() {
        SignUpActivity signUp = Robolectric.buildActivity(SignUpActivity.class).setup().get();
        signUp.findViewById(R.id.tvTnc).performClick();
        // Its target isn't asserted here; opening the terms screen with it below is the check.
        Intent fromSignUp = AppTestSupport.nextScreen(signUp);
        Intent codeSent = new Intent().putExtra("verificationId", "id").putExtra("number", "+15550100");
        VerifyPinActivity verify = Robolectric.buildActivity(VerifyPinActivity.class, codeSent).setup().get();
        verify.findViewById(R.id.tvTnc).performClick();
        assertEquals(TermsAndConditionActivity.class.getName(), AppTestSupport.nextScreenClass(verify));

        // The terms screen, started from sign-up's intent, must show the terms_and_conditions
        // string in tvTerms.
        TermsAndConditionActivity terms = Robolectric.buildActivity(TermsAndConditionActivity.class, fromSignUp).setup().get();
        TextView text = terms.findViewById(R.id.tvTerms);
        assertNotNull(text);
        assertEquals(terms.getString(R.string.terms_and_conditions), text.getText().toString());
    }
}
