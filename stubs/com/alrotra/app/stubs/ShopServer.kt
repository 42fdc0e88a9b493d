/*
 * Stand-in for the shop's own server: it serves the API the app calls (see ApiService) over HTTP
 * on this machine, so the app can be exercised end to end without the real backend. It keeps real
 * in-memory state (agents, balances, tokens, markets, slips, passbook, past results) and computes
 * every answer from what was sent; nothing is canned.
 */
package com.alrotra.app.stubs

import com.google.gson.Gson
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.math.BigDecimal
import java.math.RoundingMode
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.util.Locale
import java.util.UUID
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

class ShopServer(private val port: Int = 0) {

    private class Agent(
        val id: Int, val username: String, val password: String, val name: String, val mobile: String,
        var balance: Double, val commissionPercent: Double
    ) { var wins = 0.0 }

    private class Market(
        val id: Int, val name: String, val source: String, val open: String, val close: String,
        val result: String, val isOpen: Boolean, val past: List<Pair<String, String>>
    )

    private class Line(val id: Int, val type: String, val number: String, val amount: Double, val session: String)

    private class Group(
        val id: String, val seq: Int, val agent: Agent, val market: Market, val serial: Int, val lines: List<Line>,
        val total: Double, val before: Double, val after: Double, val at: LocalDateTime
    )

    private class PassRow(
        val id: Int, val agent: String, val type: String, val amount: Double, val balanceAfter: Double,
        val description: String, val at: LocalDateTime
    )

    private class Reply(val code: Int, val body: Any)

    private val gson = Gson()
    private val lock = Any()
    private val agents = LinkedHashMap<String, Agent>()
    private val tokens = HashMap<String, String>()          // token -> username
    private val groups = ArrayList<Group>()
    private val passbook = ArrayList<PassRow>()
    private val serials = HashMap<Int, Int>()               // game id -> last serial given
    private var nextGroup = 0
    private var nextLine = 0
    private var nextPass = 0
    private val startDay = LocalDate.now()
    private val markets: List<Market> = listOf(
        market(1, "KALYAN", "main", "03:45 PM", "05:45 PM", "***-**-***", true),
        market(2, "MILAN DAY", "main", "02:15 PM", "04:15 PM", "123-68-459", false),
        market(3, "MAIN BAZAR", "main", "09:35 PM", "11:55 PM", "***-**-***", true),
        market(101, "STARLINE 10:00 AM", "starline", "10:00 AM", "10:00 AM", "***-*", true),
        market(102, "STARLINE 11:00 AM", "starline", "11:00 AM", "11:00 AM", "***-*", true),
        market(201, "GALI", "gali", "11:30 PM", "11:30 PM", "**", true),
        market(202, "DESAWAR", "gali", "05:00 AM", "05:00 AM", "**", true)
    )

    @Volatile var starlineEnabled = true
    @Volatile var galiEnabled = true
    @Volatile var notice = "Welcome to the shop. Results are declared on time."
    @Volatile var chartsEmpty = false
    @Volatile var failCharts = false

    private var server: HttpServer? = null
    private var executor: ExecutorService? = null

    init { addAgent("agent1", "pass123", "Demo Agent", 10000.0) }

    /** "http://localhost:PORT/", valid after [start]. */
    val url: String get() = "http://localhost:${server?.address?.port ?: error("ShopServer not started")}/"

    fun start(): ShopServer {
        val s = HttpServer.create(InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0)
        val ex = Executors.newFixedThreadPool(4) { r -> Thread(r, "shop-server").apply { isDaemon = true } }
        s.executor = ex
        s.createContext("/") { handle(it) }
        s.start()
        server = s; executor = ex
        return this
    }

    fun stop() {
        server?.stop(0); executor?.shutdownNow()
        server = null; executor = null
    }

    /** Adds (or replaces) an agent; a positive balance gets an opening credit row in the passbook. */
    fun addAgent(username: String, password: String, name: String, balance: Double) {
        synchronized(lock) {
            val id = agents[username]?.id ?: (agents.size + 1)
            agents[username] = Agent(id, username, password, name, "98${10000000 + id * 7919}", balance, 5.0)
            if (balance > 0) passbook.add(PassRow(++nextPass, username, "credit", balance, balance, "Opening balance", LocalDateTime.now()))
            Unit
        }
    }

    /** Sets the agent's winnings for today (used in the commission settlement). */
    fun setWins(username: String, amount: Double) {
        synchronized(lock) { agents[username]?.let { it.wins = amount } }
    }

    fun balanceOf(username: String): Double = synchronized(lock) { agents[username]?.balance ?: 0.0 }

    /** A valid session token for [username] without going through login (for tests that pre-save a session). */
    fun issueToken(username: String): String = synchronized(lock) {
        require(username in agents) { "unknown agent $username" }
        UUID.randomUUID().toString().replace("-", "").also { tokens[it] = username }
    }

    // ─── HTTP plumbing ───────────────────────────────────────────
    private fun handle(ex: HttpExchange) {
        val reply = try {
            val path = ex.requestURI.path.trim('/')
            val params = parseForm(ex.requestURI.rawQuery) + parseForm(String(ex.requestBody.readBytes(), Charsets.UTF_8))
            val auth = ex.requestHeaders.getFirst("Authorization")
            synchronized(lock) { route(ex.requestMethod.uppercase(Locale.ROOT), path, params, auth) }
        } catch (e: Exception) {
            Reply(500, fail("Server error: ${e.message}"))
        }
        val bytes = gson.toJson(reply.body).toByteArray(Charsets.UTF_8)
        ex.responseHeaders.set("Content-Type", "application/json; charset=utf-8")
        ex.sendResponseHeaders(reply.code, bytes.size.toLong())
        ex.responseBody.use { it.write(bytes) }
    }

    private fun parseForm(s: String?): Map<String, String> =
        s.orEmpty().split('&').filter { it.isNotEmpty() }.associate {
            val kv = it.split('=', limit = 2)
            dec(kv[0]) to dec(kv.getOrElse(1) { "" })
        }

    private fun dec(s: String) = URLDecoder.decode(s, Charsets.UTF_8)

    private fun ok(data: Any?, message: String = "OK") = Reply(200, mapOf("success" to true, "message" to message, "data" to data))
    private fun fail(message: String) = mapOf("success" to false, "message" to message)
    private fun no(message: String) = Reply(200, fail(message))

    private fun route(method: String, path: String, p: Map<String, String>, auth: String?): Reply {
        if (path == "api/machine/login") return if (method == "POST") login(p) else Reply(405, fail("Method not allowed"))
        val token = auth?.takeIf { it.startsWith("Bearer ", ignoreCase = true) }?.substring(7)?.trim()
        val agent = token?.let { tokens[it] }?.let { agents[it] } ?: return Reply(401, fail("Unauthenticated"))
        val sources = mapOf("api/machine/bets" to "main", "api/machine/starline/bets" to "starline",
            "api/machine/gali/bets" to "gali", "api/machine/ticket" to "main")
        sources[path]?.let { src -> return if (method == "POST") place(agent, src, p) else Reply(405, fail("Method not allowed")) }
        return when (path) {
            "api/machine/markets" -> ok(marketsData(agent))
            "api/machine/bids" -> ok(mapOf("items" to todayGroups(agent).map(::bidItem)))
            "api/machine/receipt" -> groups.firstOrNull { it.id == p["bet_group_id"] && it.agent === agent }
                ?.let { ok(receipt(it)) } ?: no("Slip not found")
            "api/machine/passbook" -> ok(mapOf("items" to passbook.filter { it.agent == agent.username }.reversed().map(::passItem)))
            "api/machine/commission" -> ok(wallet(agent))
            "api/machine/peek-serial" -> ok(mapOf("serial_no" to (serials[p["game_id"]?.toIntOrNull() ?: -1] ?: 0) + 1))
            "api/charts" -> charts(p["tab"] ?: "main")
            "api/charts/detail" -> chartDetail(p["type"].orEmpty(), p["game_id"]?.toIntOrNull())
            else -> Reply(404, fail("Not found"))
        }
    }

    // ─── Calls ───────────────────────────────────────────────────
    private fun login(p: Map<String, String>): Reply {
        val u = p["username"]?.trim().orEmpty()
        val pw = p["password"].orEmpty()
        if (u.isEmpty() || pw.isEmpty()) return no("Username and password are required")
        val a = agents[u]?.takeIf { it.password == pw } ?: return no("Invalid username or password")
        val token = UUID.randomUUID().toString().replace("-", "")
        tokens[token] = a.username
        return ok(userJson(a) + ("token" to token), "Login successful")
    }

    private fun marketsData(a: Agent): Map<String, Any?> {
        val m = linkedMapOf<String, Any?>(
            "agent_name" to a.name, "balance" to a.balance, "formatted_balance" to money(a.balance),
            "notice" to notice, "markets" to markets.filter { it.source == "main" }.map(::marketJson),
            "starline_enabled" to starlineEnabled, "gali_enabled" to galiEnabled
        )
        if (starlineEnabled) m["starline"] = markets.filter { it.source == "starline" }.map(::marketJson)
        if (galiEnabled) m["gali"] = markets.filter { it.source == "gali" }.map(::marketJson)
        return m
    }

    private fun place(a: Agent, source: String, p: Map<String, String>): Reply {
        val market = markets.firstOrNull { it.source == source && it.id == p["game_id"]?.toIntOrNull() }
            ?: return no("Invalid game")
        if (source == "starline" && !starlineEnabled) return no("Starline is closed")
        if (source == "gali" && !galiEnabled) return no("Gali is closed")
        val raw = try { gson.fromJson(p["bets"].orEmpty(), List::class.java) } catch (e: Exception) { null }
            ?: return no("Invalid bets")
        if (raw.isEmpty()) return no("No bets to place")
        val parsed = raw.map { item ->
            val m = item as? Map<*, *> ?: return no("Invalid bet")
            val number = m["number"]?.toString()?.trim().orEmpty()
            val amount = when (val v = m["amount"]) { is Number -> v.toDouble(); else -> v?.toString()?.toDoubleOrNull() ?: 0.0 }
            if (!NUMBER.matches(number)) return no("Invalid number: $number")
            if (amount.isNaN() || amount <= 0) return no("Invalid amount for $number")
            val type = m["bet_type"]?.toString()?.takeIf { it.isNotBlank() } ?: "SINGLE"
            Triple(type, number, amount) to (m["session"]?.toString()?.takeIf { it.isNotBlank() } ?: "open")
        }
        val total = round2(parsed.sumOf { it.first.third })
        if (total > a.balance + 1e-9) return no("Insufficient balance")
        val before = a.balance
        a.balance = round2(before - total)
        val serial = (serials[market.id] ?: 0) + 1
        serials[market.id] = serial
        val lines = parsed.map { (t, s) -> Line(++nextLine, t.first, t.second, t.third, s) }
        val now = LocalDateTime.now()
        val g = Group("G${++nextGroup}", nextGroup, a, market, serial, lines, total, before, a.balance, now)
        groups += g
        passbook += PassRow(++nextPass, a.username, "debit", total, a.balance, "Bet ${market.name} #$serial", now)
        return ok(receipt(g), "Bets placed successfully")
    }

    private fun todayGroups(a: Agent) =
        groups.filter { it.agent === a && it.at.toLocalDate() == LocalDate.now() }.sortedByDescending { it.seq }

    private fun wallet(a: Agent): Map<String, Any?> {
        val today = todayGroups(a)
        val sales = round2(today.sumOf { it.total })
        val commission = round2(sales * a.commissionPercent / 100.0)
        val net = round2(sales - commission - a.wins)
        return mapOf(
            "balance" to a.balance, "formatted_balance" to money(a.balance),
            "today_sales" to sales, "today_slips" to today.size, "today_bets" to today.sumOf { it.lines.size },
            "commission_percent" to a.commissionPercent, "commission_amount" to commission,
            "today_wins" to a.wins, "formatted_today_wins" to money(a.wins),
            "settlement_type" to if (net >= 0) "nave" else "jama", "settlement_amount" to kotlin.math.abs(net),
            "net_payable" to net, "formatted_net_payable" to money(net),
            "date" to LocalDate.now().format(DAY), "is_today" to true, "agent" to userJson(a)
        )
    }

    private fun charts(tab: String): Reply {
        if (failCharts) return Reply(500, fail("Charts are unavailable"))
        val list: List<Any> = if (chartsEmpty) emptyList() else markets.filter { it.source == tab }.map {
            mapOf("id" to it.id, "name" to it.name, "type" to it.source, "initial" to it.name.take(1),
                "subtitle" to if (it.result.contains('*')) "${it.open} - ${it.close}" else it.result)
        }
        return ok(mapOf("games" to list))
    }

    private fun chartDetail(type: String, id: Int?): Reply {
        val m = markets.firstOrNull { it.id == id && (type.isBlank() || it.source == type) } ?: return no("Game not found")
        return ok(mapOf("name" to m.name, "rows" to m.past.map { mapOf("date" to it.first, "result" to it.second) }))
    }

    // ─── JSON shapes ─────────────────────────────────────────────
    private fun userJson(a: Agent) = mapOf("id" to a.id, "name" to a.name, "mobile" to a.mobile,
        "balance" to a.balance, "formatted_balance" to money(a.balance))

    private fun marketJson(m: Market) = mapOf("id" to m.id, "name" to m.name, "result" to m.result,
        "open_time" to m.open, "close_time" to m.close, "is_open" to m.isOpen)

    private fun receipt(g: Group) = mapOf(
        "bet_group_id" to g.id, "serial_no" to g.serial, "game_name" to g.market.name, "game_id" to g.market.id,
        "source" to g.market.source,
        "bets" to g.lines.map { mapOf("id" to it.id, "type" to it.type, "label" to it.type, "number" to it.number,
            "amount" to it.amount, "session" to it.session) },
        "total_bets" to g.lines.size, "total_amount" to g.total, "wallet_before" to g.before,
        "wallet_after" to g.after, "formatted_balance" to money(g.after), "date" to g.at.format(SLIP),
        "agent" to g.agent.name
    )

    private fun bidItem(g: Group) = mapOf("bet_group_id" to g.id, "serial_no" to g.serial, "game_name" to g.market.name,
        "source" to g.market.source, "total_bets" to g.lines.size, "total_amount" to g.total,
        "date_label" to g.at.format(SLIP), "created_at" to g.at.format(STAMP))

    private fun passItem(r: PassRow) = mapOf("id" to r.id, "type" to r.type, "amount" to r.amount,
        "balance_after" to r.balanceAfter, "description" to r.description, "date_label" to r.at.format(SLIP))

    // ─── Data ────────────────────────────────────────────────────
    /** Past results for the 7 days before start, derived arithmetically from the market id. */
    private fun market(id: Int, name: String, src: String, open: String, close: String, result: String, isOpen: Boolean): Market {
        val past = (1..7).map { d ->
            val date = startDay.minusDays(d.toLong()).format(DAY)
            val x = id * 31 + d * 17
            // a pana's digits stand in ascending order with 0 counted above 9
            val a = listOf(x % 10, (x / 3 + d) % 10, (x * 7 + 3) % 10).sortedBy { (it + 9) % 10 }
            val b = listOf((x + 5) % 10, (x / 7 + 2 * d) % 10, (x * 3 + 1) % 10).sortedBy { (it + 9) % 10 }
            val res = when (src) {
                "gali" -> "${a[0]}${b[0]}"
                "starline" -> "${a.joinToString("")}-${a.sum() % 10}"
                else -> "${a.joinToString("")}-${a.sum() % 10}${b.sum() % 10}-${b.joinToString("")}"
            }
            date to res
        }
        return Market(id, name, src, open, close, result, isOpen, past)
    }

    private fun round2(v: Double) = BigDecimal.valueOf(v).setScale(2, RoundingMode.HALF_UP).toDouble()
    private fun money(v: Double) = String.format(Locale.US, "%.2f", v)

    private companion object {
        val NUMBER = Regex("\\d+(\\|\\d+)?")
        val DAY: DateTimeFormatter = DateTimeFormatter.ofPattern("dd-MM-yyyy", Locale.US)
        val SLIP: DateTimeFormatter = DateTimeFormatter.ofPattern("dd-MM-yyyy hh:mm a", Locale.US)
        val STAMP: DateTimeFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss", Locale.US)
    }
}
