// Stand-in for Firebase Authentication: the error for a malformed number or e-mail, or a wrong code or password.
package com.google.firebase.auth;

import com.google.firebase.FirebaseException;

public class FirebaseAuthInvalidCredentialsException extends FirebaseException {

    /**
     * Takes no error code, unlike Firebase's constructor.
     */
    public FirebaseAuthInvalidCredentialsException(String message) {
        super(message);
    }
}
