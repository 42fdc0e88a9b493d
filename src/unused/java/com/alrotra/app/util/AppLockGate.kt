/*
 * Decides when to show the biometric lock screen over the app. install must be called once with
 * the Application so process and activity callbacks arrive. When the whole process stops with the
 * lock enabled and a user logged in, onStop clears the unlocked state; the next eligible activity
 * resume then starts BiometricLockActivity. markUnlocked restores the unlocked state, and an
 * active payment suppression window skips these checks until it expires or is cleared.
 */
package com.alrotra.app.util

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import com.alrotra.app.VardhanApp
import com.alrotra.app.ui.lock.BiometricLockActivity
import com.alrotra.app.ui.splash.SplashActivity

object AppLockGate : DefaultLifecycleObserver, Application.ActivityLifecycleCallbacks {

    @Volatile private var wentBackground = false
    @Volatile private var unlocked = false
    @Volatile private var launchingLock = false
    /**
     * Wall-clock time in milliseconds; 0 means no suppression, since the current time is always
     * later.
     */
    @Volatile private var lockSuppressedUntil: Long = 0L

    fun install(app: Application) {
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)
        app.registerActivityLifecycleCallbacks(this)
    }

    /** Pause app lock for the given duration while payment checkout is in progress. */
    fun suppressLockForPayment(durationMs: Long = 5 * 60_000L) {
        // With the default, a call at time t suppresses until t + 300000 ms.
        lockSuppressedUntil = System.currentTimeMillis() + durationMs
        // Setting unlocked means the lock does not appear the moment the window ends unless the
        // app goes to the background again.
        unlocked = true
        wentBackground = false
        launchingLock = false
    }

    fun clearPaymentLockSuppression() {
        lockSuppressedUntil = 0L
    }

    fun isLockSuppressed(): Boolean = System.currentTimeMillis() < lockSuppressedUntil

    fun markUnlocked() {
        unlocked = true
        wentBackground = false
        launchingLock = false
    }

    fun markLocked() {
        // During a payment window this call is ignored, so checkout cannot trigger a lock.
        if (!isLockSuppressed()) unlocked = false
    }

    fun needsUnlock(): Boolean {
        if (isLockSuppressed()) return false
        val prefs = VardhanApp.instance.prefs
        if (!prefs.isLoggedIn() || !prefs.biometricLockEnabled) return false
        return !unlocked
    }

    override fun onStart(owner: LifecycleOwner) = Unit

    override fun onStop(owner: LifecycleOwner) {
        if (isLockSuppressed()) return
        val prefs = VardhanApp.instance.prefs
        if (prefs.biometricLockEnabled && prefs.isLoggedIn()) {
            wentBackground = true
            unlocked = false
        }
    }

    override fun onActivityResumed(activity: Activity) {
        if (isLockSuppressed()) return
        if (activity is BiometricLockActivity || activity is SplashActivity) return
        // Matching is by substring of the class name, so any activity whose name contains these
        // strings is skipped.
        if (activity.javaClass.name.contains("LoginActivity")) return
        if (activity.javaClass.name.contains("IMBPaymentActivity")) return
        // launchingLock stops each later resume from starting another lock screen; it stays set
        // until markUnlocked or suppressLockForPayment clears it.
        if (!needsUnlock() || launchingLock) return
        launchingLock = true
        activity.startActivity(
            Intent(activity, BiometricLockActivity::class.java).addFlags(
                Intent.FLAG_ACTIVITY_SINGLE_TOP or
                    Intent.FLAG_ACTIVITY_REORDER_TO_FRONT,
            ),
        )
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) = Unit
    override fun onActivityStarted(activity: Activity) = Unit
    override fun onActivityPaused(activity: Activity) = Unit
    override fun onActivityStopped(activity: Activity) = Unit
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) = Unit
    override fun onActivityDestroyed(activity: Activity) = Unit
}
