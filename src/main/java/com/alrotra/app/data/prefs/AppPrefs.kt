/*
 * Stores the signed-in session, the API base URL, language choice, lock and feedback flags, and
 * update-snooze state in one private SharedPreferences file. Each property reads from or writes to
 * its own key directly, and every write uses apply(), so the new value is visible at once and
 * saved to disk later. The baseUrl getter picks between the build's URL, the live constant and a
 * saved value, with the choice depending on build type. saveSession and clearSession change the
 * session keys together in one edit.
 */
package com.alrotra.app.data.prefs

import android.content.Context

import com.alrotra.app.BuildConfig

class AppPrefs(context: Context) {
    /**
     * Every property below goes through this one preferences file, named by PREFS, so all of them
     * share a single store.
     */
    private val prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)

    var token: String?
        get() = prefs.getString(KEY_TOKEN, null)
        set(value) = prefs.edit().putString(KEY_TOKEN, value).apply()

    var userName: String?
        get() = prefs.getString(KEY_NAME, null)
        set(value) = prefs.edit().putString(KEY_NAME, value).apply()

    var userMobile: String?
        get() = prefs.getString(KEY_MOBILE, null)
        set(value) = prefs.edit().putString(KEY_MOBILE, value).apply()

    /**
     * With no stored balance this returns "0.00" rather than null, the same default that
     * saveSession writes when it gets a null balance.
     */
    var balanceText: String?
        get() = prefs.getString(KEY_BALANCE, "0.00")
        set(value) = prefs.edit().putString(KEY_BALANCE, value).apply()

    var rememberMobile: String?
        get() = prefs.getString(KEY_REMEMBER, null)
        set(value) = prefs.edit().putString(KEY_REMEMBER, value).apply()

    /**
     * The setter trims the value and adds a trailing slash, so saved URLs always end in "/".
     */
    var baseUrl: String
        get() {
            // Release builds always use the build's API URL (never a saved LAN/emulator one).
            if (!BuildConfig.DEBUG) {
                return ensureSlash(BuildConfig.API_BASE_URL.ifBlank { LIVE_API_BASE })
            }
            // Only debug builds reach this point; a missing or whitespace-only saved value counts
            // as empty and falls back to the build URL or LIVE_API_BASE.
            val saved = prefs.getString(KEY_BASE, null)?.trim().orEmpty()
            if (saved.isEmpty()) {
                return ensureSlash(BuildConfig.API_BASE_URL.ifBlank { LIVE_API_BASE })
            }
            val defaultUrl = BuildConfig.API_BASE_URL.ifBlank { LIVE_API_BASE }
            if (defaultUrl.startsWith("https://") &&
                (saved.contains("192.168.") || saved.contains("10.0.") || saved.contains("127.0.0.1"))
            ) {
                return ensureSlash(defaultUrl)
            }
            return ensureSlash(saved)
        }
        set(value) = prefs.edit().putString(KEY_BASE, ensureSlash(value.trim())).apply()

    /**
     * Rewrites the saved base URL unless it contains the live host and none of the listed local
     * patterns. An empty saved value is always replaced.
     */
    fun ensureLiveBaseUrl() {
        val live = ensureSlash(LIVE_API_BASE)
        val fallback = ensureSlash(BuildConfig.API_BASE_URL.ifBlank { LIVE_API_BASE })
        // Uses the build URL only when it is HTTPS; otherwise it uses LIVE_API_BASE.
        val target = if (fallback.startsWith("https://")) fallback else live
        val saved = prefs.getString(KEY_BASE, null)?.trim().orEmpty()
        if (saved.isEmpty() ||
            saved.contains("192.168.") ||
            saved.contains("10.0.") ||
            saved.contains("127.0.0.1") ||
            saved.contains("localhost") ||
            !saved.contains("sample-host.example")
        ) {
            prefs.edit().putString(KEY_BASE, target).apply()
        }
    }

    /**
     * A blank token counts as logged out, the same as a missing one.
     */
    val isLoggedIn: Boolean get() = !token.isNullOrBlank()

    var biometricLockEnabled: Boolean
        get() = prefs.getBoolean(KEY_BIOMETRIC, false)
        set(value) = prefs.edit().putBoolean(KEY_BIOMETRIC, value).apply()

    /**
     * Unlike the other flags this one is on by default until it is turned off.
     */
    var betFeedbackEnabled: Boolean
        get() = prefs.getBoolean(KEY_BET_FEEDBACK, true)
        set(value) = prefs.edit().putBoolean(KEY_BET_FEEDBACK, value).apply()

    /** Language code, "en" by default. */
    var appLanguage: String
        get() = prefs.getString(KEY_LANG, "en") ?: "en"
        set(value) = prefs.edit().putString(KEY_LANG, value).apply()

    /** User has picked a language at least once. */
    var languageSelected: Boolean
        get() = prefs.getBoolean(KEY_LANG_PICKED, false)
        set(value) = prefs.edit().putBoolean(KEY_LANG_PICKED, value).apply()

    var notifPermissionAsked: Boolean
        get() = prefs.getBoolean(KEY_NOTIF_ASKED, false)
        set(value) = prefs.edit().putBoolean(KEY_NOTIF_ASKED, value).apply()

    /**
     * Epoch milliseconds; 0 means no snooze has been recorded, so the time check in
     * shouldPromptOptionalUpdate passes.
     */
    var updateSnoozeUntil: Long
        get() = prefs.getLong(KEY_UPD_SNOOZE, 0L)
        set(value) = prefs.edit().putLong(KEY_UPD_SNOOZE, value).apply()

    var updateSnoozedForCode: Int
        get() = prefs.getInt(KEY_UPD_SNOOZE_CODE, 0)
        set(value) = prefs.edit().putInt(KEY_UPD_SNOOZE_CODE, value).apply()

    /** Snooze an optional update for 24h, tied to a specific version. */
    fun snoozeOptionalUpdate(latestCode: Int) {
        updateSnoozedForCode = latestCode
        // 24 × 60 × 60 × 1000 = 86,400,000 ms from now, computed in Long so it cannot overflow
        // Int.
        updateSnoozeUntil = System.currentTimeMillis() + (24 * 60 * 60 * 1000L)
    }

    /**
     * Decide whether an update should be offered. Always true when forced; otherwise shows
     * for a version newer than the snoozed one, or once the snooze has expired.
     */
    fun shouldPromptOptionalUpdate(latestCode: Int, force: Boolean): Boolean {
        if (force) return true
        // A zero or negative version code never prompts unless the update is forced.
        if (latestCode <= 0) return false
        // Example: snoozed code 42. Latest 43 prompts at once, while latest 42 waits until
        // updateSnoozeUntil has passed. With nothing stored the code is 0, so any positive version
        // prompts.
        if (latestCode > updateSnoozedForCode) return true       // brand-new version → prompt now
        return System.currentTimeMillis() >= updateSnoozeUntil   // same version: only after 24h
    }

    /**
     * In SharedPreferences, putString with null removes the key, so a null name or mobile clears
     * the old value rather than keeping it.
     */
    fun saveSession(token: String, name: String?, mobile: String?, balance: String?) {
        prefs.edit()
            .putString(KEY_TOKEN, token)
            .putString(KEY_NAME, name)
            .putString(KEY_MOBILE, mobile)
            .putString(KEY_BALANCE, balance ?: "0.00")
            .apply()
    }

    /**
     * Besides the URL and language, the remembered mobile, notification, feedback and
     * update-snooze keys are also left untouched.
     */
    fun clearSession() {
        // Keep api_base_url + language. Reset biometric lock on logout so the next login
        // must re-verify.
        prefs.edit()
            .remove(KEY_TOKEN)
            .remove(KEY_NAME)
            .remove(KEY_MOBILE)
            .remove(KEY_BALANCE)
            .putBoolean(KEY_BIOMETRIC, false)
            .apply()
    }

    private fun ensureSlash(url: String) = if (url.endsWith("/")) url else "$url/"

    companion object {
        private const val PREFS = "alrotra_prefs"
        const val LIVE_API_BASE = "https://api.sample-host.example/"
        private const val KEY_TOKEN = "token"
        private const val KEY_NAME = "name"
        private const val KEY_MOBILE = "mobile"
        private const val KEY_BALANCE = "balance"
        private const val KEY_REMEMBER = "remember_mobile"
        private const val KEY_BASE = "api_base_url"
        private const val KEY_BIOMETRIC = "biometric_lock"
        private const val KEY_BET_FEEDBACK = "bet_feedback"
        private const val KEY_LANG = "app_language"
        private const val KEY_LANG_PICKED = "language_selected"
        private const val KEY_NOTIF_ASKED = "notif_permission_asked"
        private const val KEY_UPD_SNOOZE = "update_snooze_until"
        private const val KEY_UPD_SNOOZE_CODE = "update_snooze_code"
    }
}
