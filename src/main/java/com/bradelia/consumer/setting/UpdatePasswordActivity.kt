/*
 * Lets the user change their password, with the view model holding the form state and the activity
 * only wiring views to it. onCreate sets the layout, ties the view model's waiting flag to a
 * waiting dialog and installs the keyboard listener. onStart then feeds each edited field's text
 * into the view model and subscribes to its streams. Those streams control the submit button's
 * enabled state, the error styling of each field, whether the old-password row shows, and how the
 * update result is reported.
 */
package com.bradelia.consumer.setting

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.AppCompatButton
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer

import com.google.android.material.textfield.TextInputEditText
import com.bradelia.consumer.R
import com.bradelia.consumer.common.BaseActivity
import com.bradelia.consumer.common.DialogManager
import com.jakewharton.rxbinding3.view.clicks
import com.jakewharton.rxbinding3.widget.textChanges

import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEventListener

import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Started through the companion's start helper, which launches it with an empty intent.
 */
class UpdatePasswordActivity : BaseActivity() {

    val viewModel: UpdatePasswordViewModel by viewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_settings_update_password)

        // Shows the waiting dialog while the view model reports work in progress and dismisses it
        // otherwise.
        viewModel.waitingEvent.observe(this, Observer { showWaiting ->
            if (showWaiting) {
                waitingDialog.show()
            } else {
                waitingDialog.dismiss()
            }
        })

        // Must run after setContentView, because the listener setup looks up views in the inflated
        // layout.
        setKeyboardListener(this)
    }

    override fun onStart() {
        super.onStart()

        val toolbarTitle = findViewById<TextView>(R.id.toolbar_title)
        toolbarTitle.text = getString(R.string.password_update_title)

        // skipInitialValue drops the text that is emitted on subscription, so the view model only
        // receives edits the user makes. Without it, each onStart would push the fields' current
        // contents again.
        subscriptions.add(
                findViewById<TextInputEditText>(R.id.edit_text_password).textChanges()
                        .skipInitialValue()
                        .subscribe {
                            viewModel.passwordChanged(it.toString())
                        }
        )
        subscriptions.add(
                findViewById<TextInputEditText>(R.id.edit_text_new_password).textChanges()
                        .skipInitialValue()
                        .subscribe {
                            viewModel.newPasswordChanged(it.toString())
                        }
        )
        subscriptions.add(
                findViewById<TextInputEditText>(R.id.edit_text_new_password_confirm).textChanges()
                        .skipInitialValue()
                        .subscribe {
                            viewModel.newPasswordConfirmChanged(it.toString())
                        }
        )

        // The submit button is enabled only when the view model's stream emits true, so its rules
        // decide when submitting is allowed.
        subscriptions.add(
                viewModel.enableNextButton().subscribe { enable ->
                    val btnStart = findViewById<AppCompatButton>(R.id.btn_start)
                    btnStart.isEnabled = enable
                }
        )

        // A true value swaps the field to the error-stroke background and reveals its message.
        // INVISIBLE rather than GONE keeps the message's space, so the layout does not shift. The
        // next two subscriptions apply the same pattern to the other fields.
        subscriptions.add(
                viewModel.passwordError().subscribe {
                    val editTextView = findViewById<TextInputEditText>(R.id.edit_text_password)
                    val txtPwdErrorMsg = findViewById<TextView>(R.id.txt_error_password)
                    editTextView.background = ContextCompat.getDrawable(this, if (it) R.drawable.round_corner_stroke_ff3600_solid_while else R.drawable.round_corner_stroke_dddddd_solid_while)
                    txtPwdErrorMsg.visibility = if (it) View.VISIBLE else View.INVISIBLE
                }
        )

        subscriptions.add(
                viewModel.newPasswordError().subscribe {
                    val editTextView = findViewById<TextInputEditText>(R.id.edit_text_new_password)
                    val txtPwdErrorMsg = findViewById<TextView>(R.id.txt_error_new_password)
                    editTextView.background = ContextCompat.getDrawable(this, if (it) R.drawable.round_corner_stroke_ff3600_solid_while else R.drawable.round_corner_stroke_dddddd_solid_while)
                    txtPwdErrorMsg.visibility = if (it) View.VISIBLE else View.INVISIBLE
                }
        )

        subscriptions.add(
                viewModel.newPasswordConfirmedError().subscribe {
                    val editTextView = findViewById<TextInputEditText>(R.id.edit_text_new_password_confirm)
                    val txtPwdErrorMsg = findViewById<TextView>(R.id.txt_error_new_password_confirm)
                    editTextView.background = ContextCompat.getDrawable(this, if (it) R.drawable.round_corner_stroke_ff3600_solid_while else R.drawable.round_corner_stroke_dddddd_solid_while)
                    txtPwdErrorMsg.visibility = if (it) View.VISIBLE else View.INVISIBLE
                }
        )

        // A tap only asks the view model to update; the outcome arrives later through
        // passwordResultEvent.
        val btnUpdate = findViewById<AppCompatButton>(R.id.btn_start)
        subscriptions.add(
                btnUpdate.clicks().subscribe {
                    viewModel.updatePassword()
                }
        )

        // GONE removes the old-password row from the layout entirely when the view model says it
        // is not needed.
        subscriptions.add(
                viewModel.showOldPassword().subscribe { it ->
                    val oldPasswordPanel = findViewById<LinearLayout>(R.id.panel_password)
                    oldPasswordPanel.visibility = if (it) View.VISIBLE else View.GONE
                }
        )

        // Success shows a short toast and closes the screen, while each failure opens a confirm
        // dialog and leaves the form in place. UnknownError is matched with is because it carries
        // an errorCode that is shown in the message. The other statuses are compared by equality,
        // and any status not listed here is ignored.
        subscriptions.add(
                viewModel.passwordResultEvent().subscribe {
                    if (it == PasswordChangedStatus.Success) {
                        Toast.makeText(this, "修改成功", Toast.LENGTH_SHORT).show()
                        finish()
                    } else if (it == PasswordChangedStatus.PasswordError) {
                        DialogManager.commonConfirmDialog(this,
                                "您所輸入的舊密碼不正確，請重試。"
                        )
                    } else if (it == PasswordChangedStatus.UserNotFound) {
                        DialogManager.commonConfirmDialog(this,
                                "找不到使用者。"
                        )
                    } else if (it is PasswordChangedStatus.UnknownError) {
                        DialogManager.commonConfirmDialog(this,
                                "您所輸入的資料有誤，請確認是否輸入正確。(錯誤代碼：" + it.errorCode + ")"
                        )
                    }
                }
        )

        // The back button simply closes the activity without asking the view model anything.
        val btnBack = findViewById<ImageButton>(R.id.btn_back)
        subscriptions.add(
                btnBack.clicks().subscribe {
                    finish()
                }
        )
    }

    /**
     * Sets the window to resize when the soft keyboard opens. While the keyboard is up, the
     * cl_done row replaces the submit button, and the two switch back when it closes. The
     * btn_finish_input view in that row closes the keyboard.
     */
    fun setKeyboardListener(activity: Activity) {
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        KeyboardVisibilityEvent.setEventListener(activity, object : KeyboardVisibilityEventListener {
            override fun onVisibilityChanged(isOpen: Boolean) {
                // Returns early when the layout has no cl_done view, so visibility changes are
                // skipped rather than failing on a missing view.
                if (findViewById<View>(R.id.cl_done) == null) return

                if (isOpen) {
                    findViewById<View>(R.id.cl_done).visibility = View.VISIBLE
                    val btnStart = findViewById<AppCompatButton>(R.id.btn_start)
                    btnStart.visibility = View.GONE
                } else {
                    findViewById<View>(R.id.cl_done).visibility = View.GONE
                    val btnStart = findViewById<AppCompatButton>(R.id.btn_start)
                    btnStart.visibility = View.VISIBLE
                }
            }
        })

        val btnDone = findViewById<TextView>(R.id.btn_finish_input)
        // The safe call skips wiring the button when the layout lacks btn_finish_input.
        btnDone?.setOnClickListener({ view ->
            closeKeyBoard(view)
        })

    }

    companion object {
        /**
         * Any Context can launch this screen, because startActivity is called on the context that
         * is passed in.
         */
        fun start(context: Context) {

            context.startActivity(Intent(context, UpdatePasswordActivity::class.java))
        }
    }
}
