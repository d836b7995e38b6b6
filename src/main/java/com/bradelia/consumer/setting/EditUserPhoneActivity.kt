/*
 * Lets the user enter a new phone number and start SMS verification for it. onCreate sets up
 * observers on the shared view model, which drive the button state, the error styling, the dialogs
 * and navigation to PhoneVerifyActivity. onStart feeds typed text and clicks back into that view
 * model through Rx subscriptions. A keyboard listener switches the bottom controls while the soft
 * keyboard is open.
 */
package com.bradelia.consumer.setting

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.ImageButton
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.core.content.ContextCompat
import com.google.android.material.textfield.TextInputEditText
import com.bradelia.consumer.R
import com.bradelia.consumer.common.BaseActivity
import com.bradelia.consumer.common.DialogManager
import com.bradelia.consumer.login.view.PhoneVerifyActivity
import com.bradelia.consumer.login.viewmodel.PhoneVerificationViewModel
import com.jakewharton.rxbinding3.view.clicks
import com.jakewharton.rxbinding3.widget.textChanges
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEventListener
import org.koin.androidx.viewmodel.ext.android.viewModel

class EditUserPhoneActivity: BaseActivity() {

    /**
     * Koin supplies the view model. The activity writes phone into it before sendSMS and later
     * reads phone, hash and inUsed back from it when navigating.
     */
    private val viewModel: PhoneVerificationViewModel by viewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_edit_user_phone)
        findViewById<TextView>(R.id.toolbar_title).text = getString(R.string.user_update_phone_title)

        // The start button's enabled state comes only from next, so the rule for enabling it lives
        // in the view model.
        viewModel.next.observe(this, {
            findViewById<AppCompatButton>(R.id.btn_start).apply { isEnabled = it }
        })

        // True gives a red border and shows the error text; false restores the gray border and
        // uses GONE so the text takes no space.
        viewModel.phonePatternError.observe(this, {
            findViewById<TextInputEditText>(R.id.edit_text).apply { background = ContextCompat.getDrawable(this@EditUserPhoneActivity,
                if (it) { R.drawable.round_corner_red }
                else { R.drawable.round_corner_gray }
            ) }
            findViewById<TextView>(R.id.text_error).apply { visibility = if (it) { View.VISIBLE } else { View.GONE } }
        })

        // A false result shows the non-member dialog. A true result opens verification with the
        // stored phone, hash and inUsed values and a false flag.
        viewModel.isMemberEvent.observe(this, {
            if (!it) {
                DialogManager.nonMemberDialog(this)
            } else {
                PhoneVerifyActivity.start(this, viewModel.phone, viewModel.hash, viewModel.inUsed, false)
            }
        })

        viewModel.preAuthErrorEvent.observe(this, {
            DialogManager.commonConfirmDialog(this, it.message)
        })

        viewModel.waitingEvent.observe(this, {
            if (it) waitingDialog.show()
            else waitingDialog.dismiss()
        })
        setKeyboardListener(this)
    }

    override fun onStart() {
        super.onStart()
        subscriptions.add(findViewById<ImageButton>(R.id.btn_back).clicks().subscribe { finish() })

        // Every text change reruns the pattern check, so the error styling and button state update
        // on each keystroke.
        subscriptions.add(findViewById<TextInputEditText>(R.id.edit_text).textChanges().subscribe { viewModel.isPhonePattern(it.toString()) })
        subscriptions.add(findViewById<AppCompatButton>(R.id.btn_start).clicks().subscribe {
            // The number is read from the field at click time and stored on the view model, so the
            // isMemberEvent observer can pass it on.
            viewModel.phone = findViewById<TextInputEditText>(R.id.edit_text).text.toString()
            viewModel.sendSMS(viewModel.phone, false)
        })
    }

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, EditUserPhoneActivity::class.java))
        }
    }

    fun setKeyboardListener(activity: Activity) {
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        KeyboardVisibilityEvent.setEventListener(activity, object : KeyboardVisibilityEventListener {
            // While the keyboard is open, the done bar replaces the start button
            override fun onVisibilityChanged(isOpen: Boolean) {if(findViewById<View>(R.id.cl_done) == null)return
                if (isOpen) {
                    findViewById<View>(R.id.cl_done).apply { visibility = View.VISIBLE }
                    findViewById<AppCompatButton>(R.id.btn_start).apply { visibility = View.GONE }
                } else {
                    findViewById<View>(R.id.cl_done).apply { visibility = View.GONE }
                    findViewById<AppCompatButton>(R.id.btn_start).apply { visibility = View.VISIBLE }
                }
            }
        })
        // The ?. skips wiring when btn_finish_input is absent from the layout.
        findViewById<TextView>(R.id.btn_finish_input)?.setOnClickListener { view: View ->  closeKeyBoard(view) }
    }
}
