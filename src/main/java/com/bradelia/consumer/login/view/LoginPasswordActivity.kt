/*
 * Runs the password step of an email login: it reads the email and an auto-send flag from the
 * launching Intent, hands them to LoginPasswordViewModel, and turns the view model's LiveData into
 * UI changes. onCreate wires the observers once, while onStart binds the text field and buttons
 * through RxBinding so that typing and clicks go back into the view model. The view model decides
 * the outcome through loginState, and this screen only maps each state to a field border, error
 * text or navigation. The companion start method is how other screens open it.
 */
package com.bradelia.consumer.login.view

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer

import com.bradelia.consumer.R
import com.bradelia.consumer.common.BaseActivity
import com.bradelia.consumer.common.DialogManager
import com.bradelia.consumer.login.data_model.LoginState
import com.bradelia.consumer.login.viewmodel.LoginPasswordViewModel
import com.bradelia.consumer.main.MainActivity
import com.jakewharton.rxbinding3.view.clicks
import com.jakewharton.rxbinding3.widget.textChanges

import kotlinx.android.synthetic.main.activity_login_password.*

import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEventListener

import org.koin.androidx.viewmodel.ext.android.viewModel

import timber.log.Timber

class LoginPasswordActivity : BaseActivity() {

    /**
     * Koin provides the view model, so it outlives configuration changes and keeps the email and
     * states across rotation.
     */
    private val loginViewModel: LoginPasswordViewModel by viewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login_password)

        val email = intent.getStringExtra(DATA_EMAIL)
        // A missing extra counts as true, so an Intent built without start still triggers the
        // automatic send.
        val shouldSendPassword = intent.getBooleanExtra(DATA_SHOW_SEND_PASSWORD, true)

        // A missing email becomes an empty string, and that empty string is what gets sent and
        // shown in dialogs.
        loginViewModel.email = email ?: ""
        // send password automatically
        if (shouldSendPassword && savedInstanceState == null) {
            // The savedInstanceState check sends the password only on first creation, not again
            // after a rotation recreates the activity.
            loginViewModel.resendPassword(loginViewModel.email)
        }

        // update UI
        loginViewModel.nextEvent.observe(this, Observer {
            // nextEvent alone decides whether the start button can be pressed, and the activity
            // never sets it itself.
            btn_start.isEnabled = it
        })

        // login state change
        loginViewModel.loginState.observe(this, Observer {
            // Each error state gives the field a red border with a message, while Typing and both
            // success states put back the gray border and clear the text.
            when (it) {
                is LoginState.Typing -> {
                    edit_text.background = ContextCompat.getDrawable(this, R.drawable.round_corner_gray)
                    txt_error.text = ""
                }
                is LoginState.AccountError -> {
                    edit_text.background = ContextCompat.getDrawable(this, R.drawable.round_corner_red)
                    txt_error.text = "找不到對應的帳號"
                }
                is LoginState.PasswordError -> {
                    edit_text.background = ContextCompat.getDrawable(this, R.drawable.round_corner_red)
                    txt_error.text = "密碼輸入錯誤"
                }
                is LoginState.NoPassword -> {
                    edit_text.background = ContextCompat.getDrawable(this, R.drawable.round_corner_red)
                    txt_error.text = "需設定一組密碼"
                }
                is LoginState.Success -> {
                    Toast.makeText(this, "登入成功", Toast.LENGTH_SHORT).show()
                    edit_text.background = ContextCompat.getDrawable(this, R.drawable.round_corner_gray)
                    txt_error.text = ""
                    Timber.d("login success")
                    MainActivity.start(this)
                }
                is LoginState.VerifyPhoneRequired -> {
                    // VerifyPhoneRequired is handled exactly like Success and also opens
                    // MainActivity, with no separate phone step.
                    Toast.makeText(this, "登入成功", Toast.LENGTH_SHORT).show()
                    edit_text.background = ContextCompat.getDrawable(this, R.drawable.round_corner_gray)
                    txt_error.text = ""
                    Timber.d("login success")
                    MainActivity.start(this)
                }
                else -> {
                    // Every state not matched above is cast to UnknownError, and its code and
                    // message are shown after the prefix.
                    val error = it as LoginState.UnknownError
                    edit_text.background = ContextCompat.getDrawable(this, R.drawable.round_corner_red)
                    txt_error.text = "失敗：${error.code}/${error.message}"
                }
            }
        })

        loginViewModel.resendPasswordState.observe(this, Observer { result ->
            if (result) {
                // The success dialog shows the email from the view model, which is the same
                // address the resend used.
                DialogManager.sentPasswordSuccessfulDialog(this, loginViewModel.email)
            } else {
                DialogManager.sentPasswordUnsuccessfulDialog(this)
            }
        })

        loginViewModel.waitingEvent.observe(this, Observer {
            if (it) {
                // The shared waiting dialog follows waitingEvent, staying up from a true value
                // until a false one arrives.
                waitingDialog.show()
            } else {
                waitingDialog.dismiss()
            }
        })

        setKeyboardListener(this)
    }

    // set up listener
    override fun onStart() {
        super.onStart()

        // These bindings are added in onStart, so every restart adds new subscriptions to the same
        // subscriptions container.
        subscriptions.add(edit_text.textChanges()
            .subscribe {
                loginViewModel.updatePasswordText(it.toString())
            })

        subscriptions.add(btn_back.clicks()
            .subscribe {
                finish()
            })

        subscriptions.add(btn_forgot_password.clicks()
            .subscribe {
                loginViewModel.resendPassword(loginViewModel.email)
            })

        subscriptions.add(btn_phone_login.clicks()
            .subscribe {
                LoginPhoneActivity.start(this)
                finish()
            })

        subscriptions.add(btn_start.clicks()
            .subscribe {
                // The button sends the field's current text rather than relying on the value last
                // passed to updatePasswordText.
                loginViewModel.enterPassword(edit_text.text.toString())
            })
    }

    // Keyboard

    fun setKeyboardListener(activity: Activity) {
        // Resize mode shrinks the layout while the keyboard is open, which keeps the done bar
        // visible above it.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        KeyboardVisibilityEvent.setEventListener(activity, object : KeyboardVisibilityEventListener {
            override fun onVisibilityChanged(isOpen: Boolean) {

                // Layouts without cl_done skip the swap completely.
                if (findViewById<View>(R.id.cl_done) == null)
                    return
                if (isOpen) {
                    // While the keyboard is open, the done bar replaces the start button, and
                    // closing the keyboard swaps them back.
                    findViewById<View>(R.id.cl_done).visibility = View.VISIBLE
                    btn_start.visibility = View.GONE
                } else {
                    findViewById<View>(R.id.cl_done).visibility = View.GONE
                    btn_start.visibility = View.VISIBLE
                }
            }
        })
        // The finish-input button is optional and only gets a listener when the layout contains
        // it.
        if (findViewById<TextView>(R.id.btn_finish_input) != null)
            findViewById<TextView>(R.id.btn_finish_input).setOnClickListener { this.closeKeyBoard(it) }
    }

    companion object {

        private const val DATA_EMAIL = "DATA_EMAIL"
        private const val DATA_SHOW_SEND_PASSWORD = "DATA_SHOW_SEND_PASSWORD"

        /**
         * Callers must supply both extras here, so the default in onCreate applies only to Intents
         * built some other way.
         */
        fun start(context: Context, email: String, showSendPassword: Boolean) {
            val starter = Intent(context, LoginPasswordActivity::class.java)
                .putExtra(DATA_EMAIL, email)
                .putExtra(DATA_SHOW_SEND_PASSWORD, showSendPassword)
            context.startActivity(starter)
        }
    }
}
