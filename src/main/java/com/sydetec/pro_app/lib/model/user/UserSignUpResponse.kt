package com.sydetec.pro_app.lib.model.user

import androidx.annotation.Keep

/**
 * 회원가입 응답용
 *
 * @property error 에러 코드
 * @property status 상태
 * @property user_id 유저 아이디
 * @property username 유저 이름
 * @property session_id 유저 세션 아이디
 */

@Keep
data class UserSignUpResponse(
    val error: Int,
    val status: String,
    val user_id: String,
    val username: String = "",
    val session_id: String = ""
)
