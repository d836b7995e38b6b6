package com.sydetec.pro_app.lib.utils

import com.google.gson.GsonBuilder
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.Subject
import java.lang.reflect.Modifier
import java.util.concurrent.atomic.AtomicBoolean
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Builds the Retrofit instance for one session. Every request carries the api key, the session
 * token and the language as the headers "apikey", "session_token" and "Accept-Language", and the
 * status of every answer is watched for three signals: 299 (server maintenance), 401
 * (unauthorized) and 403 (blocked). The token and language are fixed for the life of the manager.
 */
class RetrofitManager(sessionToken: String, apiKey: String, host: String, acceptLanguage: String) {

    /**
     * Serialized, because answers arrive on several OkHttp threads at once. Nothing is replayed,
     * so only answers after subscribing are seen.
     */
    private val _unauthorizedError: Subject<Boolean> = PublishSubject.create<Boolean>().toSerialized()
    private val _blockedError: Subject<Boolean> = PublishSubject.create<Boolean>().toSerialized()
    private val _serverMaintain: Subject<Boolean> = PublishSubject.create<Boolean>().toSerialized()

    /**
     * Set from the first 299 until an answer with any other status. A maintenance spell is
     * signalled once, so the calls that poll during it do not signal it again.
     */
    private val inMaintenance = AtomicBoolean(false)

    /**
     * The host is the base URL and must end in "/". Bodies are read and written with Gson, and
     * calls return RxJava 2 types.
     */
    val retrofit: Retrofit = Retrofit.Builder()
        .baseUrl(host)
        .client(OkHttpClient.Builder()
            .addInterceptor { chain ->
                val request = chain.request().newBuilder()
                    .header("apikey", apiKey)
                    .header("session_token", sessionToken)
                    .header("Accept-Language", acceptLanguage)
                    .build()
                chain.proceed(request).also { signal(it.code()) }
            }
            .build())
        // The models mark fields the screens read (phone_number, allow_week_time) @Transient; only
        // static fields are left out.
        .addConverterFactory(GsonConverterFactory.create(
            GsonBuilder().excludeFieldsWithModifiers(Modifier.STATIC).create()))
        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        .build()

    /**
     * Emits true for every answer with status 401.
     */
    fun unauthorizedError(): Observable<Boolean> = _unauthorizedError.hide()

    /**
     * Emits true for every answer with status 403.
     */
    fun blockedError(): Observable<Boolean> = _blockedError.hide()

    /**
     * Emits true when the server starts answering 299, once per maintenance spell.
     */
    fun serverMaintain(): Observable<Boolean> = _serverMaintain.hide()

    private fun signal(code: Int) {
        when (code) {
            299 -> if (inMaintenance.compareAndSet(false, true)) _serverMaintain.onNext(true)
            401 -> _unauthorizedError.onNext(true)
            403 -> _blockedError.onNext(true)
        }
        if (code != 299) inMaintenance.set(false)
    }
}
