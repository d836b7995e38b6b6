/*
 * Shows a password entry screen for an account already identified by email, and reacts to login,
 * resend-password and social-binding results from RequestPasswordViewModel. On creation it may
 * send a password email right away, then observes the view model's LiveData to restyle the input,
 * show dialogs or open the next screen. Clicks and text edits are bound in onStart and forwarded
 * to the view model. For Google or Facebook sign-ins, connectSocial must finish binding before the
 * next screen opens.
 */
package com.bradelia.consumer.request.signup.view

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.AppCompatButton
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import com.bradelia.consumer.R
import com.bradelia.consumer.common.DialogManager
import com.bradelia.consumer.login.data_model.LoginState
import com.bradelia.consumer.request.RequestManager
import com.bradelia.consumer.request.signup.viewmodel.RequestPasswordViewModel
import com.jakewharton.rxbinding3.view.clicks
import com.jakewharton.rxbinding3.widget.textChanges
import kotlinx.android.synthetic.main.activity_request_password.*
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEventListener
import org.koin.androidx.viewmodel.ext.android.getViewModel
import timber.log.Timber

class RequestPasswordActivity : AbstractRequestUserActivity()  {

    companion object {

        const val BUNDLE_EMAIL = "email"
        /**
         * Despite its name, this key carries the passwordIsEmpty flag, not a password.
         */
        const val BUNDLE_PASSWORD = "password_is_empty"

        /**
         * The email is put into the extras, but this screen reads the address from
         * viewModel.email.
         */
        fun start(context: Context, email: String, passwordIsEmpty: Boolean) {

            context.startActivity(
                Intent(context, RequestPasswordActivity::class.java)
                    .putExtra(BUNDLE_EMAIL, email)
                    .putExtra(BUNDLE_PASSWORD, passwordIsEmpty)
            )

        }
    }

    /**
     * NONE skips locking, which holds only while the property is read on the main thread, as every
     * use here is.
     */
    val viewModel: RequestPasswordViewModel by lazy(LazyThreadSafetyMode.NONE) {
        getViewModel<RequestPasswordViewModel>()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_request_password)


        // A missing extra counts as an empty password, so the resend still happens. Checking for a
        // null savedInstanceState keeps a rotation from sending a second email.
        val passwordIsEmpty = intent.getBooleanExtra(BUNDLE_PASSWORD,true)
        if (passwordIsEmpty && savedInstanceState == null) viewModel.resendPassword(viewModel.email)


        viewModel.resendPasswordState.observe(this, Observer { success ->
                if (success) {
                    DialogManager.sentPasswordSuccessfulDialog(this@RequestPasswordActivity, viewModel.email)
                } else {
                    DialogManager.sentPasswordUnsuccessfulDialog(this@RequestPasswordActivity)
                }
        })

        // Success and VerifyPhoneRequired both clear the error styling. Google and Facebook logins
        // then go through connectSocial, and any other login opens the phone screen directly.
        viewModel.loginState.observe(this, Observer { loginState ->
            when(loginState){
                // 登入成功,且手機已驗證
                is LoginState.Success -> {
                    edit_text.background = ContextCompat.getDrawable(this, R.drawable.round_corner_gray)
                    text_error.text = ""
                    Timber.d("登入成功/電話驗證OK")


                    if(requestManager.socialLoginData.socialType == RequestManager.SocialType.GOOGLE ||
                        requestManager.socialLoginData.socialType == RequestManager.SocialType.FACEBOOK){
                        // 如果是FACEBOOK或是GOOGLE登入,先連結社群帳號
                        connectSocial(loginState)

                    }else{
                        ContactPhoneActivity.start(this)
                    }
                }

                // 登入成功,但手機尚未驗證
                is LoginState.VerifyPhoneRequired -> {
                    edit_text.background = ContextCompat.getDrawable(this, R.drawable.round_corner_gray)
                    text_error.text = ""
                    Timber.d("登入成功/要求電話驗證")


                    if(requestManager.socialLoginData.socialType == RequestManager.SocialType.GOOGLE ||
                        requestManager.socialLoginData.socialType == RequestManager.SocialType.FACEBOOK){
                        // 如果是FACEBOOK或是GOOGLE登入,要先連結社群帳號
                        connectSocial(loginState)

                    }else{
                        RequestPhoneActivity.start(this)
                    }
                }

                is LoginState.Typing -> {
                    edit_text.background =
                        ContextCompat.getDrawable(this, R.drawable.round_corner_gray)
                    text_error.text = ""
                }
                is LoginState.PasswordError -> {
                    edit_text.background =
                        ContextCompat.getDrawable(this, R.drawable.round_corner_red)
                    text_error.text = "密碼輸入錯誤"
                }
                is LoginState.AccountError -> {
                    edit_text.background =
                        ContextCompat.getDrawable(this, R.drawable.round_corner_red)
                    text_error.text = "找不到對應的帳號"
                }
                is LoginState.NoPassword -> {
                    edit_text.background =
                        ContextCompat.getDrawable(this, R.drawable.round_corner_red)
                    text_error.text = "需設定一組密碼"
                }

                is LoginState.UnknownError -> {
                    edit_text.background =
                        ContextCompat.getDrawable(this, R.drawable.round_corner_red)
                    // Shows the server's code and message as they arrive, for example
                    // "失敗：500/xyz".
                    text_error.text = "失敗：${loginState.code}/${loginState.message}"
                }
                else -> {}
            }
        })


        // The start button is enabled only while the view model reports that the input can be
        // submitted.
        viewModel.nextEvent.observe(this, Observer { isClickable ->
            btn_start.isEnabled = isClickable
        })

        viewModel.waitingEvent.observe(this, Observer { isShow ->
            if (isShow) waitingDialog.show() else waitingDialog.dismiss()
        })

        setKeyboardListener(this)
    }



    override fun onStart() {
        super.onStart()
        // A new subscription is added on every onStart, so how often each click is handled depends
        // on subscriptions being cleared between starts.
        subscriptions.add(btn_forgot_password.clicks().subscribe {
            viewModel.resendPassword(viewModel.email)
        })
        // The callback ignores the emitted value and re-reads the field. RxBinding's textChanges
        // also emits the current text as soon as it is subscribed.
        subscriptions.add(edit_text.textChanges().subscribe {
            viewModel.updatePasswordText(edit_text.text.toString())
        })
        subscriptions.add(btn_start.clicks().subscribe {
            viewModel.enterPassword(edit_text.text.toString())
        })
    }


    //若登入數據是FACEBOOK或是GOOGLE則呼叫此FUNCTION
    fun connectSocial(loginState: LoginState){

        // Removing earlier observers stops a repeated call from stacking handlers that would each
        // open a screen or show a toast.
        viewModel.bindState.removeObservers(this)
        // LiveData hands its stored value to a new observer at once. Saving it here lets the
        // identity check below skip that stale result and react only to the new bind attempt.
        val earlierResult = viewModel.bindState.value
        viewModel.bindState.observe(this, Observer { socialData ->
            if (socialData === earlierResult) return@Observer
            // Codes other than 0 to 3 are ignored without any feedback.
            when (socialData.error) {
                0 -> {
                    // A loginState other than Success or VerifyPhoneRequired leaves this screen in
                    // place, even after a successful bind.
                    if (loginState == LoginState.Success) {
                        ContactPhoneActivity.start(this)
                    }else if (loginState == LoginState.VerifyPhoneRequired) {
                        RequestPhoneActivity.start(this)
                    }
                }
                1 -> Toast.makeText(this, "api key不正確/尚未登入", Toast.LENGTH_SHORT).show()
                2 -> Toast.makeText(this, "social id已經綁定到其他帳號", Toast.LENGTH_SHORT).show()
                3 -> Toast.makeText(this, "access_token驗證失敗", Toast.LENGTH_SHORT).show()
            }

        })

        // The request starts only after the observer is attached, so its result cannot arrive
        // unobserved.
        viewModel.connectSocial()

    }

    fun setKeyboardListener(activity: Activity) {
        // ADJUST_RESIZE shrinks the layout when the keyboard opens, so the done bar stays visible
        // above it.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        KeyboardVisibilityEvent.setEventListener(
            activity,
            KeyboardVisibilityEventListener
            { isOpenKeyboard ->

                if (findViewById<View>(R.id.cl_done) == null) {
                    return@KeyboardVisibilityEventListener
                }
                // While the keyboard is open, the done bar takes the place of the start button,
                // and closing the keyboard swaps them back.
                if (isOpenKeyboard) {
                    findViewById<View>(R.id.cl_done).visibility = View.VISIBLE
                    //暫時讓按鈕消失
                    findViewById<AppCompatButton>(R.id.btn_start).visibility = View.GONE

                } else {
                    findViewById<View>(R.id.cl_done).visibility = View.GONE
                    findViewById<AppCompatButton>(R.id.btn_start).visibility = View.VISIBLE
                }

            })

        // The null check lets layouts without a finish button skip the listener. With the button
        // present, a tap closes the keyboard, which then fires the listener above.
        if (findViewById<TextView>(R.id.btn_finish_input) != null) {
            findViewById<TextView>(R.id.btn_finish_input).setOnClickListener { view ->
                closeKeyBoard(view)
            }
        }
    }
}
