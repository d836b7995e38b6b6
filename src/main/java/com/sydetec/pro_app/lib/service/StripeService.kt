/*
 * Wraps the Retrofit-generated StripeAPI so each payment call reaches callers as an RxJava Single.
 * Every method builds its request model from its arguments, calls the matching api method and
 * composes applyRequestProcess() from RequestProcessService onto the result. The api proxy is
 * created once, at construction, and is shared by all methods. Nothing here subscribes, so each
 * returned Single must be subscribed by the caller.
 */
package com.sydetec.pro_app.lib.service

import com.sydetec.pro_app.lib.api.StripeAPI
import com.sydetec.pro_app.lib.model.CommonSimpleResponse
import com.sydetec.pro_app.lib.model.stripe.ChargeByCustomerRequest
import com.sydetec.pro_app.lib.model.stripe.ChargeByTokenRequest
import com.sydetec.pro_app.lib.model.stripe.ChargePackageByCustomerRequest
import com.sydetec.pro_app.lib.model.stripe.ChargePackageByTokenRequest
import com.sydetec.pro_app.lib.model.stripe.GetCustomerResponse
import com.sydetec.pro_app.lib.model.stripe.PackageIndexResponse
import com.sydetec.pro_app.lib.model.stripe.SetAutoChargeCardRequest

import io.reactivex.Single

import retrofit2.Retrofit

class StripeService(private val retrofit: Retrofit): RequestProcessService(){

    /**
     * Created from the injected Retrofit in the initializer; that Retrofit needs a call adapter
     * that can return Single, or the api calls fail.
     */
    private var api: StripeAPI = retrofit.create(StripeAPI::class.java);

    fun setAutoChargeCard(token: String): Single<CommonSimpleResponse> {

        return api.setAutoChargeCard(SetAutoChargeCardRequest(token)).compose(applyRequestProcess())

    }

    fun removeAutoChargeCard(): Single<CommonSimpleResponse> {
        return api.removeAutoChargeCard().compose(applyRequestProcess())
    }

    fun chargeByToken(token: String, credit: Int): Single<CommonSimpleResponse> {
        // The request carries credit twice, first multiplied by 100 and then as passed, so credit
        // 5 sends 500 and 5; the Int multiplication wraps without error above 21,474,836.
        return api.chargeByToken(ChargeByTokenRequest(token, credit*100, credit)).compose(applyRequestProcess())
    }

    fun chargeByCustomer(credit: Int): Single<CommonSimpleResponse> {
        // Uses the same two amounts as chargeByToken, but with no token.
        return api.chargeByCustomer(ChargeByCustomerRequest(credit*100, credit)).compose(applyRequestProcess())
    }

    fun chargePackageByToken(token: String,packageID:String): Single<CommonSimpleResponse> {
        return api.chargePackageByToken(ChargePackageByTokenRequest(token,packageID)).compose(applyRequestProcess())
    }

    fun chargePackageByCustomer(packageID: String): Single<CommonSimpleResponse> {
        return api.chargePackageByCustomer(ChargePackageByCustomerRequest(packageID)).compose(applyRequestProcess())
    }

    fun packageIndex(): Single<PackageIndexResponse> {
        return api.packageIndex().compose(applyRequestProcess())
    }

    fun getCustomer(): Single<GetCustomerResponse> {
        return api.getCustomer().compose(applyRequestProcess())
    }


}
