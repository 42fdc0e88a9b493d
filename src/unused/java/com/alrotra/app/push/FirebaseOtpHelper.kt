/*
 * Wraps Firebase phone authentication for SMS one-time codes. sendOtp formats the number, starts
 * verification with a 60-second timeout and passes each Firebase callback on to an OtpCallback.
 * The caller must keep the verificationId and resend token from onCodeSent: the id goes to
 * verifyCode, and the token is passed back to sendOtp to resend. verifyCode only turns the id and
 * the typed code into a PhoneAuthCredential; neither method signs the user in. Errors reach the
 * caller through callbacks instead of being thrown.
 */
package com.alrotra.app.push

import android.app.Activity
import android.util.Log

import com.google.firebase.FirebaseException
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.PhoneAuthCredential
import com.google.firebase.auth.PhoneAuthOptions
import com.google.firebase.auth.PhoneAuthProvider

import java.util.concurrent.TimeUnit

object FirebaseOtpHelper {
    private const val TAG = "FirebaseOtpHelper"

    /**
     * Receives the Firebase results: a sent code, an automatic or instant verification, or a
     * failure message.
     */
    interface OtpCallback {
        fun onCodeSent(verificationId: String, token: PhoneAuthProvider.ForceResendingToken)
        fun onError(errorMsg: String)
        fun onVerificationCompleted(credential: PhoneAuthCredential, smsCode: String?)
    }

    /**
     * Sends SMS OTP from Firebase Authentication.
     * @param activity The current active Activity.
     * @param mobileNumber Number to send OTP to; 10-digit numbers get the +91 prefix.
     */
    fun sendOtp(
        activity: Activity,
        mobileNumber: String,
        resendToken: PhoneAuthProvider.ForceResendingToken? = null,
        callback: OtpCallback
    ) {
        try {
            val auth = FirebaseAuth.getInstance()
            // Sets English as the language Firebase uses for the SMS it sends.
            auth.setLanguageCode("en")

            // Normalize to E.164 format (+91XXXXXXXXXX)
            val formattedNumber = if (mobileNumber.startsWith("+")) {
                mobileNumber
            } else if (mobileNumber.length == 10) {
                "+91$mobileNumber"
            } else {
                "+$mobileNumber"
            }

            Log.i(TAG, "Sending Firebase SMS OTP to $formattedNumber")

            val options = PhoneAuthOptions.newBuilder(auth)
                .setPhoneNumber(formattedNumber)
                .setTimeout(60L, TimeUnit.SECONDS)
                .setActivity(activity)
                .setCallbacks(object : PhoneAuthProvider.OnVerificationStateChangedCallbacks() {
                    override fun onCodeSent(verId: String, token: PhoneAuthProvider.ForceResendingToken) {
                        Log.i(TAG, "SMS OTP code sent to device")
                        callback.onCodeSent(verId, token)
                    }

                    override fun onVerificationCompleted(credential: PhoneAuthCredential) {
                        Log.i(TAG, "Instant verification or SMS auto-retrieved!")
                        // smsCode can be null, for example with instant verification, so the
                        // callback receives a nullable code next to the credential.
                        val retrievedCode = credential.smsCode
                        callback.onVerificationCompleted(credential, retrievedCode)
                    }

                    override fun onVerificationFailed(e: FirebaseException) {
                        Log.w(TAG, "Verification failed: ${e.message}")
                        // Uses the localized error text, or a fixed message when Firebase gives
                        // none.
                        callback.onError(e.localizedMessage ?: "OTP verification failed")
                    }
                })
            
            // If re-sending, supply resend token
            if (resendToken != null) {
                // The resend token has to be set before build() so this request counts as a resend
                // of the earlier one.
                options.setForceResendingToken(resendToken)
            }

            // This returns at once; results arrive later through the callbacks above.
            PhoneAuthProvider.verifyPhoneNumber(options.build())
        } catch (e: Exception) {
            Log.e(TAG, "Failed to start phone auth: ${e.message}")
            // Exceptions thrown while building or starting the request go to onError, just like a
            // failed verification.
            callback.onError(e.localizedMessage ?: "Failed to send SMS OTP")
        }
    }

    /**
     * Builds a credential from the OTP string the user typed.
     */
    fun verifyCode(
        verificationId: String,
        code: String,
        onSuccess: (PhoneAuthCredential) -> Unit,
        onError: (String) -> Unit
    ) {
        try {
            // The code is not checked here; a wrong code only shows up when the credential is used
            // to sign in. Anything thrown while building the credential goes to onError with a
            // fallback message.
            val credential = PhoneAuthProvider.getCredential(verificationId, code)
            onSuccess(credential)
        } catch (e: Exception) {
            onError(e.localizedMessage ?: "Invalid OTP code")
        }
    }
}
