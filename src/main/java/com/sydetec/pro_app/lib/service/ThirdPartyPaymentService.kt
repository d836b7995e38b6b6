/*
 * Forwards payment actions for a quote bid to the Retrofit-generated ThirdPartyPaymentsApi and
 * returns each result as an RxJava Single with applyRequestProcess() from RequestProcessService
 * composed on. paymentStatus and addPayment are keyed by a quote bid id. The other methods act on
 * one payment id, and only editRefundInfo also sends a body. The api proxy is created once at
 * construction and is shared. The service holds no payment state, so nothing here enforces an
 * order between adding, refunding or cancelling a payment.
 */
package com.sydetec.pro_app.lib.service

import com.sydetec.pro_app.lib.api.ThirdPartyPaymentsApi
import com.sydetec.pro_app.lib.model.CommonSimpleResponse
import com.sydetec.pro_app.lib.model.third_party_payments.AddPaymentRequest
import com.sydetec.pro_app.lib.model.third_party_payments.AddPaymentResponse
import com.sydetec.pro_app.lib.model.third_party_payments.EditRefundInfoRequest
import com.sydetec.pro_app.lib.model.third_party_payments.PaymentStatusResponse

import io.reactivex.Single

import retrofit2.Retrofit

class ThirdPartyPaymentService(val retrofit: Retrofit): RequestProcessService() {

    private var api: ThirdPartyPaymentsApi = retrofit.create(ThirdPartyPaymentsApi::class.java)

    /**
     * quoteBidId is passed to the api as its own argument, not inside a request model.
     */
    fun paymentStatus(quoteBidId: String): Single<PaymentStatusResponse>{
        return api.paymentStatus(quoteBidId).compose(applyRequestProcess())
    }

    fun readPayment(paymentId: String): Single<CommonSimpleResponse>{
        return api.readPayment(paymentId).compose(applyRequestProcess())
    }

    /**
     * quoteBidId travels beside the body, while amount, title and note go into AddPaymentRequest;
     * amount is a String and is neither parsed nor checked here, and note may be null.
     */
    fun addPayment(
        quoteBidId: String,
        amount: String,
        title: String,
        note: String?
    ): Single<AddPaymentResponse>{
        return api.addPayment(quoteBidId, AddPaymentRequest(amount,title,note))
            .compose(applyRequestProcess())
    }

    fun cancelPayment(paymentId: String): Single<CommonSimpleResponse>{
        return api.cancelPayment(paymentId).compose(applyRequestProcess())
    }

    /**
     * This and the following methods each take only a paymentId and return CommonSimpleResponse;
     * nothing here stops, for example, approveRefund from being called before applyRefund.
     */
    fun approveExportInstruct(paymentId: String): Single<CommonSimpleResponse>{
        return api.approveExportInstruct(paymentId).compose(applyRequestProcess())
    }

    fun applyRefund(paymentId: String): Single<CommonSimpleResponse>{
        return api.applyRefund(paymentId).compose(applyRequestProcess())
    }

    fun cancelRefund(paymentId: String): Single<CommonSimpleResponse>{
        return api.cancelRefund(paymentId).compose(applyRequestProcess())
    }

    fun approveRefund(paymentId: String): Single<CommonSimpleResponse>{
        return api.approveRefund(paymentId).compose(applyRequestProcess())
    }

    fun cancelRequestPayment(paymentId: String): Single<CommonSimpleResponse>{
        return api.cancelRequestPayment(paymentId).compose(applyRequestProcess())
    }

    /**
     * filePath is handed to the request model as a plain string with the bank fields; this method
     * reads no file.
     */
    fun editRefundInfo(
        paymentId: String,
        bankCode: String,
        bankAccount: String,
        filePath: String
    ): Single<CommonSimpleResponse>{
        return api.editRefundInfo(paymentId, EditRefundInfoRequest(
            bankCode,
            bankAccount,
            filePath
        )).compose(applyRequestProcess())
    }

}
