/*
 * Holds deposit settings read from JSON by Gson, binding each property to the snake_case key in
 * its SerializedName annotation. The QR, UPI, bank, UPI intent, gateway and imb channels each have
 * their own enabled flag next to their details. Bonus figures come both as flat percentages and
 * amounts and as a nested DepositBonusInfo.
 */
package com.alrotra.app.data.model

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin also generates a no-argument constructor. Gson builds
 * through it, and a key missing from the JSON keeps its default, such as minDeposit 100.0 or every
 * flag false.
 */
data class DepositMeta(
    @SerializedName("min_deposit") val minDeposit: Double = 100.0,
    @SerializedName("upi") val upi: String? = null,
    @SerializedName("upi_name") val upiName: String? = null,
    @SerializedName("qr") val qr: String? = null,
    @SerializedName("qr_enabled") val qrEnabled: Boolean = false,
    @SerializedName("upi_enabled") val upiEnabled: Boolean = false,
    @SerializedName("bank_enabled") val bankEnabled: Boolean = false,
    @SerializedName("bank_name") val bankName: String? = null,
    @SerializedName("account_no") val accountNo: String? = null,
    @SerializedName("ifsc") val ifsc: String? = null,
    @SerializedName("payment_modes") val paymentModes: List<String>? = null,
    @SerializedName("whatsapp") val whatsapp: String? = null,
    @SerializedName("quick_amounts") val quickAmounts: List<Int>? = null,
    @SerializedName("formatted_balance") val formattedBalance: String? = null,
    @SerializedName("mobile") val mobile: String? = null,
    @SerializedName("upi_intent_enabled") val upiIntentEnabled: Boolean = false,
    @SerializedName("gateway_enabled") val gatewayEnabled: Boolean = false,
    @SerializedName("gateway_mode") val gatewayMode: String? = null,
    @SerializedName("gateway_name") val gatewayName: String? = null,
    @SerializedName("imb_enabled") val imbEnabled: Boolean = false,
    @SerializedName("note") val note: String? = null,
    @SerializedName("signup_bonus_amount") val signupBonusAmount: Double = 0.0,
    @SerializedName("first_deposit_bonus_percent") val firstDepositBonusPercent: Double = 0.0,
    @SerializedName("every_deposit_bonus_percent") val everyDepositBonusPercent: Double = 0.0,
    @SerializedName("bonus") val bonus: DepositBonusInfo? = null,
)
