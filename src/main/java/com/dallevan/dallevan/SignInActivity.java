/*
 * Email and password sign-in screen. onClickSignIn trims both fields, stops with a field error
 * when either is empty, shows the progress dialog built in onCreate and calls FirebaseAuth. The
 * completion callback dismisses the dialog. On success it stores the Firebase user id and the
 * logged-in flag in AppPreferences, opens DialerContactActivity and closes this screen; on failure
 * it shows a toast. Analytics events mark screen entry, success and failure.
 */
package com.dallevan.dallevan;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.dallevan.utils.AppPreferences;
import com.dallevan.utils.AppUtils;

import net.dallevan.R;

public class SignInActivity extends AppCompatActivity {

    Context context;

    EditText emailField, passwordField;

    Dialog progressDialog;

    String email, password;

    private FirebaseAuth auth;

    public void onClickClose(View view) {
        finish();
    }

    public void onClickSignIn(View view) {
        email = emailField.getText().toString().trim();
        // The password is trimmed too, so any leading or trailing spaces typed into it are not
        // sent.
        password = passwordField.getText().toString().trim();

        if (email.isEmpty()) {
            emailField.setError("Please enter valid email.");
            emailField.requestFocus();
            return;
        }

        if (password.isEmpty()) {
            passwordField.setError("Please enter valid password.");
            passwordField.requestFocus();
            return;
        }

        AppUtils.showDialogSafely(progressDialog);

        // Passing the activity scopes the listener to it, so the callback is removed if the
        // activity stops before the task completes.
        auth.signInWithEmailAndPassword(email, password).addOnCompleteListener(this, new OnCompleteListener<AuthResult>() {
            @Override
            public void onComplete(@NonNull Task<AuthResult> task) {

                AppUtils.dismissDialogSafely(progressDialog);

                if (task.isSuccessful()) {

                    AppUtils.logDebug("TAG", "signInWithEmail:success");
                    FirebaseUser user = auth.getCurrentUser();

                    // The user id and logged-in flag are written before DialerContactActivity
                    // starts, because that screen and SplashActivity read the flag to decide where
                    // to go.
                    AppPreferences.getInstance().setUserId(user.getUid());
                    AppPreferences.getInstance().setLoggedIn(true);
                    startActivity(new Intent(context, DialerContactActivity.class));
                    finish();
                    AppUtils.logFirebaseEvent(context, "SIGN_IN_SUCCESS");

                } else {

                    AppUtils.logDebug("TAG", "signInWithEmail:failure " + task.getException());
                    AppUtils.showToast("Authentication failed.");

                    AppUtils.logFirebaseEvent(context, "SIGN_IN_FAIL");

                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_in);

        context = this;

        AppUtils.logFirebaseEvent(context, "SIGN_IN");

        progressDialog = AppUtils.createProgressDialog(context);

        auth = FirebaseAuth.getInstance();

        emailField = (EditText) findViewById(R.id.etEmail);
        passwordField = (EditText) findViewById(R.id.etPass);

    }
}
