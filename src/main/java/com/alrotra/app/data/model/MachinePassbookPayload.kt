/*
 * Wraps the pass rows read from the JSON items key, which stay null when that key is absent.
 */
package com.alrotra.app.data.model

import com.google.gson.annotations.SerializedName

data class MachinePassbookPayload(
    @SerializedName("items") val items: List<MachinePassRow>? = null
)
