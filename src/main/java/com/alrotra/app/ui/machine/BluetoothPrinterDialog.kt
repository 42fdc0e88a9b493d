/*
 * Guides the user through Bluetooth permission checks to picking a paired thermal printer, using
 * toasts and alert dialogs worded in Marathi with some English. show() stops at the first gate
 * that fails, in this order: runtime permissions, adapter present, adapter enabled, at least one
 * paired printer. Each failure shows a message and returns. When all pass, it lists the paired
 * printers with the stored choice marked, then saves the tapped device and passes it to the
 * optional callback.
 */
package com.alrotra.app.ui.machine

import android.Manifest
import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.provider.Settings
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat
import com.alrotra.app.util.BluetoothPrinterManager

object BluetoothPrinterDialog {

    /**
     * Request code passed to requestPermissions, so the host Activity's onRequestPermissionsResult
     * can recognise this reply.
     */
    const val REQUEST_BT_PERMS = 2099

    /**
     * Returns true only if the permissions for this API level are already granted. Otherwise it
     * starts a request and returns false without waiting for the answer.
     */
    fun checkAndRequestPermissions(activity: Activity): Boolean {
        // From API 31 (S), both BLUETOOTH_CONNECT and BLUETOOTH_SCAN must be granted.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            val hasConnect = ActivityCompat.checkSelfPermission(activity, Manifest.permission.BLUETOOTH_CONNECT) == PackageManager.PERMISSION_GRANTED
            val hasScan = ActivityCompat.checkSelfPermission(activity, Manifest.permission.BLUETOOTH_SCAN) == PackageManager.PERMISSION_GRANTED
            if (!hasConnect || !hasScan) {
                ActivityCompat.requestPermissions(activity, arrayOf(
                    Manifest.permission.BLUETOOTH_CONNECT,
                    Manifest.permission.BLUETOOTH_SCAN
                ), REQUEST_BT_PERMS)
                false
            } else {
                true
            }
        } else {
            // Below API 31 only BLUETOOTH is checked, but the request also asks for
            // BLUETOOTH_ADMIN and fine location.
            val hasBt = ActivityCompat.checkSelfPermission(activity, Manifest.permission.BLUETOOTH) == PackageManager.PERMISSION_GRANTED
            if (!hasBt) {
                ActivityCompat.requestPermissions(activity, arrayOf(
                    Manifest.permission.BLUETOOTH,
                    Manifest.permission.BLUETOOTH_ADMIN,
                    Manifest.permission.ACCESS_FINE_LOCATION
                ), REQUEST_BT_PERMS)
                false
            } else {
                true
            }
        }
    }

    fun show(activity: Activity, onPrinterSelected: ((BluetoothDevice) -> Unit)? = null) {
        // A false result means a permission prompt is now showing, so the printer list appears
        // only on a later call to show() after the grant.
        if (!checkAndRequestPermissions(activity)) {
            Toast.makeText(activity, "कृपया ब्लूटूथ परमिशन मंजूर करा (Please grant Bluetooth permission)", Toast.LENGTH_LONG).show()
            return
        }

        // getDefaultAdapter returns null on devices without Bluetooth hardware.
        val adapter = BluetoothAdapter.getDefaultAdapter()
        if (adapter == null) {
            AlertDialog.Builder(activity)
                .setTitle("Bluetooth Unavailable")
                .setMessage("या फोनमध्ये ब्लूटूथ उपलब्ध नाही.")
                .setPositiveButton("OK", null)
                .show()
            return
        }

        // Bluetooth is not switched on here; the dialog only opens the system Bluetooth settings.
        if (!adapter.isEnabled) {
            AlertDialog.Builder(activity)
                .setTitle("Bluetooth चालू करा (Enable Bluetooth)")
                .setMessage("प्रिंटर कनेक्ट करण्यासाठी कृपया फोनचे ब्लूटूथ चालू करा.")
                .setPositiveButton("Bluetooth Settings") { _, _ ->
                    activity.startActivity(Intent(Settings.ACTION_BLUETOOTH_SETTINGS))
                }
                .setNegativeButton("रद्द करा", null)
                .show()
            return
        }

        val pairedList = BluetoothPrinterManager.getPairedPrinters(activity)
        val selectedMac = BluetoothPrinterManager.getSelectedPrinterMac(activity)

        if (pairedList.isEmpty()) {
            AlertDialog.Builder(activity)
                .setTitle("कोणताही ब्लूटूथ प्रिंटर जोडलेला नाही")
                .setMessage("कृपया आधी तुमच्या फोनच्या Bluetooth Settings मध्ये जाऊन थर्मल प्रिंटर Pair (जोडा) करा.")
                .setPositiveButton("Bluetooth Settings उघडा") { _, _ ->
                    activity.startActivity(Intent(Settings.ACTION_BLUETOOTH_SETTINGS))
                }
                .setNegativeButton("रद्द करा", null)
                .show()
            return
        }

        // Labels keep pairedList order, so the index in the click handler maps back to the same
        // device. The stored MAC is compared ignoring case.
        val names = pairedList.map { device ->
            val name = device.name ?: "Unknown Device"
            val isCurrent = device.address.equals(selectedMac, ignoreCase = true)
            if (isCurrent) "✓ $name (${device.address}) [सध्या निवडलेला]" else "$name (${device.address})"
        }.toTypedArray()

        AlertDialog.Builder(activity)
            .setTitle("🖨 ब्लूटूथ थर्मल प्रिंटर निवडा")
            .setItems(names) { _, which ->
                val selectedDevice = pairedList[which]
                BluetoothPrinterManager.setSelectedPrinter(activity, selectedDevice)
                Toast.makeText(activity, "प्रिंटर निवडला: ${selectedDevice.name ?: selectedDevice.address}", Toast.LENGTH_SHORT).show()
                onPrinterSelected?.invoke(selectedDevice)
            }
            .setNeutralButton("🧪 टेस्ट प्रिंट (Test Print)") { _, _ ->
                Toast.makeText(activity, "टेस्ट प्रिंट पाठवत आहे...", Toast.LENGTH_SHORT).show()
                // printTestReceipt receives only the activity, not a row from this list. Its
                // callback shows either the success value or the error message.
                BluetoothPrinterManager.printTestReceipt(activity) { res ->
                    if (res.isSuccess) {
                        Toast.makeText(activity, "✓ टेस्ट प्रिंट यशस्वी (${res.getOrNull()})", Toast.LENGTH_LONG).show()
                    }
                    res.exceptionOrNull()?.let {
                        Toast.makeText(activity, "त्रुटी: ${it.message}", Toast.LENGTH_LONG).show()
                    }
                }
            }
            .setNegativeButton("रद्द करा", null)
            .show()
    }
}
