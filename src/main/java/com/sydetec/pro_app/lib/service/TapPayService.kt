/*
 * Exposes the TapPayAPI card and payment endpoints as RxJava Singles. Each method wraps its
 * arguments in the matching request model, calls the Retrofit-generated api and composes
 * applyRequestProcess() from RequestProcessService onto the result. The api proxy is built once,
 * from the Retrofit passed at construction, and is shared by every method. No method keeps state
 * between calls, and each returned Single must be subscribed by the caller.
 */
package com.sydetec.pro_app.lib.service

import com.sydetec.pro_app.lib.api.TapPayAPI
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

import retrofit2.Retrofit

class TapPayService(private val retrofit:Retrofit): RequestProcessService(){

    private var api: TapPayAPI = retrofit.create(TapPayAPI::class.java)

    fun getCardInfo(): Single<CardInfoResponse>{
        return api.getCardInfo().compose(applyRequestProcess())
    }
    /**
     * Unlike StripeService.chargeByToken, credit goes into the request as passed, with no
     * multiplication, together with the package id.
     */
    fun chargeByToken(credit: Int, packageId: String): Single<ChargeByTokenResponse>{
        return api.chargeByToken(ChargeByTokenRequest(credit,packageId)).compose(applyRequestProcess())
    }

    fun bindCard(prime:String): Single<BindCardResponse>{
        return api.bindCard(BindCardRequest(prime)).compose(applyRequestProcess())
    }

    /**
     * email and phone may be null and are passed into the request model unchanged, with no check
     * or default here.
     */
    fun payByPrimeAndProduct(
        prime: String,
        productId: String,
        email: String?,
        phone: String?
    ): Single<PayByPrimeAndProductResponse>{
        return api.payByPrimeAndProduct(PayByPrimeAndProductRequest(prime,productId,email,phone))
            .compose(applyRequestProcess())
    }

    /**
     * prime, credit and packageId all go into one request model as given; neither prime nor credit
     * is validated here.
     */
    fun chargeByPrime(prime: String,credit: Int,packageId:String): Single<ChargeByPrimeResponse>{
        return api.chargeByPrime(ChargeByPrimeRequest(prime,credit,packageId))
            .compose(applyRequestProcess())
    }
    fun unbindCard(): Single<CommonSimpleResponse>{
        return api.unbindCard().compose(applyRequestProcess())
    }
    fun chargeConfigs(): Single<ChargeConfigs>{
        return api.chargeConfigs().compose(applyRequestProcess())
    }

}
