package com.alrotra.app.data.model

import com.google.gson.annotations.SerializedName

/**
 * The server's envelope for every call: a success flag, a message for the user and the payload.
 */
data class ApiResponse<T>(
    @SerializedName("success") val success: Boolean = false,
    @SerializedName("message") val message: String? = null,
    @SerializedName("data") val data: T? = null
)
