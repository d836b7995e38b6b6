package com.bradelia.consumer.inbox.chatkit

import com.sydetec.pro_app.lib.model.chat_can_messages.IndexListResponse
import com.sydetec.pro_app.lib.model.quote_activities.QuoteActivity
import com.sydetec.pro_app.lib.model.quote_request.QuoteBid
import com.sydetec.pro_app.lib.model.quote_request.QuoteRequest
import com.sydetec.pro_app.lib.model.third_party_payments.PaymentData
import com.sydetec.pro_app.lib.utils.StringUtils
import com.stfalcon.chatkit.commons.models.IUser
import com.stfalcon.chatkit.commons.models.MessageContentType
import timber.log.Timber
import java.util.Date

/**
 * A chat item that is not a conversation message: one of the request's activities (a quote, a
 * rating, a payment card, a reservation…) with its chat label, or, without an activity, the quick
 * replies that open a conversation. The payment data lets payment cards find their payment.
 */
class ActivityMessage(
    val activity: QuoteActivity?,
    var messageText: String?,
    val quoteBid: QuoteBid,
    val quoteRequest: QuoteRequest,
    val replyItems: IndexListResponse? = null,
    data: List<PaymentData>? = null
) : MessageContentType {

    val paymentData: List<PaymentData>? = data

    /**
     * The moment of building, the time of the quick replies, which have no activity.
     */
    private val builtAt = Date()

    private val user = User()

    override fun getId(): String = activity?.id ?: ""

    override fun getText(): String = messageText ?: ""

    override fun getUser(): IUser = user

    override fun getCreatedAt(): Date = activity?.created?.let { StringUtils.parseYyyyMmDdHHMmSs(it) } ?: builtAt

    /**
     * Activities belong to no side of the conversation; the holder shows them the same either way.
     */
    class User : IUser {
        override fun getId(): String = ""
        override fun getName(): String = ""
        override fun getAvatar(): String = ""
    }
}

/**
 * Maps an activity's type_id to its chat label. A non-numeric type_id and any id with no matching
 * branch yield "".
 */
fun activityMessageText(activity: QuoteActivity, quoteBid: QuoteBid): String {
    var text = ""
    val activityId = activity.type_id
    Timber.d(activityId)
    val action_user_id = activity.action_user_id
    val provider = activity.provider
    // toIntOrNull turns a non-numeric id into null, which hits the empty null branch and leaves
    // text as "".
    when (activity.type_id?.toIntOrNull()) {
        2 -> {// 您建立「需求」
            text = "需求"
        }
        12 -> {//您給「」的評價
            text = "您給${quoteBid.quoteService?.business_name ?: ""}的評價"
        }
        13 -> {//您更新「」的評價
            text = "您更新${quoteBid.quoteService?.business_name ?: ""}的評價"
        }
        21 -> {//查看需求詳情
            text = "查看需求詳情"
        }
        30 -> {//您已關閉「」的需求
            text = "您已關閉需求"
        }
        35 -> {
            text =
                if (activity.param1 == "hire") "您已確認僱用此專家" else "專家標記已接案，是否確認僱用此專家？"
        }
        42 -> {
            //您已檢舉專家，客服將審查此案件
            if (activity.action_user_id == activity.requestor) {
                // Only the requestor's own report gets a label; a report by anyone else stays "".
                text = "您已檢舉專家，ACME客服將審查此案件"
            }
        }
        50 -> {
            val param2 = activity.param2
            // param2 is checked first, so this returns even when param1 is "narrow_match". The
            // value matches ContactReason.GET_PHONE.
            if (param2 == "GET_PHONE_NUMBER_OF_VENDOER") {
                return "您已取得專家電話資訊"
            }
            if (activity.param1 == "narrow_match") {
                text = "專家已接受此案件"
            }
        }
        51 -> {
            return "專家邀請你評價"
        }

        null -> {}
    }

    // The first block covers no id in 60..75, so nothing is overwritten. A null type returns "" at
    // once.
    when (activity.type_id?.toIntOrNull()) {

        in 60..75 -> {//60-75
            text = activity.type ?: ""
            if (text.isEmpty()) return ""
        }
    }
    when (activity.type_id?.toIntOrNull()) {

        // Ids 89 to 91 return directly and ignore text.
        89 -> {
            if (provider == action_user_id)
                return "專家向您提出預約時間"
            else
                return "您向專家提出預約時間"
        }
        90 -> {
            if (action_user_id == provider) {
                return "專家修改了預約時間"
            } else {
                return "您修改了預約時間"
            }
        }
        91 -> {
            if (action_user_id == provider) {
                return "專家取消預約時間"
            } else {
                return "您向專家取消預約時間"
            }
        }
    }

    return text
}
