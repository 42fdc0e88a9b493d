/*
 * Bundles values Gson parses from one JSON object: notice text, a WhatsApp number, banner and
 * market lists, two feature flags, the user name, and a balance with its display string.
 */
package com.alrotra.app.data.model

import com.google.gson.annotations.SerializedName

/**
 * With all parameters defaulted, absent flags read true, while an absent balance stays null
 * instead of 0.0.
 */
data class DashboardData(
    @SerializedName("notice") val notice: String? = null,
    @SerializedName("whatsapp_number") val whatsappNumber: String? = null,
    @SerializedName("banners") val banners: List<BannerModel>? = null,
    @SerializedName("markets") val markets: List<MarketModel>? = null,
    @SerializedName("starline_enabled") val starlineEnabled: Boolean = true,
    @SerializedName("gali_enabled") val galiEnabled: Boolean = true,
    @SerializedName("user_name") val userName: String? = null,
    @SerializedName("balance") val balance: Double? = null,
    @SerializedName("formatted_balance") val formattedBalance: String? = null
)
