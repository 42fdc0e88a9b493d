/*
 * Gets the Firebase Cloud Messaging token, caches it in a separate private preferences file and
 * uploads it to the API. initAndRegister and reuploadIfLoggedIn both end in saveAndUpload.
 * reuploadIfLoggedIn calls initAndRegister when there is no session; otherwise it fetches the
 * token and falls back to the cached one if the fetch fails. Failures are only logged, so callers
 * never learn the outcome.
 */
package com.alrotra.app.push

import android.content.Context
import android.util.Log

import com.google.firebase.messaging.FirebaseMessaging
import com.alrotra.app.VardhanApp
import com.alrotra.app.data.api.RetrofitClient

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Registers this device's FCM token with the API.
 */
object FcmRegistrar {
    private const val TAG = "FcmRegistrar"
    private const val PREF = "alrotra_fcm"
    private const val PREF_TOKEN = "fcm_token_cached"

    /**
     * Enables FCM auto-init, then caches and uploads the current token (does NOT require login).
     */
    fun initAndRegister(context: Context) {
        try {
            FirebaseMessaging.getInstance().isAutoInitEnabled = true
            FirebaseMessaging.getInstance().token
                .addOnSuccessListener { token ->
                    if (token.isNullOrBlank()) return@addOnSuccessListener
                    // Only the first 12 characters of the token are logged.
                    Log.i(TAG, "FCM token ready (${token.take(12)}…)")
                    saveAndUpload(context, token)
                }
                .addOnFailureListener { e ->
                    Log.w(TAG, "FCM token failed: ${e.message}")
                }
        } catch (e: Exception) {
            Log.w(TAG, "FCM init skipped: ${e.message}")
        }
    }

    fun saveAndUpload(context: Context, token: String) {
        context.applicationContext.getSharedPreferences(PREF, Context.MODE_PRIVATE)
            .edit().putString(PREF_TOKEN, token).apply()
        // The upload runs on a new IO coroutine scope, so this method returns before the network
        // call finishes and nothing waits for it.
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val api = RetrofitClient.api(VardhanApp.instance.prefs)
                val res = api.registerFcmToken(token, "android")
                // The upload counts as successful only when the HTTP status is a success and the
                // body's success flag is true.
                if (res.isSuccessful && res.body()?.success == true) {
                    Log.i(TAG, "FCM token uploaded successfully")
                } else {
                    // Logs the server message when there is one, otherwise the HTTP status code.
                    Log.w(TAG, "FCM upload failed: ${res.body()?.message ?: res.code()}")
                }
            } catch (e: Exception) {
                Log.w(TAG, "Token upload failed: ${e.message}")
            }
        }
    }

    /** Pull token (or cached) and upload; falls back to initAndRegister when logged out. */
    fun reuploadIfLoggedIn(context: Context) {
        if (!VardhanApp.instance.prefs.isLoggedIn) {
            initAndRegister(context)
            return
        }
        try {
            FirebaseMessaging.getInstance().token
                .addOnSuccessListener { token ->
                    if (!token.isNullOrBlank()) saveAndUpload(context, token)
                }
                .addOnFailureListener {
                    // When a fresh token cannot be fetched, the token cached by an earlier
                    // saveAndUpload is uploaded again. If nothing is cached, nothing happens.
                    val cached = context.applicationContext
                        .getSharedPreferences(PREF, Context.MODE_PRIVATE)
                        .getString(PREF_TOKEN, null)
                    if (!cached.isNullOrBlank()) saveAndUpload(context, cached)
                }
        } catch (e: Exception) {
            Log.w(TAG, "reupload failed: ${e.message}")
        }
    }
}
