/*
 * Shows a two-column grid of fixed bet types for one market and session and opens
 * ShopQueueActivity for the chosen type. On create it reads the game id, name and session from the
 * extras, resets ShopCart to them and binds the balance view through WalletBalance.observe. Each
 * tile passes only its kind code and display name as extras. The market and session are not put in
 * those extras; they are held through the ShopCart.reset call.
 */
package com.alrotra.app.ui.shop

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alrotra.app.databinding.ActivityShopTypesBinding
import com.alrotra.app.databinding.ItemSubgameBinding
import com.alrotra.app.util.WalletBalance

/**
 * Bet-type picker for one market and session. Each type opens
 * ShopQueueActivity to enter numbers and amounts into the shop cart.
 */
class ShopTypesActivity : AppCompatActivity() {

    companion object {
        /**
         * Extra keys that callers use to start this activity.
         */
        const val EXTRA_GAME_ID = "game_id"
        const val EXTRA_GAME_NAME = "game_name"
        const val EXTRA_SESSION = "session"
    }

    /**
     * kind is the code sent to ShopQueueActivity, name is the tile label that is also sent as the
     * title, and icon is emoji text shown as the tile icon.
     */
    data class Type(val kind: String, val name: String, val icon: String)

    /**
     * List order is grid order: nine tiles filled left to right, two per row.
     */
    private val types = listOf(
        Type("SINGLE", "Single Digits",      "1️⃣"),
        Type("PATTI",  "Patti",              "🃏"),
        Type("BRACKET","Bracket",            "2️⃣"),
        Type("MOTOR_SP","SP Motor",          "🏎️"),
        Type("MOTOR_DP","DP Motor",          "🚲"),
        Type("SP_DP_TP","SP / DP / TP",      "🎯"),
        Type("FAMILY", "Pana Family",        "👨‍👩‍👧"),
        Type("CYCLE",  "CP Pana",            "🔁"),
        Type("SANGAM", "Sangam / Chokda",    "🌕")
    )

    class VH(val vb: ItemSubgameBinding) : RecyclerView.ViewHolder(vb.root)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = ActivityShopTypesBinding.inflate(layoutInflater)
        setContentView(binding.root)

        /**
         * A missing id becomes 0, a missing name becomes "Market" and a missing session becomes
         * "open". These defaults are still passed to ShopCart.reset.
         */
        val gameId = intent.getIntExtra(EXTRA_GAME_ID, 0)
        val gameName = intent.getStringExtra(EXTRA_GAME_NAME) ?: "Market"
        val session = intent.getStringExtra(EXTRA_SESSION) ?: "open"

        // Reset the shop cart to this market and session.
        ShopCart.reset(gameId, gameName, session)
        /**
         * With the defaults this reads "Market — OPEN".
         */
        binding.tvTitle.text = "$gameName — ${session.uppercase()}"

        binding.btnBack.setOnClickListener { finish() }
        WalletBalance.observe(this, binding.tvBalance)

        binding.rvTypes.layoutManager = GridLayoutManager(this, 2)
        binding.rvTypes.adapter = object : RecyclerView.Adapter<VH>() {
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH =
                VH(ItemSubgameBinding.inflate(LayoutInflater.from(parent.context), parent, false))
            override fun getItemCount() = types.size
            override fun onBindViewHolder(holder: VH, position: Int) {
                val t = types[position]
                holder.vb.tvSubIcon.text = t.icon
                holder.vb.tvSubName.text = t.name
                holder.itemView.setOnClickListener {
                    // The extra keys here are literal strings, not companion constants.
                    startActivity(Intent(this@ShopTypesActivity, ShopQueueActivity::class.java)
                        .putExtra("kind", t.kind)
                        .putExtra("title", t.name))
                }
            }
        }
    }
}
