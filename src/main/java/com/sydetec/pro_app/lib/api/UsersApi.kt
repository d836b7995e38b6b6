/*
 * Declares the user-account REST endpoints for Retrofit, which builds the implementation from the
 * annotations: sign-up, phone, voice and email verification, account checks, profile reads and
 * edits, push-token registration, password flows, coupons, transactions, settings, saved can
 * messages and version checks. Paths are relative, so the base URL comes from the Retrofit
 * instance that creates this interface. Each method returns an RxJava Single that does nothing
 * until subscribed, then emits one decoded body or an error. Request bodies are typed model
 * classes, except validateUser, which sends a map.
 */
package com.sydetec.pro_app.lib.api

import com.google.gson.JsonObject
import com.sydetec.pro_app.lib.model.CommonSimpleResponse
import com.sydetec.pro_app.lib.model.CommonStatusResponse
import com.sydetec.pro_app.lib.model.user.AddPushNotifyForConsumerRequest
import com.sydetec.pro_app.lib.model.user.AddPushNotifyRequest
import com.sydetec.pro_app.lib.model.user.AuthEmailRequest
import com.sydetec.pro_app.lib.model.user.AuthPhoneRequest
import com.sydetec.pro_app.lib.model.user.BlockedUserConfigResponse
import com.sydetec.pro_app.lib.model.user.BriefUserResponse
import com.sydetec.pro_app.lib.model.user.CanMessageIndexResponse
import com.sydetec.pro_app.lib.model.user.ChangePasswordRequest
import com.sydetec.pro_app.lib.model.user.CheckNewVersionResponse
import com.sydetec.pro_app.lib.model.user.ConnectSocial
import com.sydetec.pro_app.lib.model.user.ConnectSocialResponse
import com.sydetec.pro_app.lib.model.user.CouponIndexResponse
import com.sydetec.pro_app.lib.model.user.DetailUserResponse
import com.sydetec.pro_app.lib.model.user.EditCanMessageRequest
import com.sydetec.pro_app.lib.model.user.EditProfileRequest
import com.sydetec.pro_app.lib.model.user.ForgotPasswordRequest
import com.sydetec.pro_app.lib.model.user.GcmTokenRequest
import com.sydetec.pro_app.lib.model.user.PreauthEmailRequest
import com.sydetec.pro_app.lib.model.user.PreauthPhoneRequest
import com.sydetec.pro_app.lib.model.user.ReferPro
import com.sydetec.pro_app.lib.model.user.ResetPasswordRequest
import com.sydetec.pro_app.lib.model.user.TransactionResponse
import com.sydetec.pro_app.lib.model.user.UserCheckAccountRequest
import com.sydetec.pro_app.lib.model.user.UserIdentityResponse
import com.sydetec.pro_app.lib.model.user.UserSettingsGetResponse
import com.sydetec.pro_app.lib.model.user.UserSettingsRequest
import com.sydetec.pro_app.lib.model.user.UserSignUpRequest
import com.sydetec.pro_app.lib.model.user.UserSignUpResponse
import com.sydetec.pro_app.lib.model.user.UsersCheckAccountResponse
import com.sydetec.pro_app.lib.model.user.UsersValidateUserResponse
import com.sydetec.pro_app.lib.model.user.UsersVerifyEmailAuthResponse
import com.sydetec.pro_app.lib.model.user.UsersVerifyEmailPreauthResponse
import com.sydetec.pro_app.lib.model.user.UsersVerifyPhoneAuthResponse
import com.sydetec.pro_app.lib.model.user.UsersVerifyPhonePreauthResponse
import io.reactivex.Single
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.HTTP
import retrofit2.http.POST
import retrofit2.http.Path

interface UsersApi {

    @POST("users/sign_up.json")
    fun signUp(@Body body: UserSignUpRequest): Single<UserSignUpResponse>

    /**
     * Phone and voice preauth share the same request and response types and differ only in path.
     * verifyPhoneAuth takes a separate AuthPhoneRequest for the second step.
     */
    @POST("users/verify/phone/preauth.json")
    fun verifyPhonePreauth(@Body body: PreauthPhoneRequest): Single<UsersVerifyPhonePreauthResponse>

    @POST("users/verify/voice/preauth.json")
    fun verifyVoicePreauth(@Body body: PreauthPhoneRequest): Single<UsersVerifyPhonePreauthResponse>

    @POST("users/verify/phone/auth.json")
    fun verifyPhoneAuth(@Body body: AuthPhoneRequest): Single<UsersVerifyPhoneAuthResponse>

    /**
     * Email verification uses the new/v1 paths without a .json suffix, unlike the older users/
     * endpoints.
     */
    @POST("new/v1/email_verifications/preauth")
    fun emailPreauth(@Body body: PreauthEmailRequest): Single<UsersVerifyEmailPreauthResponse>

    @POST("new/v1/email_verifications/auth")
    fun emailAuth(@Body body: AuthEmailRequest): Single<UsersVerifyEmailAuthResponse>

    @POST("users/check_account.json")
    fun checkAccount(@Body body: UserCheckAccountRequest): Single<UsersCheckAccountResponse>

    /**
     * The map is serialized as it is, so the caller decides which keys are sent and the converter
     * decides how each Any value is encoded.
     */
    @POST("users/validate_user.json")
    fun validateUser(@Body body:HashMap<String, Any>): Single<UsersValidateUserResponse>

    @GET("user/me.json")
    fun getDetailMe(): Single<DetailUserResponse>

    @GET("user/me/type:brief.json")
    fun getBriefUser(): Single<BriefUserResponse>

    /**
     * The caller's social_type string becomes one path segment, and Retrofit URL-encodes it
     * because encoded is not set.
     */
    @POST("users/connect_social/{social_type}.json")
    fun connectSocial(@Path("social_type") social_type: String, @Body body: ConnectSocial): Single<ConnectSocialResponse>

    @POST("users/push_notify/fcm/fcm.json")
    fun addPushNotify(@Body body: AddPushNotifyRequest): Single<CommonSimpleResponse>

    @HTTP(method = "DELETE", path = "users/push_notify/fcm.json", hasBody = true)
    fun deletePushNotify(@Body token: GcmTokenRequest): Single<CommonSimpleResponse>

    @POST("users/push_notify/fcm_consumer/fcm.json")
    fun addPushNotifyForConsumer(@Body body: AddPushNotifyForConsumerRequest): Single<CommonSimpleResponse>

    @HTTP(method = "DELETE", path = "users/push_notify/fcm_consumer.json", hasBody = true)
    fun deletePushNotifyForConsumer(@Body token: GcmTokenRequest): Single<CommonSimpleResponse>

    @POST("users/forgot_password.json")
    fun forgotPassword(@Body body: ForgotPasswordRequest): Single<CommonSimpleResponse>

    @POST("users/reset_password.json")
    fun resetPassword(@Body body: ResetPasswordRequest): Single<CommonSimpleResponse>

    /**
     * Takes no body and returns CommonStatusResponse, whose error may be null, rather than
     * CommonSimpleResponse.
     */
    @POST("users/delete.json")
    fun deleteAccount(): Single<CommonStatusResponse>

    @POST("users/change_password.json")
    fun changePassword(@Body body: ChangePasswordRequest): Single<CommonSimpleResponse>

    @POST("users/refer.json")
    fun referPro(@Body body: ReferPro.Request): Single<CommonSimpleResponse>

    @GET("quote_coupons/index.json")
    fun couponIndex(): Single<CouponIndexResponse>

    /**
     * Only page is substituted, and the transaction type ID list is fixed in the path. For
     * example, page 3 requests .../page:3.json with the same type set.
     */
    @GET("transactions/index/transaction_type_id:[1,14,15,33,34,35,36,37,38,39,40]/page:{page}.json")
    fun getTransactions(@Path("page") page: Int): Single<TransactionResponse>

    @GET("user_identity/index.json")
    fun userIdentity(): Single<UserIdentityResponse>

    /**
     * Answers with the full DetailUserResponse, the same type that getDetailMe returns.
     */
    @POST("user/edit_profile.json")
    fun editProfile(@Body body: EditProfileRequest): Single<DetailUserResponse>

    @GET("new/v1/blocked_user_configs/view")
    fun blockedUserConfig(): Single<BlockedUserConfigResponse>

    @GET("user/get_settings.json")
    fun getSettings(): Single<UserSettingsGetResponse>

    @POST("user/change_settings.json")
    fun changeSettings(@Body body: UserSettingsRequest): Single<CommonSimpleResponse>

    @GET("user_can_messages/index.json")
    fun canMessageIndex(): Single<CanMessageIndexResponse>

    /**
     * canID is the same path value used by the edit and delete calls below.
     */
    @GET("user_can_messages/{canID}.json")
    fun canMessageView(@Path("canID") canID:String): Single<CommonSimpleResponse>

    @POST("user_can_messages/edit/{canID}.json")
    fun editCanMessage(@Path("canID") canID:String,@Body body: EditCanMessageRequest): Single<CommonSimpleResponse>

    @POST("user_can_messages/add.json")
    fun addCanMessage(@Body body: EditCanMessageRequest): Single<CommonSimpleResponse>

    @POST("user_can_messages/delete/{canID}.json")
    fun deleteCanMessage(@Path("canID") canID: String) : Single<CommonSimpleResponse>

    @GET("new/v1/api_keys/new_version")
    fun checkNewVersion():Single<CheckNewVersionResponse>

    /**
     * Hits the same endpoint as checkNewVersion, but wraps the result in Response. A non-2xx
     * status then arrives as a value carrying the code and headers, instead of as an HttpException
     * error from the RxJava adapter.
     */
    @GET("new/v1/api_keys/new_version")
    fun forCheckServerMaintain(): Single<Response<CheckNewVersionResponse>>

    /**
     * Returns the raw JsonObject with no typed model, so callers read the tip fields themselves.
     */
    @GET("new/v1/tips/index")
    fun fetchTips(): Single<JsonObject>
}
