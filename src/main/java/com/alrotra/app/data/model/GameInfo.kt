/*
 * Maps a game's numeric id and its name from JSON.
 */
package com.alrotra.app.data.model

import com.google.gson.annotations.SerializedName

data class GameInfo(
    @SerializedName("id") val id: Int = 0,
    @SerializedName("name") val name: String = "",
)
