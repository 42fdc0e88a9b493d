/*
 * Prints bitmaps on a paired Bluetooth thermal printer over an SPP RFCOMM socket using ESC/POS
 * commands. The chosen printer is remembered by MAC address and name in private SharedPreferences.
 * getSelectedPrinter maps that MAC back onto the currently bonded devices, so it resolves only
 * while permission is granted and Bluetooth is on. printBitmap runs a whole job on a new thread:
 * it resolves the device, connects through connectSocket, streams the raster built by
 * bitmapToEscPosRaster and reports success or failure on the main looper. printTestReceipt sends a
 * drawn test bitmap through the same path.
 */
package com.alrotra.app.util

import android.Manifest
import android.annotation.SuppressLint
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothSocket
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.util.Log
import androidx.core.content.ContextCompat
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.UUID

/**
 * Bluetooth (SPP / RFCOMM) ESC/POS printing for phone-paired Bluetooth printers.
 */
object BluetoothPrinterManager {

    private const val TAG = "BluetoothPrinter"
    private const val PREFS_NAME = "bt_printer_prefs"
    private const val KEY_PRINTER_MAC = "selected_printer_mac"
    private const val KEY_PRINTER_NAME = "selected_printer_name"

    /**
     * Standard Serial Port Profile service UUID, used for the first RFCOMM connection attempt.
     */
    private val SPP_UUID: UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB")

    /**
     * The print thread posts its callbacks through this handler, so onComplete always runs on the
     * main thread.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    fun hasBluetoothPermission(context: Context): Boolean {
        // From Android 12 (API 31) the runtime BLUETOOTH_CONNECT permission is checked. Older
        // versions check the install-time BLUETOOTH permission.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            ContextCompat.checkSelfPermission(
                context, Manifest.permission.BLUETOOTH_CONNECT
            ) == PackageManager.PERMISSION_GRANTED
        } else {
            ContextCompat.checkSelfPermission(
                context, Manifest.permission.BLUETOOTH
            ) == PackageManager.PERMISSION_GRANTED
        }
    }

    fun isBluetoothEnabled(): Boolean {
        val adapter = BluetoothAdapter.getDefaultAdapter() ?: return false
        return adapter.isEnabled
    }

    /** Returns bonded (paired) devices. */
    @SuppressLint("MissingPermission")
    fun getPairedPrinters(context: Context): List<BluetoothDevice> {
        // Returns every bonded device, not just printers, since nothing filters by device class.
        // Missing permission, no adapter, disabled Bluetooth or a null bonded set each give an
        // empty list.
        if (!hasBluetoothPermission(context)) return emptyList()
        val adapter = BluetoothAdapter.getDefaultAdapter() ?: return emptyList()
        if (!adapter.isEnabled) return emptyList()
        val bonded = adapter.bondedDevices ?: return emptyList()
        return bonded.toList()
    }

    fun getSelectedPrinterMac(context: Context): String? =
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
            .getString(KEY_PRINTER_MAC, null)

    fun getSelectedPrinterName(context: Context): String? =
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
            .getString(KEY_PRINTER_NAME, null)

    @SuppressLint("MissingPermission")
    fun getSelectedPrinter(context: Context): BluetoothDevice? {
        // Returns null when no MAC is stored or when the stored MAC is not in the current bonded
        // list. The address match ignores letter case.
        val mac = getSelectedPrinterMac(context) ?: return null
        return getPairedPrinters(context).firstOrNull {
            it.address.equals(mac, ignoreCase = true)
        }
    }

    @SuppressLint("MissingPermission")
    fun setSelectedPrinter(context: Context, device: BluetoothDevice?) {
        val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        // A null device removes both keys in one edit, so no stale name is left behind.
        if (device == null) {
            prefs.edit().remove(KEY_PRINTER_MAC).remove(KEY_PRINTER_NAME).apply()
        } else {
            // Any Throwable from reading the name, such as a SecurityException without connect
            // permission, falls back to the generic label, so the MAC is still saved.
            val name = try {
                device.name ?: "Bluetooth Printer"
            } catch (_: Throwable) {
                "Bluetooth Printer"
            }
            prefs.edit()
                .putString(KEY_PRINTER_MAC, device.address)
                .putString(KEY_PRINTER_NAME, name)
                .apply()
        }
    }

    /**
     * Only checks that a MAC is stored. If that device is no longer bonded, printBitmap falls back
     * to choosing a device automatically.
     */
    fun isConfigured(context: Context): Boolean = getSelectedPrinterMac(context) != null

    /**
     * Connect over SPP and print bitmap as ESC/POS raster image.
     * @param targetWidth DEFAULT_WIDTH_58MM for 58mm, DEFAULT_WIDTH_80MM for 80mm
     */
    @SuppressLint("MissingPermission")
    fun printBitmap(
        context: Context,
        bitmap: Bitmap,
        targetWidth: Int = DEFAULT_WIDTH_58MM,
        onComplete: (Result<String>) -> Unit
    ) {
        Thread {
            try {
                if (!hasBluetoothPermission(context)) {
                    throw SecurityException("Bluetooth permission not granted. Please allow Bluetooth permission in App Settings.")
                }

                // The saved printer is used when it resolves. Otherwise exactly one bonded device
                // is picked and saved for later calls, while zero or several bonded devices abort
                // with a message meant for the user.
                var device = getSelectedPrinter(context)
                if (device == null) {
                    val pairedPrinters = getPairedPrinters(context)
                    if (pairedPrinters.size == 1) {
                        device = pairedPrinters.first()
                        setSelectedPrinter(context, device)
                    } else if (pairedPrinters.isEmpty()) {
                        throw IllegalStateException("No paired Bluetooth printer found. Please pair your Bluetooth printer in Phone Settings first.")
                    } else {
                        throw IllegalStateException("Multiple Bluetooth printers found. Please select your printer in Bluetooth Settings.")
                    }
                }
                
                // Falls back to the MAC when the name is null or cannot be read. This value is
                // what the success callback receives.
                val printerName = try {
                    device.name ?: device.address
                } catch (_: Throwable) {
                    device.address
                }
                Log.d(TAG, "Connecting to Bluetooth printer: $printerName (${device.address})")

                val socket = connectSocket(device)
                val out = socket.outputStream
                try {
                    // ESC @ resets the printer and ESC a 1 centres the image before the raster
                    // block is sent.
                    out.write(byteArrayOf(0x1B, 0x40))
                    out.write(byteArrayOf(0x1B, 0x61, 0x01))

                    val raster = bitmapToEscPosRaster(bitmap, targetWidth)
                    out.write(raster)

                    // ESC d 4 feeds four lines past the image and a newline follows before the
                    // flush.
                    out.write(byteArrayOf(0x1B, 0x64, 0x04))
                    out.write(byteArrayOf(0x0A))
                    out.flush()

                    // Small delay to ensure bytes are shipped completely before closing socket
                    Thread.sleep(300)
                } finally {
                    // The socket is closed whether or not writing succeeded. A close error is
                    // swallowed so it cannot replace the write outcome.
                    try {
                        socket.close()
                    } catch (_: Throwable) {}
                }

                mainHandler.post { onComplete(Result.success(printerName)) }
            } catch (e: Throwable) {
                // Every failure reaches onComplete as Result.failure: the permission and selection
                // exceptions above as well as any connect or write error.
                Log.e(TAG, "Bluetooth print failed", e)
                mainHandler.post { onComplete(Result.failure(e)) }
            }
        }.start()
    }

    /** Print bundled test receipt to validate printer connectivity */
    fun printTestReceipt(context: Context, onComplete: (Result<String>) -> Unit) {
        // The test receipt is always drawn and sent at the 58mm width.
        val testBmp = createTestBitmap()
        printBitmap(context, testBmp, DEFAULT_WIDTH_58MM, onComplete)
    }

    @SuppressLint("MissingPermission")
    private fun connectSocket(device: BluetoothDevice): BluetoothSocket {
        // Discovery is cancelled first because a running scan slows down RFCOMM connections. A
        // failure to cancel is ignored.
        try {
            BluetoothAdapter.getDefaultAdapter()?.cancelDiscovery()
        } catch (_: Throwable) {}
        var socket: BluetoothSocket? = null
        try {
            socket = device.createRfcommSocketToServiceRecord(SPP_UUID)
            socket.connect()
            return socket
        } catch (e: Throwable) {
            // The failed SPP socket is closed before the reflective createRfcommSocket call on
            // channel 1 is tried.
            try { socket?.close() } catch (_: Throwable) {}
            Log.w(TAG, "Standard SPP connection failed, attempting fallback reflection socket...", e)
            var fallbackSocket: BluetoothSocket? = null
            try {
                val m = device.javaClass.getMethod("createRfcommSocket", Int::class.javaPrimitiveType)
                fallbackSocket = m.invoke(device, 1) as BluetoothSocket
                fallbackSocket.connect()
                return fallbackSocket
            } catch (fallbackErr: Throwable) {
                try { fallbackSocket?.close() } catch (_: Throwable) {}
                // Only the fallback error's message goes into the thrown exception. The first
                // error is only logged.
                throw IllegalStateException(
                    "Failed to connect to ${device.name ?: device.address}. " +
                    "Please check if the printer is ON and paired: ${fallbackErr.localizedMessage}"
                )
            }
        }
    }

    @Throws(IOException::class)
    fun bitmapToEscPosRaster(src: Bitmap, targetWidth: Int = DEFAULT_WIDTH_58MM): ByteArray {
        // Scales to the target width while keeping the aspect ratio, with a height of at least 1.
        // A 768x1000 source at width 384 becomes 384x500.
        val bitmap = if (src.width != targetWidth) {
            val ratio = targetWidth.toFloat() / src.width.toFloat()
            val h = (src.height * ratio).toInt().coerceAtLeast(1)
            Bitmap.createScaledBitmap(src, targetWidth, h, true)
        } else src

        val width = bitmap.width
        val height = bitmap.height
        // Each row packs eight pixels per byte, rounded up: 384 pixels give 48 bytes, and 385 give
        // 49 with the unused low bits left zero.
        val widthBytes = (width + 7) / 8

        // xL/xH carry the bytes per row and yL/yH the row count, each low byte first. A height of
        // 300 is written as 44 then 1.
        val out = ByteArrayOutputStream()
        // GS v 0 m xL xH yL yH
        out.write(
            byteArrayOf(
                0x1D, 0x76, 0x30, 0x00,
                (widthBytes and 0xFF).toByte(),
                ((widthBytes shr 8) and 0xFF).toByte(),
                (height and 0xFF).toByte(),
                ((height shr 8) and 0xFF).toByte()
            )
        )

        // All pixels are read once into a single array, indexed row by row as y * width + x.
        val pixels = IntArray(width * height)
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height)
        for (y in 0 until height) {
            for (xByte in 0 until widthBytes) {
                var b = 0
                for (bit in 0 until 8) {
                    val x = xByte * 8 + bit
                    // Padding positions past the last column stay zero, so they print white.
                    if (x >= width) continue
                    val c = pixels[y * width + x]
                    val r = (c shr 16) and 0xFF
                    val g = (c shr 8) and 0xFF
                    val bl = c and 0xFF
                    // Each pixel is weighted to luminance, and any value below 182 becomes a black
                    // dot. The alpha channel is never read, so transparent pixels print according
                    // to their RGB.
                    val lum = 0.299 * r + 0.587 * g + 0.114 * bl
                    // The leftmost pixel of each group goes in the high bit: bit offset 3 sets
                    // 0x10.
                    if (lum < 182) b = b or (0x80 shr bit)
                }
                out.write(b)
            }
        }

        // Only the scaled copy made here is recycled. The caller's bitmap stays usable.
        if (bitmap !== src) bitmap.recycle()
        return out.toByteArray()
    }

    private fun createTestBitmap(): Bitmap {
        val w = DEFAULT_WIDTH_58MM
        val h = 260
        val bmp = Bitmap.createBitmap(w, h, Bitmap.Config.RGB_565)
        val c = Canvas(bmp)
        c.drawColor(Color.WHITE)

        val pTitle = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = Color.BLACK
            textSize = 28f
            isFakeBoldText = true
            textAlign = Paint.Align.CENTER
        }
        val pBody = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = Color.BLACK
            textSize = 19f
            textAlign = Paint.Align.CENTER
        }
        val pLine = Paint().apply {
            color = Color.BLACK
            strokeWidth = 2f
        }

        // Text baselines step down from y 40 to 224, which stays inside the 260-pixel height.
        var y = 40f
        c.drawText("VARDHAN 111", w / 2f, y, pTitle)
        y += 30f
        c.drawText("BLUETOOTH PRINTER TEST", w / 2f, y, pBody)
        y += 18f
        c.drawLine(10f, y, w - 10f, y, pLine)
        y += 32f
        val dateStr = SimpleDateFormat("dd-MM-yyyy hh:mm a", Locale.getDefault()).format(Date())
        c.drawText("Date: $dateStr", w / 2f, y, pBody)
        y += 28f
        c.drawText("Status: Bluetooth Connected OK", w / 2f, y, pBody)
        y += 28f
        c.drawText("Thermal Print: 58mm / 203 DPI", w / 2f, y, pBody)
        y += 18f
        c.drawLine(10f, y, w - 10f, y, pLine)
        y += 30f
        c.drawText("Ready for Betting Chittis!", w / 2f, y, pBody)

        return bmp
    }

    const val DEFAULT_WIDTH_58MM = 384
    const val DEFAULT_WIDTH_80MM = 576
}
