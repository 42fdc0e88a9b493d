package com.alrotra.app

import android.app.Application
import com.alrotra.app.data.prefs.AppPrefs
import com.alrotra.app.ui.machine.PosPrinter

/** The application: holds the settings store and readies the printer for every screen. */
class VardhanApp : Application() {
    lateinit var prefs: AppPrefs
        private set

    override fun onCreate() {
        super.onCreate()
        // Assigned first because instance is lateinit: reading it before this line throws.
        instance = this
        prefs = AppPrefs(this)
        PosPrinter.init(this)
    }

    companion object {
        /**
         * Renames the property getter to instanceRef, or it would clash on the JVM with
         * getInstance() below.
         */
        @get:JvmName("instanceRef")
        lateinit var instance: VardhanApp
            private set

        fun getInstance(): VardhanApp = instance
    }
}
