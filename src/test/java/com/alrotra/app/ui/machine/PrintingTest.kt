/*
 * Robolectric tests of receipt printing, run with native graphics so bitmaps really draw and hold
 * pixels. They cover ChittiBitmap sizes, BluetoothPrinterManager's ESC/POS raster encoding,
 * PosPrinter's route to a paired Bluetooth printer, the slip screen's print status and printer
 * picker, and BitmapPrintAdapter's layout. Bluetooth is faked through shadows. pair() grants
 * permissions, enables the adapter and bonds named devices. plug() installs a fresh socket whose
 * output goes into sent, so tests compare exact byte streams. plug() must be called again before
 * every further print, because a print closes the socket.
 */
package com.alrotra.app.ui.machine

import android.Manifest.permission.BLUETOOTH_CONNECT
import android.Manifest.permission.BLUETOOTH_SCAN
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.content.DialogInterface
import android.graphics.Bitmap
import android.graphics.Color
import android.os.CancellationSignal
import android.print.PrintDocumentAdapter
import android.print.PrintDocumentInfo
import android.provider.Settings
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.alrotra.app.R
import com.alrotra.app.ServerTest
import com.alrotra.app.text
import com.alrotra.app.data.model.MachineLine
import com.alrotra.app.data.model.MachineReceipt
import com.alrotra.app.util.BluetoothPrinterManager
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowBluetoothDevice
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import java.io.ByteArrayOutputStream
import java.io.PipedOutputStream
import java.util.UUID

/**
 * Native mode gives real pixel storage, which sameAs and the raster checks depend on.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PrintingTest : ServerTest() {
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * The bytes every print begins with, before the raster.
     */
    private val init = bytes(0x1B, 0x40, 0x1B, 0x61, 0x01)
    /**
     * The bytes every print ends with, after the raster.
     */
    private val feed = bytes(0x1B, 0x64, 0x04, 0x0A)
    /** What the printers' socket received. */
    private val sent = ByteArrayOutputStream()
    /**
     * Both write paths lock on sent. That is the same monitor ByteArrayOutputStream's own methods
     * use, so bytes written from the printing side and the test's reads do not interleave.
     */
    private val sink = object : PipedOutputStream() {
        override fun write(b: Int) = synchronized(sent) { sent.write(b) }
        override fun write(b: ByteArray, off: Int, len: Int) = synchronized(sent) { sent.write(b, off, len) }
    }

    /**
     * Takes Ints so values above 0x7F can be written. For example, 0xC0 wraps to the byte −64.
     */
    private fun bytes(vararg b: Int) = ByteArray(b.size) { b[it].toByte() }

    /** A fresh socket (the shadow gives one for all devices, and a print closes it) that writes into [sent]. */
    private fun plug() {
        ShadowBluetoothDevice.reset()
        // The address matches the first device pair() creates, which ends in 50.
        shadowOf(BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:50").createRfcommSocketToServiceRecord(UUID.randomUUID())).setOutputStream(sink)
    }

    /** Grants Bluetooth, turns the adapter on and pairs printers named [names]. */
    private fun pair(vararg names: String): List<BluetoothDevice> {
        shadowOf(app).grantPermissions(BLUETOOTH_CONNECT, BLUETOOTH_SCAN)
        val adapter = BluetoothAdapter.getDefaultAdapter()
        shadowOf(adapter).setEnabled(true)
        // Device i gets an address ending in 5i, so the devices are 50, 51, and so on.
        val devices = names.mapIndexed { i, n -> adapter.getRemoteDevice("00:11:22:33:44:5$i").also { shadowOf(it).setName(n) } }
        shadowOf(adapter).setBondedDevices(devices.toSet())
        plug()
        return devices
    }

    /**
     * Line i gets the number (i+1)(i+3), giving "13", "24", "35", each with amount 10.
     */
    private fun receipt(vararg types: String) = MachineReceipt(gameName = "KALYAN", agent = "Ravi",
        bets = types.mapIndexed { i, t -> MachineLine(type = t, number = "${i + 1}${i + 3}", amount = 10.0) })

    private fun printed(bmp: Bitmap): Result<String> {
        var res: Result<String>? = null
        // The callback stores the result, and waitFor polls until it is set.
        PosPrinter.printBitmap(bmp) { res = it }
        return waitFor("print") { res }
    }

    private fun slip(r: MachineReceipt) = Robolectric.buildActivity(MachineSlipActivity::class.java)
        .also { MachineSlipActivity.pending = r }.setup().get()

    private fun status(a: MachineSlipActivity) = a.findViewById<TextView>(R.id.tvPrintStatus)!!.text.toString()

    @Test fun chittiUsesTheRingLayoutOnlyWhenEveryBetIsRingAndGrowsWithTheLines() {
        // ring: 230 + 36 per digit row (2) + 180 + 26 for the agent; standard: 260 + 32 per line + 170
        assertEquals(508, ChittiBitmap.render(receipt("RING", "RING")).height)
        // RING plus SINGLE is not all ring, so the standard layout is used: 260 + 32·2 + 170 =
        // 494.
        assertEquals(494, ChittiBitmap.render(receipt("RING", "SINGLE")).height)
        val three = ChittiBitmap.render(receipt("SINGLE", "JODI", "SP"))
        // Standard layout with three lines: 260 + 96 + 170 = 526.
        assertEquals(526, three.height)
        assertEquals(384, three.width)
        // a jodi-family line prints its own tag, not the plain JODI one
        assertFalse(ChittiBitmap.render(receipt("JODI FAMILY")).sameAs(ChittiBitmap.render(receipt("JODI"))))
    }

    @Test fun rasterHasTheGsV0HeaderAndOneBitPerDarkPixel() {
        // A width of 12 needs two bytes per row, because 8 pixels pack into each byte and the
        // remainder is padded.
        val bmp = Bitmap.createBitmap(12, 300, Bitmap.Config.ARGB_8888)
        bmp.eraseColor(Color.WHITE)
        bmp.setPixel(0, 0, Color.BLACK); bmp.setPixel(1, 0, 0xFF808080.toInt())   // dark grey prints
        bmp.setPixel(2, 0, 0xFFC8C8C8.toInt()); bmp.setPixel(9, 0, Color.BLACK)   // light grey does not
        bmp.setPixel(11, 299, Color.BLACK)
        val out = BluetoothPrinterManager.bitmapToEscPosRaster(bmp, 12)
        assertArrayEquals(bytes(0x1D, 0x76, 0x30, 0x00, 2, 0, 44, 1), out.copyOf(8))   // 2 bytes a row, 300 rows
        assertEquals(8 + 2 * 300, out.size)
        // Pixels are packed leftmost first. Pixels 0 and 1 set bits 7 and 6 (0xC0), pixel 9 sets
        // bit 6 of the second byte (0x40), and the light grey pixel 2 stays clear.
        assertArrayEquals(bytes(0xC0, 0x40, 0, 0), out.copyOfRange(8, 12))
        assertTrue(out.copyOfRange(12, out.size - 2).all { it == 0.toByte() })
        // The last row's pixel 11 is bit 3 of that row's second byte, from the left, which gives
        // 0x10.
        assertArrayEquals(bytes(0x00, 0x10), out.copyOfRange(out.size - 2, out.size))
    }

    @Test fun posPrinterFailsWithoutADriverAndPrintsToThePairedPrinter() {
        val bmp = Bitmap.createBitmap(384, 40, Bitmap.Config.RGB_565).apply { eraseColor(Color.WHITE); setPixel(3, 3, Color.BLACK) }
        // With nothing paired, printing fails with this message.
        assertEquals("No POS printer driver found", printed(bmp).exceptionOrNull()?.message)

        val (printer) = pair("RPP02")
        var test: Result<String>? = null
        BluetoothPrinterManager.printTestReceipt(app) { test = it }      // the only paired printer is taken and kept
        assertEquals("RPP02", waitFor("test print") { test }.getOrThrow())
        assertEquals(printer.address, BluetoothPrinterManager.getSelectedPrinterMac(app))
        val testBytes = sent.toByteArray()
        // 384 pixels make 48 bytes per row, and 4 + 1·256 gives the 260 rows of the test receipt.
        assertArrayEquals(init + bytes(0x1D, 0x76, 0x30, 0x00, 48, 0, 4, 1), testBytes.copyOf(13))   // 384 x 260
        // 13 bytes of init and header, then 48 × 260 raster bytes, then the 4 feed bytes.
        assertEquals(13 + 48 * 260 + 4, testBytes.size)

        // The test print closed the socket, so a new one is installed and the captured bytes are
        // cleared.
        sent.reset(); plug()
        assertEquals("Bluetooth (RPP02)", printed(bmp).getOrThrow())
        // The whole stream is init, then the raster, then the feed.
        assertArrayEquals(init + BluetoothPrinterManager.bitmapToEscPosRaster(bmp) + feed, sent.toByteArray())
    }

    @Test fun slipScreenAfterABetPrintsToThePairedPrinterAndReprints() {
        signIn()
        // The chosen printer is saved before the bet, so the slip screen prints to it without
        // asking.
        BluetoothPrinterManager.setSelectedPrinter(app, pair("RPP02")[0])
        val bet = Robolectric.buildActivity(MachineBetActivity::class.java,
            android.content.Intent().putExtra("game_id", 1).putExtra("game_name", "KALYAN")).setup().get()
        // Fifth cell of the singles grid; its second child is the amount box, which gets 10 typed
        // into it.
        val box = (bet.findViewById<android.widget.GridLayout>(R.id.singleGrid)!!.getChildAt(4) as android.view.ViewGroup).getChildAt(1)
        (box as TextView).text = "10"
        bet.findViewById<View>(R.id.btnAdd)!!.performClick()
        bet.findViewById<View>(R.id.btnSubmit)!!.performClick()
        waitFor("slip screen") { shadowOf(bet).nextStartedActivity }

        // Built without an intent, so the screen reads the receipt the bet screen left in pending.
        val screen = Robolectric.buildActivity(MachineSlipActivity::class.java).setup()
        val a = screen.get()
        // The slip screen prints automatically when it opens.
        assertEquals("Printed on Bluetooth (RPP02)", waitFor("print") { status(a).takeIf { it != "Printing…" } })
        val once = sent.toByteArray()
        // 5 init bytes, an 8-byte header, 48 bytes for each of the 260 + 32 + 170 rows of a
        // one-line chitti, then 4 feed bytes.
        assertEquals(5 + 8 + 48 * (260 + 32 + 170) + 4, once.size)
        assertArrayEquals(init, once.copyOf(5))

        plug()
        a.findViewById<View>(R.id.btnReprint)!!.performClick()
        assertEquals("Printing…", status(a))
        assertEquals("Printed on Bluetooth (RPP02)", waitFor("reprint") { status(a).takeIf { it != "Printing…" } })
        // A reprint sends exactly the same bytes again.
        assertArrayEquals(once + once, sent.toByteArray())

        val again = screen.recreate().get()                 // the same slip again, not printed again
        assertEquals("S.No 1", again.window.decorView.text(R.id.tvSerial))
        assertTrue(status(again) != "Printing…")
    }

    @Test fun printerDialogAsksPermissionOpensSettingsAndSavesTheChosenPrinter() {
        val a = slip(receipt("SINGLE"))
        // No printer is paired yet, so the automatic print fails with this status.
        assertEquals("Print failed: No POS printer driver found", waitFor { status(a).takeIf { it != "Printing…" } })
        val choose = a.findViewById<View>(R.id.btnBtPrinter)!!
        choose.performClick()
        // Bluetooth permission is not granted yet, so the button shows a toast and requests it.
        assertTrue(ShadowToast.getTextOfLatestToast().contains("Please grant Bluetooth permission"))
        assertTrue(BLUETOOTH_CONNECT in shadowOf(a).lastRequestedPermission.requestedPermissions)
        shadowOf(a).clearNextStartedActivities()

        val printers = pair("RPP02", "MTP-II")
        // With the adapter off, the dialog's positive button opens the Bluetooth settings screen.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false)
        choose.performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        ShadowLooper.idleMainLooper()
        assertEquals(Settings.ACTION_BLUETOOTH_SETTINGS, shadowOf(a).nextStartedActivity.action)

        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true)
        choose.performClick()
        val list = (ShadowDialog.getLatestDialog() as AlertDialog).listView
        // Each bonded device is listed as "name (address)", in bonding order.
        assertEquals(printers.map { "${it.name} (${it.address})" }, (0 until list.adapter.count).map { list.adapter.getItem(it).toString() })
        // Choosing the second entry saves its MAC, and the status names that printer.
        list.performItemClick(list.adapter.getView(1, null, list), 1, 1)
        assertEquals(printers[1].address, BluetoothPrinterManager.getSelectedPrinterMac(app))
        assertEquals("Printer: MTP-II", status(a))
    }

    @Test fun printAdapterLaysTheBitmapOutAsOnePage() {
        // onWrite's PdfDocument has no implementation under Robolectric (its native document is never made).
        val adapter = BitmapPrintAdapter(Bitmap.createBitmap(200, 300, Bitmap.Config.ARGB_8888))
        var info: PrintDocumentInfo? = null
        var cancelled = false
        val callback = object : PrintDocumentAdapter.LayoutResultCallback() {
            override fun onLayoutFinished(i: PrintDocumentInfo, changed: Boolean) { info = i }
            override fun onLayoutCancelled() { cancelled = true }
        }
        // An already-cancelled signal ends layout through onLayoutCancelled, with no info
        // delivered.
        adapter.onLayout(null, null, CancellationSignal().apply { cancel() }, callback, null)
        assertTrue(cancelled && info == null)
        adapter.onLayout(null, null, null, callback, null)
        // The bitmap is laid out as a single page.
        assertEquals(1, info!!.pageCount)
    }
}
