// Stand-in for Firebase Authentication (firebase-auth is not served by the registry, and sign-in is a
// service): users are signed in on this device, each outcome computed from the input.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class FirebaseAuth {

    private static FirebaseAuth instance;
    private FirebaseUser currentUser;

    public static synchronized FirebaseAuth getInstance() {
        if (instance == null) {
            instance = new FirebaseAuth();
        }
        return instance;
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    /**
     * Succeeds for a well-formed address with a password of at least 6 characters, with the same
     * user id for the same address.
     */
    public Task<AuthResult> signInWithEmailAndPassword(String email, String password) {
        // Any password of six or more characters passes, and no stored account is checked.
        // Firebase rejects a wrong password or an unknown user.
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+") || password.length() < 6) {
            return new Task<>(null, new FirebaseAuthInvalidCredentialsException("The email address or password is invalid."));
        }
        return signIn(userId("email:" + email));
    }

    /**
     * Succeeds when the code is the one sent for the verification id, with the same user id for
     * the same number.
     */
    public Task<AuthResult> signInWithCredential(PhoneAuthCredential credential) {
        String number = PhoneAuthProvider.verify(credential);
        if (number == null) {
            return new Task<>(null, new FirebaseAuthInvalidCredentialsException("The verification code is invalid."));
        }
        return signIn(userId("phone:" + number));
    }

    public Task<AuthResult> signInAnonymously() {
        return signIn(UUID.randomUUID().toString());
    }

    private static String userId(String key) {
        return UUID.nameUUIDFromBytes(key.getBytes(StandardCharsets.UTF_8)).toString();
    }

    private Task<AuthResult> signIn(String uid) {
        currentUser = new FirebaseUser(uid);
        return new Task<>(new AuthResult(currentUser), null);
    }
}
