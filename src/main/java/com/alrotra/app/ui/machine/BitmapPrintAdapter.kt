/*
 * Feeds the Android print framework a document built from one in-memory Bitmap. The framework
 * calls onLayout first to get the document info, then onWrite, which builds the PDF and streams it
 * into the destination file descriptor.
 */
package com.alrotra.app.ui.machine

import android.graphics.Bitmap
import android.graphics.pdf.PdfDocument
import android.os.Bundle
import android.os.CancellationSignal
import android.os.ParcelFileDescriptor
import android.print.PageRange
import android.print.PrintAttributes
import android.print.PrintDocumentAdapter
import android.print.PrintDocumentInfo
import java.io.FileOutputStream

/**
 * Simple PrintDocumentAdapter: renders a single Bitmap into one PDF page.
 */
class BitmapPrintAdapter(private val bmp: Bitmap) : PrintDocumentAdapter() {
    override fun onLayout(
        oldAttributes: PrintAttributes?,
        newAttributes: PrintAttributes?,
        cancellationSignal: CancellationSignal?,
        callback: LayoutResultCallback,
        extras: Bundle?
    ) {
        if (cancellationSignal?.isCanceled == true) {
            callback.onLayoutCancelled(); return
        }
        // Layout ignores the requested paper attributes: the page count is always 1 and the layout
        // is reported as changed on every call.
        val info = PrintDocumentInfo.Builder("chitti.pdf")
            .setContentType(PrintDocumentInfo.CONTENT_TYPE_DOCUMENT)
            .setPageCount(1).build()
        callback.onLayoutFinished(info, true)
    }

    override fun onWrite(
        pages: Array<out PageRange>,
        destination: ParcelFileDescriptor,
        cancellationSignal: CancellationSignal?,
        callback: WriteResultCallback
    ) {
        val doc = PdfDocument()
        // The page takes the bitmap's pixel size as its point size, so a 384x800 bitmap gives a
        // 384x800 page drawn unscaled at the origin.
        val pageInfo = PdfDocument.PageInfo.Builder(bmp.width, bmp.height, 1).create()
        val page = doc.startPage(pageInfo)
        page.canvas.drawBitmap(bmp, 0f, 0f, null)
        doc.finishPage(page)
        FileOutputStream(destination.fileDescriptor).use { doc.writeTo(it) }
        doc.close()
        // Reports all pages written, whatever range was requested.
        callback.onWriteFinished(arrayOf(PageRange.ALL_PAGES))
    }
}
