/*
 * Implements ISafePayRepository by handing each call straight to a WebServiceManager service and
 * returning its Single unchanged, with no mapping, caching or error handling. Payment, refund and
 * refund-info calls go to thirdPartyPaymentService, and file upload goes to infoService.
 */
package com.bradelia.consumer.safepay

import com.sydetec.pro_app.lib.model.CommonSimpleResponse
import com.sydetec.pro_app.lib.model.overview.UploadFileResponse
import com.sydetec.pro_app.lib.model.third_party_payments.AddPaymentResponse
import com.sydetec.pro_app.lib.model.third_party_payments.PaymentStatusResponse
import com.sydetec.pro_app.lib.service.WebServiceManager
import io.reactivex.Single
import java.io.File
import okhttp3.MediaType

class SafePayRepository(val webServiceManager: WebServiceManager) : ISafePayRepository {

    override fun paymentStatus(quoteBidId: String): Single<PaymentStatusResponse> {
        return webServiceManager.thirdPartyPaymentService.paymentStatus(quoteBidId)
    }

    override fun readPayment(paymentId: String): Single<CommonSimpleResponse> {
        return webServiceManager.thirdPartyPaymentService.readPayment(paymentId)
    }

    /**
     * note is nullable and forwarded as is; the other fields are required strings.
     */
    override fun addPayment(
        quoteBidId: String,
        amount: String,
        title: String,
        note: String?
    ): Single<AddPaymentResponse> {
        return webServiceManager.thirdPartyPaymentService.addPayment(quoteBidId, amount, title, note)
    }

    override fun cancelPayment(paymentId: String): Single<CommonSimpleResponse> {
        return webServiceManager.thirdPartyPaymentService.cancelPayment(paymentId)
    }

    override fun approvePayment(paymentId: String): Single<CommonSimpleResponse> {
        // Approval maps to the service's approveExportInstruct call, not to a method named
        // approvePayment.
        return webServiceManager.thirdPartyPaymentService.approveExportInstruct(paymentId)
    }

    override fun applyRefund(paymentId: String): Single<CommonSimpleResponse> {
        return webServiceManager.thirdPartyPaymentService.applyRefund(paymentId)
    }

    override fun cancelRefund(paymentId: String): Single<CommonSimpleResponse> {
        return webServiceManager.thirdPartyPaymentService.cancelRefund(paymentId)
    }

    /**
     * passbookUrl is either the value seeded from RefundInfoCreator or the data returned by
     * uploadFile in RefundInfoViewModel.
     */
    override fun editRefundInfo(
        paymentId: String,
        bankCode: String,
        account: String,
        passbookUrl: String
    ): Single<CommonSimpleResponse> {
        return webServiceManager.thirdPartyPaymentService.editRefundInfo(paymentId, bankCode, account, passbookUrl)
    }

    /**
     * type may be null when the file's MIME type is unknown; it is passed to uploadWithEncode
     * unchanged.
     */
    override fun uploadFile(type: MediaType?, file: File): Single<UploadFileResponse> {
        return webServiceManager.infoService.uploadWithEncode(type, file)
    }
}
