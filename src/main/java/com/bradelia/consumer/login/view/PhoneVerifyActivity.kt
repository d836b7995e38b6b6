/*
 * Runs the screen where the user types the one-time code sent to a phone number, for both login
 * and changing the number (isLogin false). The caller supplies the phone, a hash, an in-use flag
 * and the mode as extras through start. onCreate copies phone and hash into
 * PhoneVerificationViewModel and observes its LiveData to update buttons, dialogs and navigation.
 * onStart feeds clicks and code edits back to the view model, and a keyboard listener swaps the
 * bottom buttons.
 */
package com.bradelia.consumer.login.view

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.Toast

import androidx.lifecycle.Observer

import com.bradelia.consumer.R
import com.bradelia.consumer.common.BaseActivity
import com.bradelia.consumer.common.DialogManager
import com.bradelia.consumer.login.data_model.LoginState
import com.bradelia.consumer.login.data_model.PhoneVerifyResult
import com.bradelia.consumer.login.viewmodel.PhoneVerificationViewModel
import com.bradelia.consumer.main.MainActivity
import com.bradelia.consumer.setting.UserSettingActivity
import com.jakewharton.rxbinding3.view.clicks
import com.jakewharton.rxbinding3.widget.textChanges

import kotlinx.android.synthetic.main.activity_phone_verify.*

import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEventListener

import org.koin.androidx.viewmodel.ext.android.viewModel

class PhoneVerifyActivity : BaseActivity() {

    companion object {
        val DATA_PHONE = "DATA_PHONE"
        val DATA_HASH = "DATA_HASH"
        val DATA_IN_USED = "DATA_IN_USED"
        val BUNDLE_IS_LOGIN = "is_login"
        /**
         * Stores every argument as an extra under the companion's keys, which onCreate and isLogin
         * read back.
         */
        fun start(context: Context, phone: String, hash: String, phoneInUsed : Boolean, isLogin :Boolean) {
            context.startActivity(Intent(context, PhoneVerifyActivity::class.java).also {
                it.putExtra(DATA_PHONE, phone)
                it.putExtra(DATA_HASH, hash)
                it.putExtra(DATA_IN_USED, phoneInUsed)
                it.putExtra(BUNDLE_IS_LOGIN, isLogin)
            })
        }
    }

    private val viewModel: PhoneVerificationViewModel by viewModel()
    /**
     * A missing extra counts as the login flow.
     */
    private val isLogin: Boolean by lazy { intent.getBooleanExtra(BUNDLE_IS_LOGIN, true)  }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_phone_verify)

        // The in-use warning applies only when changing the number, not when logging in.
        if (!isLogin && intent.getBooleanExtra(DATA_IN_USED, false)) {
            DialogManager.phoneInUsedDialog(this)
        }

        viewModel.apply {
            // Missing extras become empty strings, so phone and hash are never null in the view
            // model.
            phone = intent.getStringExtra(DATA_PHONE) ?: ""
            hash = intent.getStringExtra(DATA_HASH) ?: ""

            text_content.text = phone.run {
                String.format(getString(R.string.sent_verify_code_to_phone), this)
            }
            next.observe(this@PhoneVerifyActivity, Observer {
                btn_start.isEnabled = it
            })
            // The value is a countdown suffix for both resend labels, and the buttons are enabled
            // only when it is the empty string, so a non-empty value blocks resending.
            elapsedTimeEvent.observe(this@PhoneVerifyActivity, Observer {
                btn_verify_sms.text = getString(R.string.verify_resend_sms) + it
                btn_verify_voice.text = getString(R.string.verify_resend_voice) + it
                btn_verify_sms.isEnabled = (it.isEmpty())
                btn_verify_voice.isEnabled = (it.isEmpty())
            })

            preAuthErrorEvent.observe(this@PhoneVerifyActivity, Observer {
                DialogManager.commonConfirmDialog(this@PhoneVerifyActivity, it.message)
            })
            loginStateEvent.observe(this@PhoneVerifyActivity, Observer {
                // Each state becomes one toast message, and Success also opens MainActivity first.
                // Any state not listed is read as UnknownError for its code and message.
                when (it) {
                    is LoginState.Success -> {
                        "登入成功".also {
                            MainActivity.start(this@PhoneVerifyActivity)
                        }
                    }
                    is LoginState.PasswordError -> "密碼錯誤"
                    is LoginState.AccountError -> "找不到對應的帳號"
                    is LoginState.NoPassword -> "需設定一組密碼"
                    else -> "登入失敗：${(it as LoginState.UnknownError).code}/${it.message}"
                }.let { message ->
                    Toast.makeText(this@PhoneVerifyActivity, message, Toast.LENGTH_SHORT).show()
                }
            })
            verifyResultEvent.observe(this@PhoneVerifyActivity, Observer {
                // A changed number shows its message and returns to user settings, Invalid and
                // Unknown show only a toast, and other results do nothing here.
                if (it == PhoneVerifyResult.SuccessChanged) {
                    Toast.makeText(this@PhoneVerifyActivity, it.message, Toast.LENGTH_SHORT).show()
                    UserSettingActivity.backToUserSettingActivity(this@PhoneVerifyActivity)
                } else if (it == PhoneVerifyResult.Invalid || it is PhoneVerifyResult.Unknown) {
                    Toast.makeText(this@PhoneVerifyActivity, it.message, Toast.LENGTH_SHORT).show()
                }
            })
            waitingEvent.observe(this@PhoneVerifyActivity, Observer {
                if (it) waitingDialog.show() else waitingDialog.dismiss()
            })
        }

        setKeyboardListener(this)
    }

    override fun onStart() {
        super.onStart()
        btn_back.clicks().subscribe {
            finish()
        }.also {
            subscriptions.add(it)
        }
        // textChanges also emits the current text on subscribe, so enterOTP gets the full text
        // once at start and again after each edit.
        edit_phone_otp.textChanges().subscribe {
            viewModel.enterOTP(edit_phone_otp.text.toString())
        }.also {
            subscriptions.add(it)
        }
        // The SMS and voice buttons do the same thing: send a code in the current mode, then call
        // blockResend.
        btn_verify_sms.clicks().subscribe {
            viewModel.run {
                sendSMS(phone, isLogin)
                blockResend()
            }
        }.also {
            subscriptions.add(it)
        }
        btn_verify_voice.clicks().subscribe {
            viewModel.run {
                sendVoice(phone, isLogin)
                blockResend()
            }
        }.also {
            subscriptions.add(it)
        }
        // Verifies the typed code against the hash taken from the intent, in the current mode.
        btn_start.clicks().subscribe {
            //輸入OTP
            viewModel.verify(viewModel.hash, edit_phone_otp.text.toString(), isLogin)
        }.also {
            subscriptions.add(it)
        }
    }

    fun setKeyboardListener(activity: Activity) {
        // Resizing the window for the keyboard keeps the bottom area visible while typing, so the
        // listener's swap of cl_done and btn_start can be seen.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        KeyboardVisibilityEvent.setEventListener(activity, object : KeyboardVisibilityEventListener {
            override fun onVisibilityChanged(isOpen: Boolean) {
                // Returns early when cl_done cannot be found in the layout.
                if (cl_done == null) return
                if (isOpen) {
                    cl_done.visibility = View.VISIBLE
                    btn_start.visibility = View.GONE
                } else {
                    cl_done.visibility = View.GONE
                    btn_start.visibility = View.VISIBLE
                }

            }
        })

        // btn_finish_input may be absent from the layout. If it is present, it hides the keyboard.
        if (btn_finish_input != null) {
            btn_finish_input.setOnClickListener {
                closeKeyBoard(it)
            }
        }

    }
}
