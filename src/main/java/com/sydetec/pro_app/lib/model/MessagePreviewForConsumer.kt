/*
 * Builds the consumer-side preview line for a quote activity. It picks a fixed Chinese phrase by
 * the activity type ID and, for some types, compares user IDs or reads param1 and param2. Unknown
 * types give an empty string.
 */
package com.sydetec.pro_app.lib.model

import com.google.gson.Gson
import com.sydetec.pro_app.lib.model.quote_activities.FeedBackModel
import com.sydetec.pro_app.lib.utils.parseUrlFileExtension

class MessagePreviewForConsumer {

    companion object {
        fun latestMessage(quoteActivity: QuoteActivity?, priceNote: String?): String? {
            // A null activity, or a type ID that is not an integer, gives null here, which falls
            // to the else branch and yields "".
            val activityTypeID = quoteActivity?.quote_activity_type_id?.toIntOrNull()
            val receiverID = quoteActivity?.receiver_user_id
            val providerID = quoteActivity?.provider_user_id
            // Each branch matches a distinct value, so their order does not matter. Types 60
            // through 75 share one branch, which returns param2, or a default label when it is
            // null.
            return when (activityTypeID) {
                2 -> if (priceNote.isNullOrEmpty()) "您已取得專家報價" else priceNote
                12 -> {
                    // param1 is parsed as FeedBackModel JSON, and its is_satisfied value becomes
                    // the star count in the text.
                    val feedback = Gson().fromJson(quoteActivity?.param1, FeedBackModel::class.java)
                    "您給專家${feedback.is_satisfied}星評價"
                }
                13 -> "您更新專家的評價"
                22 -> {
                    val param1Type = quoteActivity?.param1
                    val message = when {
                        // The image check comes before the file check, so a value matching both is
                        // shown as a photo. A value matching neither falls back to the raw param1
                        // text.
                        param1Type?.parseUrlFileExtension()?.isImage() == true -> "傳送一張相片"
                        param1Type?.parseUrlFileExtension()?.isFile() == true -> "傳送一份檔案"
                        else -> quoteActivity?.param1
                    }
                    // When requestor and receiver match, the message is labelled as the consumer's
                    // own; otherwise it is labelled as the pro's.
                    if (quoteActivity?.requestor_user_id == quoteActivity?.receiver_user_id) "您: $message" else "專家: $message"
                }
                42 -> {
                    // The report notice appears only when receiver and requestor match; otherwise
                    // the preview is empty.
                    if (quoteActivity?.receiver_user_id == quoteActivity?.requestor_user_id) {
                        "您已檢舉專家，PRO360客服將審查此案件"
                    } else
                        ""
                }
                51 -> "專家邀請您評價"
                35 -> {
                    // Only the exact param1 value "hire" shows the hired text. Any other value,
                    // including null, shows the pro's request to confirm hiring.
                    if (quoteActivity?.param1 == "hire") {
                        "您已僱用此專家"
                    } else
                        "專家邀請您確認僱用"
                }
                in 60..75 -> quoteActivity?.param2 ?: "安心支付"
                // Types 89 to 91 attribute the action to the pro when the receiver and provider
                // IDs match, and to the consumer otherwise.
                89 -> if (receiverID == providerID) "專家向您提出預約時間" else "您向專家提出預約時間"
                90 -> if (receiverID == providerID) "專家修改了預約時間" else "您修改了預約時間"
                91 -> if (receiverID == providerID) "專家取消預約時間" else "您向專家取消預約時間"
                else -> ""
            }
        }
    }



}
