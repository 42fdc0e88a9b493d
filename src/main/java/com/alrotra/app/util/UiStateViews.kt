package com.alrotra.app.util

import android.view.View
import android.widget.TextView
import com.alrotra.app.R
import java.io.IOException
import retrofit2.Response

/** Fills the shared empty and error state panes (state_empty / state_error). */
object UiStateViews {

    /** The pane a screen shows: exactly one at a time. */
    enum class Which { SKELETON, CONTENT, EMPTY, ERROR }

    /** Sets the error pane's glyph and action word, and [retry] on the action. */
    fun bindError(root: View, retry: () -> Unit) {
        // Only the glyph and action are set here. Title and body stay as the caller left them.
        root.findViewById<TextView>(R.id.tvStateGlyph)?.text = "!"
        root.findViewById<TextView>(R.id.btnStateAction)?.apply {
            text = "Try again"
            setOnClickListener { retry() }
        }
    }

    /** Fills the empty pane. */
    fun bindEmpty(
        root: View,
        title: String,
        body: String,
        actionLabel: String,
        onAction: () -> Unit,
        glyph: String,
    ) {
        root.findViewById<TextView>(R.id.tvStateGlyph)?.text = glyph
        root.findViewById<TextView>(R.id.tvStateTitle)?.text = title
        root.findViewById<TextView>(R.id.tvStateBody)?.text = body
        root.findViewById<TextView>(R.id.btnStateAction)?.apply {
            text = actionLabel
            setOnClickListener { onAction() }
        }
    }

    /**
     * Fills the error pane from a failed [res] or a thrown [e]; [message] overrides the body
     * for a response.
     */
    fun bindHttpError(
        root: View,
        res: Response<*>? = null,
        e: Throwable? = null,
        message: String? = null,
        retry: () -> Unit,
    ) {
        val title: String
        val body: String
        // A response wins over a throwable: passing both gives the HTTP title.
        when {
            res != null -> {
                title = "Server error (HTTP ${res.code()})"
                // A blank message counts as absent.
                body = message?.takeIf { it.isNotBlank() } ?: "The server could not answer. Please try again."
            }
            // IOException covers connection failures, e.g. a stopped server gives "No connection".
            e is IOException -> {
                title = "No connection"
                body = e.localizedMessage?.takeIf { it.isNotBlank() } ?: "Check your internet connection."
            }
            else -> {
                title = "Something went wrong"
                // A null or non-IO throwable lands here. The message is used here even without a
                // response, before the generic text.
                body = e?.localizedMessage?.takeIf { it.isNotBlank() } ?: message ?: "Please try again."
            }
        }
        root.findViewById<TextView>(R.id.tvStateTitle)?.text = title
        root.findViewById<TextView>(R.id.tvStateBody)?.text = body
        // Called last, so the retry action is always wired.
        bindError(root, retry)
    }
}
