/*
 * Phone-number entry screen of the signup request flow. onCreate registers LiveData observers on
 * the view model, fills the field with any phone number already stored, and sets up the keyboard
 * listener. onStart feeds every text change and every start-button tap into the view model. The
 * view model answers through four events: one enables the button, one toggles the error styling,
 * one opens RequestVerifyPhoneActivity with the preauth response, and one shows the error message
 * in a dialog.
 */
package com.bradelia.consumer.request.signup.view

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.TextView

import androidx.appcompat.widget.AppCompatButton
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer

import com.google.android.material.textfield.TextInputEditText
import com.bradelia.consumer.R
import com.bradelia.consumer.common.DialogManager
import com.bradelia.consumer.request.signup.viewmodel.RequestVerifyPhoneViewModel
import com.jakewharton.rxbinding3.view.clicks
import com.jakewharton.rxbinding3.widget.textChanges
import com.sydetec.pro_app.lib.model.user.UsersVerifyPhonePreauthResponse

import kotlin.LazyThreadSafetyMode

import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEventListener

import org.koin.androidx.viewmodel.ext.android.getViewModel

class RequestPhoneActivity : AbstractRequestUserActivity() {


    /**
     * Resolved on first access, which is the observeToNextPageEvent call in onCreate. NONE skips
     * synchronization, so access stays on the main thread.
     */
    private val viewModel: RequestVerifyPhoneViewModel by lazy(LazyThreadSafetyMode.NONE) {
        getViewModel<RequestVerifyPhoneViewModel>()
    }

    companion object {
        // start this activity
        fun start(context: Context) =
            context.startActivity(Intent(context, RequestPhoneActivity::class.java))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // set layout
        setContentView(R.layout.activity_request_phone)

        // Registered once per activity instance, with the activity as lifecycle owner. Moving
        // these into onStart would add a duplicate observer on every restart.
        observeToNextPageEvent()
        observePhonePatternEvent()
        observePhoneCheckEvent()
        observePreAuthErrorEvent()

        // set default phone text from request data object
        findViewById<TextInputEditText>(R.id.edit_text).setText(viewModel.requestManager.requestDataModel.phone)

        // set close keyboard listener
        setKeyboardListener(this@RequestPhoneActivity)
    }

    /**
     * Each onStart adds fresh Rx subscriptions to the base class's subscriptions container.
     * textChanges emits the current text as soon as it is subscribed, so a phone number prefilled
     * in onCreate is validated and pushed to the view model without any typing.
     */
    override fun onStart() {
        super.onStart()

        // set phone observer to viewModel if on phone edit text changed
        subscriptions.add(
            findViewById<TextInputEditText>(R.id.edit_text)
                .textChanges()
                .subscribe {
                    // Both calls receive the same string, in this order, for the initial value and
                    // every later edit.
                    viewModel.isPhonePattern(it.toString())
                    viewModel.updatePhoneText(it.toString())
                }
        )

        // set send sms observer
        subscriptions.add(findViewById<AppCompatButton>(R.id.btn_start).clicks().subscribe {
            // Taps only reach here while the button is enabled by toNextPageEvent. Results come
            // back through checkPhone or preAuthErrorEvent.
            viewModel.sendSMS()
        })
    }

    private fun observeToNextPageEvent() {
        viewModel
            .toNextPageEvent
            .observe(this, object : Observer<Boolean> {
                override fun onChanged(t: Boolean?) {
                    // The event value directly sets whether the start button is enabled. A null
                    // value is not expected here.
                    findViewById<AppCompatButton>(R.id.btn_start).isEnabled = t!!
                }
            })
    }

    private fun observePhonePatternEvent() {
        viewModel
            .phonePatternEvent
            .observe(this, object : Observer<Boolean> {
                override fun onChanged(t: Boolean?) {
                    // A true value gives the field a red border and shows text_error. A false
                    // value gives a gray border and hides the error, and GONE also frees its
                    // layout space.
                    findViewById<TextInputEditText>(R.id.edit_text).background =
                        ContextCompat.getDrawable(
                            this@RequestPhoneActivity,
                            if (t!!) R.drawable.round_corner_red else R.drawable.round_corner_gray
                        )

                    findViewById<TextView>(R.id.text_error).visibility =
                        if (t) View.VISIBLE else View.GONE
                }
            })
    }

    private fun observePhoneCheckEvent() {
        viewModel
            .checkPhone
            .observe(this, object : Observer<UsersVerifyPhonePreauthResponse> {
                override fun onChanged(t: UsersVerifyPhonePreauthResponse?) {
                    // Hands the whole preauth response to the verification screen.
                    RequestVerifyPhoneActivity.start(this@RequestPhoneActivity, t!!)
                }
            })
    }

    private fun observePreAuthErrorEvent() {
        viewModel
            .preAuthErrorEvent
            .observe(
                this,
                object : Observer<UsersVerifyPhonePreauthResponse.PhonePreauthError> {
                    override fun onChanged(t: UsersVerifyPhonePreauthResponse.PhonePreauthError?) {
                        // Only the error's message text reaches the user, in a confirm dialog.
                        DialogManager.commonConfirmDialog(this@RequestPhoneActivity, t!!.message)
                    }
                }
            )
    }

    /**
     * common method to observe keyboard
     * set keyboard observer
     * */
    fun setKeyboardListener(activity: Activity) {
        // ADJUST_RESIZE makes the window shrink to fit when the soft keyboard opens.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        KeyboardVisibilityEvent.setEventListener(activity, object : KeyboardVisibilityEventListener {
            override fun onVisibilityChanged(isOpen: Boolean) {

                // Returning early lets this method work on layouts that have no cl_done view.
                if (findViewById<View>(R.id.cl_done) == null) {
                    return
                }

                // The done bar and the start button swap places, so exactly one of them is
                // visible. An open keyboard shows cl_done and a closed one restores btn_start.
                if (isOpen) {
                    findViewById<View>(R.id.cl_done).visibility = View.VISIBLE
                    findViewById<AppCompatButton>(R.id.btn_start).visibility = View.GONE
                } else {
                    findViewById<View>(R.id.cl_done).visibility = View.GONE
                    findViewById<AppCompatButton>(R.id.btn_start).visibility = View.VISIBLE
                }
            }
        })

        // btn_finish_input is optional in the same way. When present, tapping it hides the
        // keyboard through closeKeyBoard, which then triggers the swap back above.
        if (findViewById<TextView>(R.id.btn_finish_input) != null) {
            findViewById<TextView>(R.id.btn_finish_input).setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    closeKeyBoard(view)
                }
            })
        }
    }
}
