/*
 * Wraps the bid groups read from the JSON items key, which stay null when that key is absent.
 */
package com.alrotra.app.data.model

import com.google.gson.annotations.SerializedName

data class MachineBidsPayload(
    @SerializedName("items") val items: List<MachineBidGroup>? = null
)
