/*
 * Carries the reported state of one deposit order, with the amount and the resulting wallet
 * balance.
 */
package com.alrotra.app.data.model

import com.google.gson.annotations.SerializedName

/**
 * Missing keys fall back to defaults: isApproved false, amount and balance 0.0.
 */
data class DepositStatusPayload(
    @SerializedName("order_id") val orderId: String? = null,
    @SerializedName("status") val status: String? = null,
    @SerializedName("is_approved") val isApproved: Boolean = false,
    @SerializedName("amount") val amount: Double = 0.0,
    @SerializedName("balance") val balance: Double = 0.0,
    @SerializedName("formatted_balance") val formattedBalance: String? = null,
)
