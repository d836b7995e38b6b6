/*
 * Maps a request error code to a message for the user: 0 gives an empty string, each listed code
 * has its own fixed text, and any other code gets a general message with the code appended.
 */
package com.bradelia.consumer.request.signup

class SearchAddStatus {
    fun check(errorCode: Int): String {
        return when (errorCode) {
            0 -> ""
            1 -> "您提出的需求無效，請再次提出或向客服洽詢"
            2 -> "您尚未設定密碼，完成後可再次提出需求"
            3 -> "您的密碼錯誤，請再次登入後提出需求"
            4 -> "一日內發出同一需求已達上限，若有大量需求請直接向客服聯繫"
            5 -> "您的帳戶已被封鎖，請向客服洽詢細節"
            6 -> "您尚未進行電話驗證，完成後可再次提出需求"
            9 -> "查無此用戶，請再次登入或是向客服洽詢"
            10 -> "同項目的專家目前無法提出同一需求，若有需求請向客服聯繫細節"
            11 -> "您的電子郵件無效，請重新註冊或登入後再次提出需求"
            else -> "無法提出需求，請聯繫客服\n錯誤代碼：$errorCode"
        }
    }
}
