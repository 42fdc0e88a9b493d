/*
 * Immutable value for one cart entry, compared and copied by its four fields.
 */
package com.alrotra.app.ui.machine

data class CartLine(
    val type: String,
    val number: String,
    val amount: Double,
    val session: String
)
