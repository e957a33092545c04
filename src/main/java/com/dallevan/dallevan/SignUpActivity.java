/*
 * Sign-up screen that verifies a phone number through Firebase phone auth, or lets the user skip
 * with an anonymous Firebase sign-in. onCreate builds the progress dialog, preselects a country
 * from the network operator's MCC and creates the verification callbacks. onClickSignUp checks the
 * terms box, permissions, number and country, joins the country code and number into fullNumber
 * and starts verification. An instant verification signs in here with the credential, while a sent
 * code passes verificationId, the resend token and fullNumber to VerifyPinActivity. Each
 * successful sign-in here stores the user id and logged-in flag and opens DialerContactActivity,
 * and onResume closes this screen once that flag is set.
 */
package com.dallevan.dallevan;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.TextView;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseException;
import com.google.firebase.FirebaseTooManyRequestsException;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseAuthInvalidCredentialsException;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.PhoneAuthCredential;
import com.google.firebase.auth.PhoneAuthProvider;
import com.dallevan.adapters.CountryAdapter;
import com.dallevan.model.Country;
import com.dallevan.utils.AppPreferences;
import com.dallevan.utils.AppUtils;

import java.util.concurrent.TimeUnit;

import net.dallevan.R;

public class SignUpActivity extends AppCompatActivity {

    Context context;

    Button countryButton, continueButton;

    EditText numberField;

    CheckBox termsCheckBox;

    /**
     * Stays null until the user picks a country or the operator lookup in onCreate sets it.
     * onClickSignUp refuses to continue while it is null.
     */
    Country selectedCountry = null;
    /**
     * Country code plus typed number, set just before verification starts so that onCodeSent can
     * pass it on.
     */
    String fullNumber = "";

    Dialog progressDialog;

    AppPreferences session;

    /**
     * Created in onCreate and handed to every verifyPhoneNumber call from onClickSignUp.
     */
    private PhoneAuthProvider.OnVerificationStateChangedCallbacks callbacks;

    private FirebaseAuth auth;

    /**
     * Completes an instant verification. On failure both listeners fire, so SIGN_UP_FAIL is logged
     * from each. Only the completion listener dismisses the progress dialog and handles success,
     * saving the uid and logged-in flag before DialerContactActivity starts. Only an
     * invalid-credentials error gets a toast; other failures are only logged.
     */
    private void signInWithCredential(PhoneAuthCredential credential) {
        auth.signInWithCredential(credential)
                .addOnFailureListener(this, new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        e.printStackTrace();
                        AppUtils.logDebug("onFailure", ": " + e.getMessage());
                        AppUtils.logFirebaseEvent(context, "SIGN_UP_FAIL");
                    }
                })
                .addOnCompleteListener(this, new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(@NonNull Task<AuthResult> task) {
                        AppUtils.dismissDialogSafely(progressDialog);

                        if (task.isSuccessful()) {
                            AppUtils.logFirebaseEvent(context, "SIGN_UP_SUCCESS");

                            FirebaseUser user = task.getResult().getUser();
                            session.setUserId(user.getUid());
                            session.setLoggedIn(true);

                            Intent intent = new Intent(context, DialerContactActivity.class);
                            startActivity(intent);
                            finish();
                        } else {
                            AppUtils.logFirebaseEvent(context, "SIGN_UP_FAIL");
                            AppUtils.logDebug("Exception", " : " + task.getException());
                            if (task.getException() instanceof FirebaseAuthInvalidCredentialsException) {
                                AppUtils.showToast("The verification code entered was invalid");
                            }
                        }
                    }
                });
    }

    /**
     * Same flow as signInWithCredential, without a phone credential. On success the anonymous
     * user's uid is stored and the dialer opens; on failure only debug logs and analytics events
     * are written, with no toast.
     */
    private void signInAnonymously() {
        auth.signInAnonymously()
                .addOnFailureListener(this, new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        e.printStackTrace();
                        AppUtils.logDebug("onFailure", ": " + e.getMessage());
                        AppUtils.logFirebaseEvent(context, "SIGN_IN_ANONYMOUS_FAIL");

                    }
                })
                .addOnCompleteListener(this, new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(@NonNull Task<AuthResult> task) {
                        AppUtils.dismissDialogSafely(progressDialog);

                        if (task.isSuccessful()) {

                            AppUtils.logFirebaseEvent(context, "VERIFICATION_SIGN_IN_ANONYMOUS_SUCCESS");
                            FirebaseUser user = task.getResult().getUser();
                            session.setUserId(user.getUid());
                            session.setLoggedIn(true);

                            Intent intent = new Intent(context, DialerContactActivity.class);
                            startActivity(intent);
                            finish();

                        } else {
                            AppUtils.logFirebaseEvent(context, "VERIFICATION_SIGN_IN_ANONYMOUS_FAIL");

                            AppUtils.logDebug("Exception", " : " + task.getException());
                            if (task.getException() instanceof FirebaseAuthInvalidCredentialsException) {
                            }
                        }

                    }
                });
    }

    public void onClickCountry(View view) {
        AppUtils.logFirebaseEvent(context, "SIGN_UP_COUNTRY_LIST");
        // Each click builds a fresh dialog with no title and a transparent window background,
        // holding a searchable RecyclerView of AppUtils.getUniqueCountries() with a divider
        // between rows.
        final Dialog dialog = new Dialog(context, R.style.Theme_Dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_country);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        EditText searchEditText = (EditText) dialog.findViewById(R.id.etSearch);

        final RecyclerView recyclerView = (RecyclerView) dialog.findViewById(R.id.recyclerView);
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerView.addItemDecoration(new DividerItemDecoration(context, linearLayoutManager.getOrientation()));
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.requestFocus();

        // Picking a row stores the country, shows its name followed by the code in parentheses on
        // the button, and closes the dialog.
        final CountryAdapter adapter = new CountryAdapter(AppUtils.getUniqueCountries(), new CountryAdapter.OnCountryClickListener() {

            @Override
            public void onCountryClicked(Country country, View view) {
                selectedCountry = country;
                countryButton.setText(selectedCountry.getCountry() + " (" + selectedCountry.getCountry_code() + ")");
                dialog.dismiss();
            }
        });

        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The filter runs in the background, so the count is read once its results are in.
                adapter.getFilter().filter(s, new Filter.FilterListener() {
                    @Override
                    public void onFilterComplete(int count) {
                        // Reads the adapter's current count rather than the callback's count
                        // argument. Zero matches swap the list for the no-record view; any match
                        // shows the list again.
                        if (recyclerView.getAdapter().getItemCount() == 0) {
                            recyclerView.setVisibility(View.GONE);
                            dialog.findViewById(R.id.tvNoRecord).setVisibility(View.VISIBLE);
                        } else {
                            dialog.findViewById(R.id.tvNoRecord).setVisibility(View.INVISIBLE);
                            recyclerView.setVisibility(View.VISIBLE);
                        }
                    }
                });
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        recyclerView.setAdapter(adapter);

        dialog.show();

    }

    public void onClickGotoSignIn(View view) {
        AppUtils.logFirebaseEvent(context, "SIGN_UP_TO_SIGN_IN");
        startActivity(new Intent(context, SignInActivity.class));
    }

    public void onClickSignUp(View view) {
        // The terms check comes first. The checkbox listener set in onCreate clears this error
        // once the box is ticked.
        if (!termsCheckBox.isChecked()) {
            ((TextView) findViewById(R.id.tvTnc)).setError("Please accept the terms and conditions.");
            AppUtils.showToast("Please accept the terms and conditions.");
            return;
        }

        // When the permission check returns false, the method shows a toast and returns without
        // reading the number.
        if (!AppUtils.checkContactPermissions(this)) {
            AppUtils.showToast(getResources().getString(R.string.dialog_message));
            return;
        }

        String inputNumber = numberField.getText().toString().trim();
        if (inputNumber.isEmpty()) {
            numberField.setError("Please enter valid number.");
            numberField.requestFocus();
            return;
        }

        if (selectedCountry == null) {
            AppUtils.showToast("Please select country.");
            return;
        }

        // Plain string joining: a code of "+1" and a typed "5550100" give "+15550100". The typed
        // text is only trimmed, so any inner spaces or dashes stay in it.
        fullNumber = selectedCountry.getCountry_code() + inputNumber;

        AppUtils.showDialogSafely(progressDialog);

        // Verification times out after 60 seconds, and the result arrives through callbacks bound
        // to this activity. The progress dialog stays up until one of those paths dismisses it.
        PhoneAuthProvider.getInstance()
                .verifyPhoneNumber(fullNumber, 60L, TimeUnit.SECONDS, this, callbacks);

    }

    /**
     * Skipping also needs a ticked terms box and a passing permission check, but no number or
     * country.
     */
    public void onClickSkip(View view) {
        if (!termsCheckBox.isChecked()) {
            ((TextView) findViewById(R.id.tvTnc)).setError("Please accept the terms and conditions.");
            AppUtils.showToast("Please accept the terms and conditions.");
            return;
        }

        // When this check returns false, the click does nothing visible.
        if (AppUtils.checkContactPermissions(context)) {
            AppUtils.logFirebaseEvent(context, "SIGN_IN_ANONYMOUS");

            signInAnonymously();
        }
    }

    public void onClickTnC(View view) {
        startActivity(new Intent(context, TermsAndConditionActivity.class));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up);

        context = this;

        AppUtils.logFirebaseEvent(context, "SIGN_UP");

        progressDialog = AppUtils.createProgressDialog(context);

        session = AppPreferences.getInstance();

        countryButton = (Button) findViewById(R.id.buttonCountry);
        continueButton = (Button) findViewById(R.id.buttonContinue);
        numberField = (EditText) findViewById(R.id.etNumber);
        termsCheckBox = (CheckBox) findViewById(R.id.checkboxTnC);

        auth = FirebaseAuth.getInstance();

        // Clears the terms error once the box is ticked; unticking does not set the error again.
        termsCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    ((TextView) findViewById(R.id.tvTnc)).setError(null);
                }
            }
        });

        // getNetworkOperator returns the MCC followed by the MNC; for example "310260" parses to
        // MCC 310, which picks the preselected country. An empty string leaves the choice to the
        // user.
        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        String operator = telephonyManager.getNetworkOperator();

        if (!TextUtils.isEmpty(operator)) {
            selectedCountry = AppUtils.findCountryByMcc(Integer.parseInt(operator.substring(0, 3)));
            countryButton.setText(selectedCountry.getCountry() + " (" + selectedCountry.getCountry_code() + ")");
        }

        callbacks = new PhoneAuthProvider.OnVerificationStateChangedCallbacks() {
            // Called when the number is verified without the user typing a code. It then signs in
            // right away with that credential.
            @Override
            public void onVerificationCompleted(PhoneAuthCredential credential) {
                AppUtils.showToast("Verification Completed");

                AppUtils.logDebug("Data", ": " + credential.toString());

                AppUtils.logFirebaseEvent(context, "SIGN_UP_VERIFICATION_COMPLETE");

                signInWithCredential(credential);

            }

            @Override
            public void onVerificationFailed(FirebaseException e) {
                e.printStackTrace();

                AppUtils.dismissDialogSafely(progressDialog);

                if (e instanceof FirebaseAuthInvalidCredentialsException) {
                    AppUtils.showToast(e.getMessage());

                } else if (e instanceof FirebaseTooManyRequestsException) {
                    AppUtils.showToast(e.getMessage());

                    AppUtils.showToast("Please contact on helpline.");

                }

                AppUtils.logFirebaseEvent(context, "SIGN_UP_VERIFICATION_FAILED");

            }

            @Override
            public void onCodeSent(String verificationId, PhoneAuthProvider.ForceResendingToken token) {

                AppUtils.dismissDialogSafely(progressDialog);

                AppUtils.logFirebaseEvent(context, "SIGN_UP_CODE_SENT");

                Intent intent = new Intent(context, VerifyPinActivity.class);
                intent.putExtra("verificationId", verificationId);
                intent.putExtra("token", token);
                intent.putExtra("number", fullNumber);
                startActivity(intent);

            }
        };

    }

    @Override
    protected void onResume() {
        super.onResume();

        AppUtils.checkContactPermissions(this);

        if (session.isLoggedIn()) {
            finish();
        }
    }

}
