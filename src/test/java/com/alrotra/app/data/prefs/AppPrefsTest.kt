/*
 * Robolectric tests of AppPrefs reached through VardhanApp.instance.prefs. They cover which values
 * clearSession wipes and which it keeps, how baseUrl is normalised and when it falls back to
 * LIVE_API_BASE, and when shouldPromptOptionalUpdate allows the prompt after a snooze.
 */
package com.alrotra.app.data.prefs

import com.alrotra.app.VardhanApp
import com.alrotra.app.data.prefs.AppPrefs.Companion.LIVE_API_BASE
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AppPrefsTest {
    private val prefs get() = VardhanApp.instance.prefs

    @Test fun sessionSaveAndClear() {
        prefs.saveSession("tok", "Demo Agent", "9810007919", null)
        assertTrue(prefs.isLoggedIn)
        // A null balance is stored as "0.00".
        assertEquals("0.00", prefs.balanceText)
        prefs.rememberMobile = "agent1"
        prefs.baseUrl = "http://localhost:9000"
        prefs.appLanguage = "mr"
        prefs.snoozeOptionalUpdate(7)
        prefs.biometricLockEnabled = true
        prefs.clearSession()
        assertFalse(prefs.isLoggedIn)
        // The elvis chain is null only when name, mobile and token are all null.
        assertNull(prefs.userName ?: prefs.userMobile ?: prefs.token)
        // The biometric lock is turned off by clearSession, while the remembered name, base URL,
        // language and snooze below survive it.
        assertFalse(prefs.biometricLockEnabled)
        assertEquals("agent1", prefs.rememberMobile)
        // The stored base URL gains a trailing slash.
        assertEquals("http://localhost:9000/", prefs.baseUrl)
        assertEquals("mr", prefs.appLanguage)
        assertEquals(7, prefs.updateSnoozedForCode)
        assertFalse(prefs.shouldPromptOptionalUpdate(7, false))
        // A blank token does not count as logged in, even with a balance present.
        prefs.saveSession("  ", null, null, "5.00")
        assertFalse(prefs.isLoggedIn)
    }

    @Test fun baseUrlRules() {
        assertEquals(LIVE_API_BASE, prefs.baseUrl)
        for (lan in listOf("http://127.0.0.1:8000", "http://192.168.1.5/", "http://10.0.2.2:8000/")) {
            prefs.baseUrl = lan
            // After each of these addresses is set, the getter still returns LIVE_API_BASE; the
            // address serves as the assertion message.
            assertEquals(lan, LIVE_API_BASE, prefs.baseUrl)
        }
        // Surrounding spaces are trimmed and a slash is added, and this localhost address is kept.
        prefs.baseUrl = " http://localhost:8000 "
        assertEquals("http://localhost:8000/", prefs.baseUrl)
        prefs.baseUrl = "https://other.example/api/"
        assertEquals("https://other.example/api/", prefs.baseUrl)
        // ensureLiveBaseUrl puts LIVE_API_BASE back in place of the custom URL.
        prefs.ensureLiveBaseUrl()
        assertEquals(LIVE_API_BASE, prefs.baseUrl)
    }

    @Test fun optionalUpdateSnooze() {
        prefs.snoozeOptionalUpdate(5)
        // force=true prompts even for the snoozed code.
        assertTrue(prefs.shouldPromptOptionalUpdate(5, force = true))
        // A code of zero or below never prompts.
        assertFalse(prefs.shouldPromptOptionalUpdate(0, false))
        assertFalse(prefs.shouldPromptOptionalUpdate(-3, false))
        // A higher code prompts, while the snoozed code itself does not while the snooze lasts.
        assertTrue(prefs.shouldPromptOptionalUpdate(6, false))
        assertFalse(prefs.shouldPromptOptionalUpdate(5, false))
        // Moving the snooze end into the past lets code 5 prompt again.
        prefs.updateSnoozeUntil = System.currentTimeMillis() - 1
        assertTrue(prefs.shouldPromptOptionalUpdate(5, false))
    }
}
