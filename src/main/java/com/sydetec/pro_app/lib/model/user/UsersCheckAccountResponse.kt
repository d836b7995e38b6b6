package com.sydetec.pro_app.lib.model.user

import androidx.annotation.Keep

/**
 * 사용자 기존가입여부 체크
 * 
 * 
 * @property error 에러 코드
 * @property message 응답메시지
 * @property account_exist 계정 존재여부
 * @property password_empty 비밀번호 존재여부
 * @property device_id_match 기기 아이디 일치 여부
 * @property quote_service_count 견적 요청 가능 서비스 카운트
 * @property is_affiliate_user 제휴 유저 여부
 * @property is_phone_confirmed 전화번호 Confirm 여부
 * @property facebook_allow_connect 페이스북 연결 허용 여부
 * @property google_allow_connect 구글 연결 허용 여부
 * @property apple_allow_connect Apple 연결 여부
 * @property is_google_user 구글 유저 여부
 * @property is_facebook_user Facebook 유저 여부
 * @property is_apple_user Apple 유저 여부
 */

@Keep
data class UsersCheckAccountResponse(    
    val error: Int?,
    val message: String?,
    val account_exist: Boolean?,
    val password_empty: Boolean?,
    val device_id_match: Boolean?,
    val quote_service_count : String?,
    val is_affiliate_user: String?,
    val is_phone_confirmed:String?,
    val facebook_allow_connect: String?,
    val google_allow_connect: String?,
    val apple_allow_connect: String?,
    val is_google_user: String?,
    val is_facebook_user: String?,
    val is_apple_user: String?
)
