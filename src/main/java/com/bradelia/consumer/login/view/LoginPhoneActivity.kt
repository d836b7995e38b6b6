/*
 * Lets the user log in with a phone number: each edit of the number is checked by the view model,
 * whose LiveData enables the start button and switches the field between normal and error styling.
 * Tapping start stores the number on the view model and calls sendSMS. The view model answers
 * through isMemberEvent, which either shows the non-member dialog or opens PhoneVerifyActivity.
 * LiveData observers are set up once in onCreate, while click and text streams are subscribed in
 * onStart into the base class's subscriptions.
 */
package com.bradelia.consumer.login.view

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import com.bradelia.consumer.R
import com.bradelia.consumer.common.BaseActivity
import com.bradelia.consumer.common.DialogManager
import com.bradelia.consumer.login.viewmodel.PhoneVerificationViewModel
import com.bradelia.consumer.main.MainActivity
import com.jakewharton.rxbinding3.view.clicks
import com.jakewharton.rxbinding3.widget.textChanges
import kotlinx.android.synthetic.main.activity_login_phone.*
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEventListener
import org.koin.androidx.viewmodel.ext.android.viewModel

class LoginPhoneActivity : BaseActivity() {

    companion object {
        /**
         * Launches with a plain intent carrying no extras or flags.
         */
        fun start(context: Context) {
            val intent = Intent(context, LoginPhoneActivity::class.java)
            context.startActivity(intent)
        }
    }
    /**
     * Koin's viewModel() delegate creates this lazily on first access and scopes it to this
     * activity.
     */
    private val viewModel: PhoneVerificationViewModel by viewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login_phone)
        
        viewModel.next.observe(this, Observer { isActive ->
            btn_start.isEnabled = isActive
        })

        // An error gives a red border and a visible message; otherwise the border is gray and the
        // message is gone.
        viewModel.phonePatternError.observe(this, Observer { isError ->
            edit_text.background =
                ContextCompat.getDrawable(this, if (isError) R.drawable.round_corner_red else
                    R.drawable.round_corner_gray)
            text_error.visibility = if(isError) View.VISIBLE else View.GONE
        })

        viewModel.isMemberEvent.observe(this, Observer { isMember ->
            if(!isMember) {
                DialogManager.nonMemberDialog(this)
            } else {
                // Reads phone, hash and inUsed from the view model when the event arrives, so they
                // must be set before isMemberEvent fires.
                PhoneVerifyActivity.start(this, viewModel.phone, viewModel.hash, viewModel.inUsed, true)
            }
        })

        viewModel.preAuthErrorEvent.observe(this, Observer { error ->
            DialogManager.commonConfirmDialog(this, error.message)
        })

        // Drives the shared waitingDialog from BaseActivity.
        viewModel.waitingEvent.observe(this, Observer { isWaiting ->
            if(isWaiting) waitingDialog.show()
            else waitingDialog.dismiss()
        })

        setKeyboardListener(this)
    }

    override fun onStart() {
        super.onStart()
        subscriptions.add(
            btn_back.clicks().subscribe {
                finish()
            }
        )

        subscriptions.add(
            btn_email_login.clicks().subscribe {
                // Finishing right after the start replaces this screen, so back does not return to
                // it.
                LoginEmailActivity.start(this)
                finish()
            }
        )

        subscriptions.add(
            btn_skip_login.clicks().subscribe {
                // Unlike the email path, this screen stays on the back stack.
                MainActivity.startWithNoLogin(this)
            }
        )

        subscriptions.add(
            edit_text.textChanges().subscribe {
                // textChanges also emits the field's current text on subscribe, so the pattern
                // check runs once before any typing.
                viewModel.isPhonePattern(it.toString())
            }
        )

        subscriptions.add(
            btn_start.clicks().subscribe {
                // The number is stored on the view model first because the member branch in
                // onCreate reads it back later.
                viewModel.phone = edit_text.text.toString()
                viewModel.sendSMS(viewModel.phone, true)
            }
        )
    }

    fun setKeyboardListener(activity: Activity) {
        // With ADJUST_RESIZE the window shrinks when the keyboard opens, so the done bar can sit
        // just above it.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        // While the keyboard is open, show the done bar instead of the bottom buttons
        KeyboardVisibilityEvent.setEventListener(activity, object : KeyboardVisibilityEventListener {
            override fun onVisibilityChanged(isOpen: Boolean) {
                // If cl_done cannot be found in the layout, the listener returns without changing
                // any visibility.
                if(cl_done == null) {
                    return
                }

                if (isOpen) {
                    cl_done.visibility = View.VISIBLE
                    btn_start.visibility = View.GONE
                    btn_email_login.visibility = View.GONE
                    btn_skip_login.visibility = View.GONE
                } else {
                    cl_done.visibility = View.GONE
                    btn_start.visibility = View.VISIBLE
                    btn_email_login.visibility = View.VISIBLE
                    btn_skip_login.visibility = View.VISIBLE
                }
            }
        })
        // The done button is wired only when the layout has it; tapping it closes the keyboard for
        // the tapped view.
        if(btn_finish_input != null) {
            btn_finish_input
                .setOnClickListener { closeKeyBoard(it) }
        }
    }
}
