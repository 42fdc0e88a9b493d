/*
 * Declares the shop server's HTTP calls for Retrofit: each suspend function returns the raw
 * Response around the shared ApiResponse envelope, so a caller checks both the HTTP status and the
 * success flag before reading data. A non-2xx status comes back as a Response, not as an
 * exception; only transport or parsing failures throw. POST calls send form fields, and GET calls
 * put their arguments in the query string.
 */
package com.alrotra.app.data.api

import com.alrotra.app.data.model.ApiResponse
import com.alrotra.app.data.model.ChartDetailPayload
import com.alrotra.app.data.model.ChartsListPayload
import com.alrotra.app.data.model.MachineBidsPayload
import com.alrotra.app.data.model.MachineMarketsData
import com.alrotra.app.data.model.MachinePassbookPayload
import com.alrotra.app.data.model.MachineReceipt
import com.alrotra.app.data.model.MachineWalletData
import com.alrotra.app.data.model.UserModel
import retrofit2.Response
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/** The shop server's calls; every one but login needs the session token (RetrofitClient adds it). */
interface ApiService {
    /**
     * Sends the two credentials as form fields; the returned UserModel is the only place a token
     * arrives.
     */
    @FormUrlEncoded
    @POST("api/machine/login")
    suspend fun machineLogin(@Field("username") username: String, @Field("password") password: String): Response<ApiResponse<UserModel>>

    @GET("api/machine/markets")
    suspend fun machineMarkets(): Response<ApiResponse<MachineMarketsData>>

    /** [bets] is a JSON array of {bet_type, number, amount, session}. */
    @FormUrlEncoded
    @POST("api/machine/bets")
    suspend fun machinePlaceBets(@Field("game_id") gameId: Int, @Field("bets") bets: String): Response<ApiResponse<MachineReceipt>>

    /**
     * Same form shape as machinePlaceBets (game_id plus a JSON bets array); only the endpoint path
     * differs.
     */
    @FormUrlEncoded
    @POST("api/machine/starline/bets")
    suspend fun machinePlaceStarline(@Field("game_id") gameId: Int, @Field("bets") bets: String): Response<ApiResponse<MachineReceipt>>

    /**
     * Same game_id and bets fields as the other bet posts, sent to the gali path.
     */
    @FormUrlEncoded
    @POST("api/machine/gali/bets")
    suspend fun machinePlaceGali(@Field("game_id") gameId: Int, @Field("bets") bets: String): Response<ApiResponse<MachineReceipt>>

    /**
     * Same game_id and bets fields again, sent to the ticket path.
     */
    @FormUrlEncoded
    @POST("api/machine/ticket")
    suspend fun machinePlaceTicket(@Field("game_id") gameId: Int, @Field("bets") bets: String): Response<ApiResponse<MachineReceipt>>

    @GET("api/machine/bids")
    suspend fun machineMyBids(): Response<ApiResponse<MachineBidsPayload>>

    /**
     * The group id travels as a string query value, so a receipt can be fetched again after it was
     * placed.
     */
    @GET("api/machine/receipt")
    suspend fun machineReceipt(@Query("bet_group_id") groupId: String): Response<ApiResponse<MachineReceipt>>

    @GET("api/machine/commission")
    suspend fun machineCommission(): Response<ApiResponse<MachineWalletData>>

    @GET("api/machine/passbook")
    suspend fun machinePassbook(): Response<ApiResponse<MachinePassbookPayload>>

    /** data is {"serial_no": next serial of the game}. */
    @GET("api/machine/peek-serial")
    suspend fun machinePeekSerial(@Query("game_id") gameId: Int): Response<ApiResponse<Any>>

    /**
     * The tab is sent as given; the server picks which games to list from it.
     */
    @GET("api/charts")
    suspend fun chartsList(@Query("tab") tab: String): Response<ApiResponse<ChartsListPayload>>

    /**
     * ChartDetailActivity calls this with type defaulting to "main" and game_id defaulting to 0
     * when its extras are absent.
     */
    @GET("api/charts/detail")
    suspend fun chartDetail(@Query("type") type: String, @Query("game_id") gameId: Int): Response<ApiResponse<ChartDetailPayload>>
}
