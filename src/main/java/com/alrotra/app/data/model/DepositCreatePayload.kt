/*
 * Describes a created deposit as Gson reads it from JSON: an order id, the amount and its display
 * text, a method, UPI handle and name, QR and intent data, a payment URL, and a status and
 * message.
 */
package com.alrotra.app.data.model

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so a key absent from the JSON leaves null, or 0.0 for amount.
 */
data class DepositCreatePayload(
    @SerializedName("order_id") val orderId: String? = null,
    @SerializedName("amount") val amount: Double = 0.0,
    @SerializedName("formatted_amount") val formattedAmount: String? = null,
    @SerializedName("method") val method: String? = null,
    @SerializedName("upi") val upi: String? = null,
    @SerializedName("upi_name") val upiName: String? = null,
    @SerializedName("qr") val qr: String? = null,
    @SerializedName("upi_intent") val upiIntent: String? = null,
    @SerializedName("payment_url") val paymentUrl: String? = null,
    @SerializedName("status") val status: String? = null,
    @SerializedName("message") val message: String? = null
)
