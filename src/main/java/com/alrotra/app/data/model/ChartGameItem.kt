package com.alrotra.app.data.model

import com.google.gson.annotations.SerializedName

/**
 * A game in the results list; initial and subtitle may be absent.
 */
data class ChartGameItem(
    @SerializedName("id") val id: Int = 0,
    @SerializedName("name") val name: String = "",
    @SerializedName("type") val type: String = "",
    @SerializedName("initial") val initial: String? = null,
    @SerializedName("subtitle") val subtitle: String? = null
)

/**
 * games is null when the key is absent or null, so read it with orEmpty().
 */
data class ChartsListPayload(
    @SerializedName("games") val games: List<ChartGameItem>? = null
)

/** One declared result of a game: its date and the result text (e.g. "123-68-459"). */
data class ChartRow(
    @SerializedName("date") val date: String = "",
    @SerializedName("result") val result: String = ""
)

/**
 * rows may be null; ChartDetailActivity reads it through orEmpty().
 */
data class ChartDetailPayload(
    @SerializedName("name") val name: String = "",
    @SerializedName("rows") val rows: List<ChartRow>? = null
)
