package com.dallevan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import com.dallevan.dallevan.DialerContactActivity;
import com.dallevan.dallevan.SignInActivity;
import com.dallevan.dallevan.SignUpActivity;
import com.dallevan.dallevan.VerifyPinActivity;
import com.dallevan.utils.AppPreferences;
import com.google.firebase.auth.FirebaseAuth;
import com.poovam.pinedittextfield.SquarePinField;

import net.dallevan.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SignUpTest {

    /** Sign-up on a phone whose network operator is given, with the terms ticked unless the operator is null. */
    private static SignUpActivity signUp(String operator) {
        ActivityController<SignUpActivity> controller = Robolectric.buildActivity(SignUpActivity.class);
        if (operator != null) {
            shadowOf(controller.get().getSystemService(TelephonyManager.class)).setNetworkOperator(operator);
        }
        SignUpActivity activity = controller.setup().get();
        ((CheckBox) activity.findViewById(R.id.checkboxTnC)).setChecked(operator != null);
        return activity;
    }

    /** Signs up with the US number and gives what opens next. */
    private static Intent signUpWith(String number) {
        AppTestSupport.grantContactPermissions();
        SignUpActivity activity = signUp("310260");
        ((EditText) activity.findViewById(R.id.etNumber)).setText(number);
        activity.findViewById(R.id.buttonContinue).performClick();
        return AppTestSupport.nextScreen(activity);
    }

    private static String sentCode() {
        List<ShadowLog.LogItem> sms = ShadowLog.getLogsForTag("PhoneAuthProvider");
        String message = sms.get(sms.size() - 1).msg;
        return message.substring(message.length() - 6);
    }

    @Test
    public void signUpChecksTermsPermissionsNumberAndCountryBeforeSendingACode() {
        SignUpActivity activity = signUp(null);
        activity.findViewById(R.id.buttonContinue).performClick();
        assertEquals("Please accept the terms and conditions.", ShadowToast.getTextOfLatestToast());
        ((CheckBox) activity.findViewById(R.id.checkboxTnC)).setChecked(true);
        activity.findViewById(R.id.buttonContinue).performClick();
        assertEquals(activity.getString(R.string.dialog_message), ShadowToast.getTextOfLatestToast());
        AppTestSupport.grantContactPermissions();
        activity.findViewById(R.id.buttonContinue).performClick();
        assertNotNull(((EditText) activity.findViewById(R.id.etNumber)).getError());
        ((EditText) activity.findViewById(R.id.etNumber)).setText("5550100");
        activity.findViewById(R.id.buttonContinue).performClick();
        assertEquals("Please select country.", ShadowToast.getTextOfLatestToast());

        Intent verify = signUpWith("5550101");
        assertEquals(VerifyPinActivity.class.getName(), verify.getComponent().getClassName());
        assertEquals("+15550101", verify.getStringExtra("number"));
        assertNotNull(verify.getStringExtra("verificationId"));
        assertNotNull(verify.getParcelableExtra("token"));

        assertEquals(null, signUpWith("12"));
        assertTrue(ShadowToast.getTextOfLatestToast().contains("+112"));
    }

    @Test
    public void countryListSearchesUniqueCountriesAndAPickOrTheOperatorSetsTheButton() throws InterruptedException {
        SignUpActivity activity = signUp("310260");
        Button countryButton = activity.findViewById(R.id.buttonCountry);
        assertEquals("United States (+1)", countryButton.getText().toString());

        activity.onClickCountry(countryButton);
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView list = dialog.findViewById(R.id.recyclerView);
        EditText search = dialog.findViewById(R.id.etSearch);
        View noRecord = dialog.findViewById(R.id.tvNoRecord);
        search.setText(" united KINGDOM");
        AppTestSupport.waitFor(() -> list.getAdapter().getItemCount() == 1);
        search.setText("zzz");
        AppTestSupport.waitFor(() -> noRecord.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, list.getVisibility());
        search.setText("ger");
        AppTestSupport.waitFor(() -> list.getVisibility() == View.VISIBLE);
        assertEquals(4, list.getAdapter().getItemCount()); // Algeria, Germany, Niger, Nigeria
        assertEquals(View.INVISIBLE, noRecord.getVisibility());

        AppTestSupport.row(list, 1).performClick();
        assertEquals("Germany (+49)", countryButton.getText().toString());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void theCodeScreenVerifiesTheSentCodeAndAVerifiedNumberSignsInAtOnce() {
        Intent codeSent = signUpWith("5550102");
        VerifyPinActivity activity = Robolectric.buildActivity(VerifyPinActivity.class, codeSent).setup().get();
        SquarePinField pin = activity.findViewById(R.id.etPin);
        activity.findViewById(R.id.buttonVerify).performClick();
        assertEquals("Please Enter Valid Pin", pin.getError().toString());

        String code = sentCode();
        pin.setText((code.charAt(0) == '9' ? "0" : "9") + code.substring(1));
        assertEquals("The verification code entered was invalid", ShadowToast.getTextOfLatestToast());
        assertFalse(AppPreferences.getInstance().isLoggedIn());

        pin.setText(code);
        Intent dialer = AppTestSupport.nextScreen(activity);
        assertEquals(DialerContactActivity.class.getName(), dialer.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK,
                dialer.getFlags() & (Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK));
        assertTrue(AppPreferences.getInstance().isLoggedIn());
        String userId = AppPreferences.getInstance().getUserId();

        AppPreferences.getInstance().setLoggedIn(false);
        int codesSent = ShadowLog.getLogsForTag("PhoneAuthProvider").size();
        assertEquals(DialerContactActivity.class.getName(), signUpWith("5550102").getComponent().getClassName());
        assertEquals(codesSent, ShadowLog.getLogsForTag("PhoneAuthProvider").size());
        assertTrue(AppPreferences.getInstance().isLoggedIn());
        assertEquals(userId, AppPreferences.getInstance().getUserId());
    }

    /** Skips on the screen, first with the terms unticked, then ticked; gives the stored user id. */
    private static String skip(Activity activity) {
        ShadowToast.reset();
        activity.findViewById(R.id.buttonSkip).performClick();
        assertEquals("Please accept the terms and conditions.", ShadowToast.getTextOfLatestToast());
        ((CheckBox) activity.findViewById(R.id.checkboxTnC)).setChecked(true);
        activity.findViewById(R.id.buttonSkip).performClick();
        assertEquals(DialerContactActivity.class.getName(), AppTestSupport.nextScreenClass(activity));
        assertTrue(AppPreferences.getInstance().isLoggedIn());
        return AppPreferences.getInstance().getUserId();
    }

    @Test
    public void skipSignsInAnonymouslyFromSignUpAndFromTheCodeScreenOnceTermsAreAccepted() {
        AppTestSupport.grantContactPermissions();
        String firstUser = skip(signUp(null));
        assertNotNull(firstUser);

        AppPreferences.getInstance().setLoggedIn(false);
        Intent codeSent = new Intent().putExtra("verificationId", "id").putExtra("number", "+15550103");
        assertNotEquals(firstUser, skip(Robolectric.buildActivity(VerifyPinActivity.class, codeSent).setup().get()));
    }

    @Test
    public void signInByEmailChecksItsFieldsAndOpensTheDialerOnlyOnSuccess() {
        SignUpActivity signUp = signUp(null);
        signUp.findViewById(R.id.tvSignIn).performClick();
        SignInActivity activity = Robolectric.buildActivity(SignInActivity.class, AppTestSupport.nextScreen(signUp)).setup().get();
        EditText email = activity.findViewById(R.id.etEmail);
        EditText password = activity.findViewById(R.id.etPass);
        activity.findViewById(R.id.buttonSignIn).performClick();
        assertNotNull(email.getError());
        email.setText("ann@example.com");
        activity.findViewById(R.id.buttonSignIn).performClick();
        assertNotNull(password.getError());

        password.setText("12345");
        activity.findViewById(R.id.buttonSignIn).performClick();
        assertEquals("Authentication failed.", ShadowToast.getTextOfLatestToast());
        assertEquals(null, AppTestSupport.nextScreen(activity));
        assertFalse(AppPreferences.getInstance().isLoggedIn());

        password.setText("123456");
        activity.findViewById(R.id.buttonSignIn).performClick();
        assertEquals(DialerContactActivity.class.getName(), AppTestSupport.nextScreenClass(activity));
        assertTrue(AppPreferences.getInstance().isLoggedIn());
        assertEquals(FirebaseAuth.getInstance().getCurrentUser().getUid(), AppPreferences.getInstance().getUserId());
    }
}
