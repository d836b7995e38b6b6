package com.sydetec.pro_app.lib.model.user

import androidx.annotation.Keep

/**
 * 등록 요청용
 *
 * 등록할 회원 정보
 *
 * @property User 유저
 */

@Keep
data class UserSignUpRequest (
    val User: User
)
