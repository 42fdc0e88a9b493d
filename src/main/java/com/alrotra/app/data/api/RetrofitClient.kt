package com.alrotra.app.data.api

import com.alrotra.app.data.prefs.AppPrefs
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

/**
 * One [ApiService] per base URL: the service is rebuilt when `prefs.baseUrl` changes. The bearer
 * token is read from the most recently passed prefs at request time, so logging in or out takes
 * effect on the next call without a rebuild.
 */
object RetrofitClient {
    private const val TIMEOUT_S = 20L

    @Volatile private var prefs: AppPrefs? = null
    @Volatile private var cached: Pair<String, ApiService>? = null

    @Synchronized
    fun api(prefs: AppPrefs): ApiService {
        // Stored on every call, even on a cache hit, so the interceptor reads the token from the
        // latest prefs.
        this.prefs = prefs
        val base = prefs.baseUrl
        // Same base URL reuses the built service; a different one builds anew and replaces the
        // cache.
        cached?.let { if (it.first == base) return it.second }
        return build(base).also { cached = base to it }
    }

    private fun build(base: String): ApiService {
        val client = OkHttpClient.Builder()
            .connectTimeout(TIMEOUT_S, TimeUnit.SECONDS)
            .readTimeout(TIMEOUT_S, TimeUnit.SECONDS)
            .writeTimeout(TIMEOUT_S, TimeUnit.SECONDS)
            .addInterceptor { chain ->
                val token = prefs?.token?.trim()
                val req = chain.request().newBuilder().header("Accept", "application/json")
                // A null or blank token sends no Authorization header.
                if (!token.isNullOrEmpty()) req.header("Authorization", "Bearer $token")
                chain.proceed(req.build())
            }
            .build()
        // Retrofit rejects a base that is not an http(s) URL or whose path does not end in '/'.
        return Retrofit.Builder()
            .baseUrl(base)
            .client(client)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(ApiService::class.java)
    }
}
