package com.alrotra.app.ui.shop

/**
 * A process-wide bet draft ("basket") of shop lines, bound to one game + session.
 *
 * The draft object lives outside any one screen so the chosen lines survive
 * navigation between screens.
 */
object ShopCart {
    private val linesStore = mutableListOf<ShopLine>()
    /**
     * Exposes the backing list itself, not a copy, so readers see later adds and clears live.
     */
    val lines: MutableList<ShopLine> get() = linesStore

    // The game + session this draft belongs to, so switching either one starts a
    // fresh basket instead of silently mixing lines from two different submits.
    var gameId: Int = 0
    var gameName: String = ""
    var session: String = "open"

    /** Start a brand-new, empty draft bound to the given game + session. */
    fun reset(gameId: Int, gameName: String, session: String) {
        this.gameId = gameId
        this.gameName = gameName
        this.session = session
        linesStore.clear()
    }

    /**
     * Make sure the draft is bound to this game + session. If the caller's
     * context differs from the stored one (brand-new draft, or the user came
     * back and switched game/session), reset — otherwise keep what's there so
     * coming back to add more slips preserves them.
     */
    fun ensure(gameId: Int, gameName: String, session: String) {
        // Only id and session decide a reset; a changed name alone keeps the lines and just
        // updates the label.
        if (this.gameId != gameId || this.session != session) {
            reset(gameId, gameName, session)
        } else {
            this.gameName = gameName
        }
    }

    /** Total stake across the real bet lines, header rows excluded. */
    fun total(): Double = apiLines().sumOf { it.amount }

    /**
     * The real bets only — seed/blank header rows (`header == true`) are
     * filtered out.
     */
    fun apiLines(): List<ShopLine> = lines.filterNot { it.header }

    /**
     * Drops lines but keeps the game and session binding, so a later ensure with the same context
     * will not reset.
     */
    fun clear() = linesStore.clear()
}

/**
 * True for the seed/blank header rows — anything that is not an actual bet.
 */
fun ShopLine.isSeedHeader(): Boolean = header
