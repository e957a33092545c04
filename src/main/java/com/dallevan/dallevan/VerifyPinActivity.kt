/*
 * Finishes sign-in after a phone verification code was sent, either by checking the typed code or
 * by skipping to an anonymous sign-in. onCreate reads the verification id, resend token and phone
 * number from the launching intent, creates the progress dialog and wires the pin field. A
 * completed pin or a verify tap goes through onClickVerify to verifyCode, which builds a
 * credential and passes it to signInWithCredential. On success both sign-in paths store the user
 * id and the logged-in flag in AppPreferences, then open DialerContactActivity on a cleared task.
 * progressDialog and firebaseAuth stay null until onCreate has run, so every handler depends on it
 * running first.
 */
package com.dallevan.dallevan

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.view.View
import android.widget.CheckBox
import android.widget.TextView

import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseAuthInvalidCredentialsException
import com.google.firebase.auth.PhoneAuthCredential
import com.google.firebase.auth.PhoneAuthProvider
import com.dallevan.utils.AppPreferences
import com.dallevan.utils.AppUtils
import com.poovam.pinedittextfield.PinField
import com.poovam.pinedittextfield.SquarePinField

import net.dallevan.R

class VerifyPinActivity : AppCompatActivity() {
    var progressDialog: Dialog? = null
        private set
    private var firebaseAuth: FirebaseAuth? = null
    val appPrefs: AppPreferences? = AppPreferences.getInstance()
    private var verificationId = ""
    private var phoneNumber = ""
    private var token: PhoneAuthProvider.ForceResendingToken? = null


    /**
     * The listener is bound to this activity, and the progress dialog is dismissed before either
     * outcome is handled. Only an invalid-credential failure shows a toast; any other failure just
     * logs the event and leaves the user on this screen.
     */
    private fun signInWithCredential(credential: PhoneAuthCredential) {
        firebaseAuth?.signInWithCredential(credential)?.addOnCompleteListener(this) { task ->
            AppUtils.dismissDialogSafely(progressDialog)
            if (task.isSuccessful) {
                AppUtils.logFirebaseEvent(this, "VERIFICATION_PIN_SUCCESS")
                val user = task.result!!.user
                AppPreferences.getInstance().setUserId(user.uid)
                AppPreferences.getInstance().isLoggedIn = true
                // Start the dialer on a fresh task with the back stack cleared
                val intent = Intent(this, DialerContactActivity::class.java)
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                startActivity(intent)
                // finish() also removes this screen explicitly, alongside the task-clearing flags.
                finish()
            } else {
                AppUtils.logFirebaseEvent(this, "VERIFICATION_PIN_FAIL")
                if (task.exception is FirebaseAuthInvalidCredentialsException) {
                    // The verification code entered was invalid
                    AppUtils.showToast("The verification code entered was invalid")
                }
            }
        }
    }

    /**
     * Unlike verifyCode, this path never shows the progress dialog, but the completion listener
     * still dismisses it. The failure listener only logs; navigation happens only in the
     * completion listener's success branch.
     */
    private fun signInAnonymously() {
        firebaseAuth?.signInAnonymously()?.addOnFailureListener(this) { exception ->
            exception.printStackTrace()
            AppUtils.logDebug("onFailure", ": " + exception.message)
            AppUtils.logFirebaseEvent(
                this,
                "SIGN_IN_ANONYMOUS_FAIL"
            )
        }
            ?.addOnCompleteListener(this) { task ->
                AppUtils.dismissDialogSafely(progressDialog)
                if (task.isSuccessful) {
                    AppUtils.logFirebaseEvent(
                        this,
                        "SIGN_IN_ANONYMOUS_SUCCESS"
                    )
                    val user = task.result!!.user
                    appPrefs!!.setUserId(user.uid)
                    appPrefs!!.isLoggedIn = true
                    // Start the dialer on a fresh task with the back stack cleared
                    val intent = Intent(this@VerifyPinActivity, DialerContactActivity::class.java)
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    startActivity(intent)
                    finish()
                } else {
                    AppUtils.logFirebaseEvent(
                        this,
                        "SIGN_IN_ANONYMOUS_FAIL"
                    )
                    AppUtils.logDebug("Exception", " : " + task.exception)
                    if (task.exception is FirebaseAuthInvalidCredentialsException) {
                    }
                }
            }
    }

    /**
     * The progress dialog is shown before the asynchronous sign-in starts and stays up until
     * signInWithCredential's completion listener dismisses it.
     */
    fun verifyCode(
        verificationId: String,
        code: String
    ) {
        AppUtils.showDialogSafely(progressDialog)
        val credential = PhoneAuthProvider.getCredential(verificationId, code)
        signInWithCredential(credential)
    }

    fun onClickClose(view: View) {
        finish()
    }

    /**
     * The terms checkbox must be ticked first. If checkContactPermissions returns false, this
     * method does nothing further and no sign-in starts.
     */
    fun onClickSkip(view: View?) {
        if (findViewById<CheckBox>(R.id.checkboxTnC).isChecked) {
            if (AppUtils.checkContactPermissions(this)) {
                AppUtils.logFirebaseEvent(
                    this,
                    "VERIFICATION_SIGN_IN_ANONYMOUS"
                )
                signInAnonymously()
            }
        } else {
            AppUtils.showToast("Please accept the terms and conditions.")
        }
    }

    fun onClickTnC(view: View?) {
        startActivity(Intent(this, TermsAndConditionActivity::class.java))
    }

    fun onClickVerify(view: View) {
        // Trimming first means a pin made only of spaces counts as empty and is rejected below.
        val code = findViewById<SquarePinField>(R.id.etPin).text.toString().trim()
        if (code.isEmpty()) {
            findViewById<SquarePinField>(R.id.etPin).error = "Please Enter Valid Pin"
            findViewById<SquarePinField>(R.id.etPin).requestFocus()
            return
        }
        verifyCode(verificationId, code)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_verify_pin)

        AppUtils.logFirebaseEvent(this, "VERIFICATION_PIN")
        progressDialog = AppUtils.createProgressDialog(this)
        firebaseAuth = FirebaseAuth.getInstance()
        // toString on a missing extra yields the text "null" rather than throwing, so
        // verificationId is never a Kotlin null.
        verificationId = intent.getStringExtra("verificationId").toString()
        token = intent.getParcelableExtra("token")
        phoneNumber = intent.getStringExtra("number").toString()
        findViewById<TextView>(R.id.tvVerificationMessage).text =
            "Please type the verification code sent on $phoneNumber"
        findViewById<SquarePinField>(R.id.etPin).onTextCompleteListener =
            object : PinField.OnTextCompleteListener {
                override fun onTextComplete(enteredText: String): Boolean {
                    // The trim drops any character at or below a space, and verification starts
                    // only when more than three remain. For example, "1234" triggers
                    // onClickVerify, but "123" does not.
                    if (enteredText.trim { it <= ' ' }.length > 3) {
                        onClickVerify(findViewById<SquarePinField>(R.id.etPin))
                    }
                    return false
                }
            }
    }
}
