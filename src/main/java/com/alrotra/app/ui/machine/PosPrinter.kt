package com.alrotra.app.ui.machine

import android.content.Context
import android.graphics.Bitmap
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.util.Log
import com.alrotra.app.util.BluetoothPrinterManager

/**
 * Detects the thermal-printer driver available on the device
 * and forwards a Bitmap to it. Vendor SDKs are reached reflectively, so the
 * app still loads on a device that has none of them.
 *
 * Usage:
 *   PosPrinter.printBitmap(bmp) { result -> ... }
 */
object PosPrinter {

    private const val TAG = "PosPrinter"
    private const val PAGE_WIDTH = 384        // px

    @Volatile private var appContext: Context? = null

    /**
     * One dedicated thread runs print jobs one at a time. The blocking waits in the drivers (up to
     * 8 s for Bluetooth, 5 s for the Sunmi bind) happen here and never on the main thread.
     */
    private val printerThread = HandlerThread("PosPrinter").apply { start() }
    private val handler = Handler(printerThread.looper)
    private val main = Handler(Looper.getMainLooper())

    fun init(ctx: Context) { appContext = ctx.applicationContext }

    /** True if any printer driver was found at runtime. */
    fun isAvailable(): Boolean = findDriver() != null

    /** Name of the detected printer driver, or "none". */
    fun driverName(): String = findDriver()?.first ?: "none"

    /** Print the bitmap. onDone is called on the main thread.
     *  Result.success(driverName) or Result.failure(throwable). */
    fun printBitmap(bmp: Bitmap, onDone: (Result<String>) -> Unit) {
        // This failure is reported before anything is posted, so onDone runs on the calling
        // thread, not via the main handler.
        val ctx = appContext ?: run { onDone(Result.failure(IllegalStateException("Printer not initialised"))); return }
        handler.post {
            try {
                // The driver is chosen on the printer thread at print time, not at init, so a
                // Bluetooth printer configured later is still used.
                val (name, doPrint) = findDriver()
                    ?: throw IllegalStateException("No POS printer driver found")
                val scaled = scale(bmp)
                doPrint(scaled)
                // Recycle only a bitmap that scale created; the caller keeps ownership of bmp.
                if (scaled !== bmp) scaled.recycle()
                main.post { onDone(Result.success(name)) }
            } catch (t: Throwable) {
                Log.e(TAG, "print failed", t)
                main.post { onDone(Result.failure(t)) }
            }
        }
    }

    // ─── helpers ───────────────────────────────────────────────────────────

    /** Resize to the printer's logical page width, keeping the aspect ratio. */
    private fun scale(src: Bitmap): Bitmap {
        // Flatten transparency onto a white background.
        val flat = if (src.hasAlpha()) {
            // RGB_565 has no alpha channel and uses half the memory of ARGB_8888.
            val c = Bitmap.createBitmap(src.width, src.height, Bitmap.Config.RGB_565)
            val cv = android.graphics.Canvas(c)
            cv.drawColor(android.graphics.Color.WHITE)
            cv.drawBitmap(src, 0f, 0f, null)
            c
        } else src
        // flat may still be src here; the identity check in printBitmap decides whether to recycle
        // it.
        if (flat.width == PAGE_WIDTH) return flat
        val ratio = PAGE_WIDTH.toFloat() / flat.width
        // Example: 576x800 gives ratio 0.6667 and h = 533 (800 * 384 / 576 = 533.3, truncated).
        // The floor of 1 keeps a very flat image from asking for a zero height.
        val h = (flat.height * ratio).toInt().coerceAtLeast(1)
        val out = Bitmap.createScaledBitmap(flat, PAGE_WIDTH, h, true)
        // flat is freed only when it is our RGB_565 copy and scaling returned a different bitmap.
        if (out !== flat && flat !== src) flat.recycle()
        return out
    }

    /** Returns (driverName, doPrint lambda) for the first driver we can use. */
    private fun findDriver(): Pair<String, (Bitmap) -> Unit>? {
        // The order sets priority: the first SDK found wins, and Bluetooth is tried only if none
        // match. Detection runs on every call, so the result follows the current device and
        // Bluetooth setup.
        if (isCloudPos()) return "cloudpos" to this::printCloudPos
        if (isUrovo())    return "urovo"    to this::printUrovo
        if (isTelpo())    return "telpo"    to this::printTelpo
        if (isSunmi())    return "sunmi"    to this::printSunmi

        // Fallback: a Bluetooth printer configured through
        // BluetoothPrinterManager. Only used if no native POS SDK matched above.
        val ctx = appContext
        // If init was never called, appContext is null and Bluetooth is never chosen.
        if (ctx != null && BluetoothPrinterManager.isConfigured(ctx)) {
            val printerName = BluetoothPrinterManager.getSelectedPrinterName(ctx) ?: "Bluetooth Printer"
            return "Bluetooth ($printerName)" to { b: Bitmap -> printBluetooth(ctx, b) }
        }
        return null
    }

    /** Synchronously bridge BluetoothPrinterManager's async callback into
     *  the synchronous contract PosPrinter drivers expect. Blocks the
     *  printer thread up to 8 seconds. */
    private fun printBluetooth(ctx: Context, bmp: Bitmap) {
        var ok = false
        var err: Throwable? = null
        val lock = Object()
        // The callback may run on another thread, so it writes ok and err under the same lock the
        // waiter holds. notifyAll then ends the wait early.
        BluetoothPrinterManager.printBitmap(ctx, bmp) { r ->
            synchronized(lock) {
                ok = r.isSuccess
                err = r.exceptionOrNull()
                lock.notifyAll()
            }
        }
        synchronized(lock) {
            val deadline = System.currentTimeMillis() + 8_000
            // Both flags are re-checked after every wake, because wait can return on its 200 ms
            // timeout or spuriously. The deadline caps the total wait at 8 s however often the
            // thread wakes.
            while (!(ok || err != null) && System.currentTimeMillis() < deadline) {
                lock.wait(200)
            }
        }
        err?.let { throw it }
        // If neither flag is set here, the deadline passed before the callback ran.
        if (!ok && err == null) throw IllegalStateException("Bluetooth print timeout")
    }

    // ─── CloudPOS ────────────────────────────────────────────────────────
    //
    // Uses
    //   com.cloudpos.POSTerminal.getInstance(ctx).getDevice("cloudpos.device.printer")
    // and the returned object's open(), printBitmap(Bitmap), feedLine(int),
    // close() — all called reflectively so the app classloads on a
    // device that lacks the SDK.
    private fun isCloudPos(): Boolean =
        try { Class.forName("com.cloudpos.POSTerminal"); true } catch (_: Throwable) { false }

    private fun printCloudPos(bmp: Bitmap) {
        val ctx = appContext!!
        val posCls  = Class.forName("com.cloudpos.POSTerminal")
        val printCls = Class.forName("com.cloudpos.printer.Printer")
        val term = posCls.getMethod("getInstance", Context::class.java).invoke(null, ctx)
        val prn  = posCls.getMethod("getDevice", String::class.java)
            .invoke(term, "cloudpos.device.printer")
            ?: throw IllegalStateException("CloudPOS printer null")

        try {
            printCls.getMethod("open").invoke(prn)
            // A failing init is ignored; open and printBitmap must succeed.
            try { printCls.getMethod("init").invoke(prn) } catch (_: Throwable) { /* optional */ }
            printCls.getMethod("printBitmap", Bitmap::class.java).invoke(prn, bmp)
        } catch (t: Throwable) {
            // Close the device before propagating the failure.
            try { printCls.getMethod("close").invoke(prn) } catch (_: Throwable) {}
            // Rethrow the original error; the feed, flush and close steps below run only after a
            // successful print.
            throw t
        }
        // Feed a few lines, flush and close.
        try { printCls.getMethod("feedLine", Int::class.javaPrimitiveType).invoke(prn, 4) } catch (_: Throwable) {}
        try { printCls.getMethod("flush").invoke(prn) } catch (_: Throwable) {}
        try { printCls.getMethod("close").invoke(prn) } catch (_: Throwable) {}
    }

    // ─── Urovo ───────────────────────────────────────────────────────────
    private fun isUrovo(): Boolean =
        try { Class.forName("android.device.PrinterManager"); true } catch (_: Throwable) { false }

    private fun printUrovo(bmp: Bitmap) {
        val cls = Class.forName("android.device.PrinterManager")
        val mgr = cls.getDeclaredConstructor().newInstance()
        try {
            cls.getMethod("open").invoke(mgr)
            cls.getMethod("setupPage", Int::class.java, Int::class.java)
                .invoke(mgr, PAGE_WIDTH, bmp.height + 80)
            cls.getMethod("clearPage").invoke(mgr)
            cls.getMethod("drawBitmap",
                Bitmap::class.java, Int::class.java, Int::class.java)
                .invoke(mgr, bmp, 0, 0)
            cls.getMethod("printPage", Int::class.java).invoke(mgr, 0)
            cls.getMethod("paperFeed", Int::class.java).invoke(mgr, 40)
        } finally {
            try { cls.getMethod("close").invoke(mgr) } catch (_: Throwable) {}
        }
    }

    // ─── Telpo ───────────────────────────────────────────────────────────
    private fun isTelpo(): Boolean =
        try { Class.forName("com.telpo.tps550.api.printer.UsbThermalPrinter"); true } catch (_: Throwable) { false }

    private fun printTelpo(bmp: Bitmap) {
        val cls = Class.forName("com.telpo.tps550.api.printer.UsbThermalPrinter")
        val ctor = cls.getConstructor(Context::class.java)
        val printer = ctor.newInstance(appContext)
        try {
            cls.getMethod("start").invoke(printer)
            cls.getMethod("reset").invoke(printer)
            cls.getMethod("printLogo",
                Bitmap::class.java, Boolean::class.java)
                .invoke(printer, bmp, false)
            cls.getMethod("walkPaper", Int::class.java).invoke(printer, 30)
        } finally {
            try { cls.getMethod("stop").invoke(printer) } catch (_: Throwable) {}
        }
    }

    // ─── Sunmi ───────────────────────────────────────────────────────────
    // Sunmi uses a bound AIDL service. We bind to the
    // "woyou.aidlservice.jiuiv5" package, send the bitmap as a raw binder
    // transaction, unbind.
    private fun isSunmi(): Boolean {
        val ctx = appContext ?: return false
        val intent = android.content.Intent().apply {
            setPackage("woyou.aidlservice.jiuiv5")
            action = "woyou.aidlservice.jiuiv5.IWoyouService"
        }
        // This only checks that the service is installed; no bind happens during detection.
        val list = ctx.packageManager.queryIntentServices(intent, 0)
        return list.isNotEmpty()
    }

    private fun printSunmi(bmp: Bitmap) {
        val ctx = appContext!!
        val intent = android.content.Intent().apply {
            setPackage("woyou.aidlservice.jiuiv5")
            action = "woyou.aidlservice.jiuiv5.IWoyouService"
        }
        // Bind synchronously via ServiceConnection
        var service: android.os.IBinder? = null
        val lock = Object()
        val conn = object : android.content.ServiceConnection {
            override fun onServiceConnected(name: android.content.ComponentName?, s: android.os.IBinder?) {
                synchronized(lock) { service = s; lock.notifyAll() }
            }
            override fun onServiceDisconnected(name: android.content.ComponentName?) {}
        }
        ctx.bindService(intent, conn, Context.BIND_AUTO_CREATE)
        // The wait runs on the printer thread, so onServiceConnected, delivered on the main
        // thread, can still run and wake it.
        synchronized(lock) {
            val deadline = System.currentTimeMillis() + 5000
            while (service == null && System.currentTimeMillis() < deadline) {
                lock.wait(300)
            }
        }
        val binder = service ?: run {
            try { ctx.unbindService(conn) } catch (_: Throwable) {}
            throw IllegalStateException("Sunmi bind timeout")
        }

        // Calling printBitmap via raw binder transaction.
        val data = android.os.Parcel.obtain()
        val reply = android.os.Parcel.obtain()
        try {
            val interfaceToken = binder.interfaceDescriptor ?: "woyou.aidlservice.jiuiv5.IWoyouService"
            data.writeInterfaceToken(interfaceToken)
            data.writeInt(1)                         // "not null bitmap"
            bmp.writeToParcel(data, 0)
            data.writeStrongBinder(null)             // callback
            // Transaction code 12: bitmap followed by a null callback
            binder.transact(12, data, reply, 0)
            // Rethrows, as a local exception, any exception the service wrote into the reply.
            reply.readException()
        } finally {
            data.recycle()
            reply.recycle()
            try { ctx.unbindService(conn) } catch (_: Throwable) {}
        }
    }
}
