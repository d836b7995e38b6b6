/*
 * Retrofit endpoints for card payments: reading and binding the stored card, removing it, charging
 * by prime or by token, paying for a product by prime, and loading charge configs. Each call
 * returns an RxJava Single, sent on subscription, that yields one parsed response or an error.
 */
package com.sydetec.pro_app.lib.api

import com.sydetec.pro_app.lib.model.CommonSimpleResponse
import com.sydetec.pro_app.lib.model.tappay.BindCardRequest
import com.sydetec.pro_app.lib.model.tappay.BindCardResponse
import com.sydetec.pro_app.lib.model.tappay.CardInfoResponse
import com.sydetec.pro_app.lib.model.tappay.ChargeByPrimeRequest
import com.sydetec.pro_app.lib.model.tappay.ChargeByPrimeResponse
import com.sydetec.pro_app.lib.model.tappay.ChargeByTokenRequest
import com.sydetec.pro_app.lib.model.tappay.ChargeByTokenResponse
import com.sydetec.pro_app.lib.model.tappay.ChargeConfigs
import com.sydetec.pro_app.lib.model.tappay.PayByPrimeAndProductRequest
import com.sydetec.pro_app.lib.model.tappay.PayByPrimeAndProductResponse

import io.reactivex.Single

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST

interface TapPayAPI {
    /**
     * The is_auto_quote flag is fixed at 1 in the path, and the call takes no arguments.
     */
    @GET("new/v1/tap_pay/get_card_info/is_auto_quote/1")
    fun getCardInfo (): Single<CardInfoResponse>

    @POST("new/v1/tap_pay/bind_card")
    fun bindCard (@Body bindCardRequest: BindCardRequest): Single<BindCardResponse>

    /**
     * Unbinding posts to a stripes path rather than new/v1/tap_pay, with the same fixed
     * is_auto_quote flag and no body.
     */
    @POST("stripes/remove_card/is_auto_quote:1.json")
    fun unbindCard (): Single<CommonSimpleResponse>

    @POST("new/v1/tap_pay/charge_by_prime")
    fun chargeByPrime (@Body chargeByPrimeRequest: ChargeByPrimeRequest): Single<ChargeByPrimeResponse>

    @POST("new/v1/tap_pay/charge_by_token")
    fun chargeByToken (@Body chargeByTokenRequest: ChargeByTokenRequest): Single<ChargeByTokenResponse>

    @POST("new/v1/tap_pay/pay_by_prime_and_product")
    fun payByPrimeAndProduct (@Body payByPrimeAndProductRequest: PayByPrimeAndProductRequest): Single<PayByPrimeAndProductResponse>

    // get charge config
    @GET("new/v1/charge_configs/index")
    fun chargeConfigs (): Single<ChargeConfigs>
}
