// Stand-in for Firebase Authentication's phone verification (firebase-auth is not served by the registry).
// No SMS is sent: the code is written to the log, as an SMS would bring it. A number verified before in
// this run is verified at once.
package com.google.firebase.auth;

import android.app.Activity;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.google.firebase.FirebaseException;

import java.security.SecureRandom;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

public class PhoneAuthProvider {

    private static final PhoneAuthProvider instance = new PhoneAuthProvider();
    /** Verification id to {number, code}. */
    private static final Map<String, String[]> sent = new ConcurrentHashMap<>();
    private static final Set<String> verified = ConcurrentHashMap.newKeySet();
    private static final SecureRandom random = new SecureRandom();

    public static PhoneAuthProvider getInstance() {
        return instance;
    }

    public static PhoneAuthCredential getCredential(String verificationId, String code) {
        return new PhoneAuthCredential(verificationId, code);
    }

    /**
     * The timeout, unit and activity are ignored, and a callback runs before this returns.
     * Firebase calls back later on the main thread.
     */
    public void verifyPhoneNumber(String number, long timeout, TimeUnit unit, Activity activity,
                                  OnVerificationStateChangedCallbacks callbacks) {
        if (!number.matches("\\+\\d{8,15}")) {
            callbacks.onVerificationFailed(new FirebaseAuthInvalidCredentialsException(
                    "The format of the phone number provided is incorrect: " + number));
            return;
        }
        String verificationId = UUID.randomUUID().toString();
        String code = String.format(Locale.US, "%06d", random.nextInt(1000000));
        sent.put(verificationId, new String[]{number, code});
        if (verified.contains(number)) {
            callbacks.onVerificationCompleted(getCredential(verificationId, code));
        } else {
            Log.i("PhoneAuthProvider", "SMS to " + number + ": your verification code is " + code);
            callbacks.onCodeSent(verificationId, new ForceResendingToken());
        }
    }

    /**
     * The number that the credential verifies, or null when its code is not the one sent.
     */
    static String verify(PhoneAuthCredential credential) {
        String[] numberAndCode = sent.get(credential.verificationId);
        if (numberAndCode == null || !numberAndCode[1].equals(credential.code)) {
            return null;
        }
        verified.add(numberAndCode[0]);
        return numberAndCode[0];
    }

    public abstract static class OnVerificationStateChangedCallbacks {

        public abstract void onVerificationCompleted(PhoneAuthCredential credential);

        public abstract void onVerificationFailed(FirebaseException e);

        /**
         * This is abstract here, so every callbacks object must define it; in Firebase it has an
         * empty default body.
         */
        public abstract void onCodeSent(String verificationId, ForceResendingToken token);
    }

    public static class ForceResendingToken implements Parcelable {

        public static final Creator<ForceResendingToken> CREATOR = new Creator<ForceResendingToken>() {
            @Override
            public ForceResendingToken createFromParcel(Parcel in) {
                return new ForceResendingToken();
            }

            @Override
            public ForceResendingToken[] newArray(int size) {
                return new ForceResendingToken[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
        }
    }
}
