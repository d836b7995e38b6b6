/*
 * Lets the user fill in or review a payment's amount, title and note before moving to
 * confirmation. onCreate hands the PaymentCreator from the launching intent to
 * EditPaymentViewModel. It then observes the view model's LiveData to fill the fields, enable the
 * Next button, show errors and open the tutorial or confirmation screen. onStart feeds clicks and
 * text edits back to the view model, and PriceTextWatcher reports the price field. A payment that
 * already has a paymentId is shown with price and title locked and the note read-only.
 */
package com.bradelia.consumer.safepay

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import android.widget.ImageButton
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText
import androidx.lifecycle.Observer
import com.bradelia.consumer.R
import com.bradelia.consumer.common.BaseActivity
import com.bradelia.consumer.common.DialogManager
import com.bradelia.consumer.common.PriceFormatterWatcher
import com.bradelia.consumer.safepay.model.PaymentCreator
import com.jakewharton.rxbinding3.view.clicks
import com.jakewharton.rxbinding3.widget.textChanges
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEventListener
import org.koin.androidx.viewmodel.ext.android.viewModel

class EditPaymentActivity : BaseActivity() {
    private val viewModel: EditPaymentViewModel by viewModel()

    companion object {
        // The creator goes under the "data" key, which onCreate reads back with
        // getParcelableExtra.
        fun start(context: Context, paymentCreator: PaymentCreator) {
            val intent = Intent(context, EditPaymentActivity::class.java)
                .putExtra("data", paymentCreator)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_edit_payment)

        findViewById<TextView>(R.id.toolbar_title).text = getString(R.string.safe_pay)

        // A missing extra gives null, so the view model only posts the tutorial flag. Observers
        // registered below still get values set here, because LiveData delivers its latest value
        // once the activity starts.
        viewModel.create(intent.getParcelableExtra("data"))

        viewModel.paymentDataEvent.observe(this, Observer { creator ->
            findViewById<TextView>(R.id.text_payee).text = creator.payee
            findViewById<AppCompatEditText>(R.id.edit_price).setText(creator.amount)
            findViewById<AppCompatEditText>(R.id.edit_title).setText(creator.title)
            findViewById<AppCompatEditText>(R.id.edit_pay_description).setText(creator.note)
            findViewById<TextView>(R.id.text_pay_description).setText(creator.note)

            // An empty paymentId means a new payment, so the note stays editable. Otherwise the
            // amount and title are disabled and the note is shown as plain text.
            if(creator.paymentId.isEmpty()) {
                findViewById<TextView>(R.id.text_pay_description).visibility = View.GONE
                findViewById<AppCompatEditText>(R.id.edit_pay_description).visibility = View.VISIBLE
            }else{
                findViewById<TextView>(R.id.text_pay_description).visibility = View.VISIBLE
                findViewById<AppCompatEditText>(R.id.edit_pay_description).visibility = View.GONE
                findViewById<AppCompatEditText>(R.id.edit_price).isEnabled = false
                findViewById<AppCompatEditText>(R.id.edit_title).isEnabled = false
            }
        })

        // A true tutorial flag opens the tutorial for a result, which onActivityResult handles.
        viewModel.toIntroPageEvent.observe(this, Observer { isIntro ->
            if (isIntro) {
                SafePayTutorialActivity.startForResult(this)
            }
        })

        viewModel.toConfirmPaymentEvent.observe(this, Observer { creator ->
            ConfirmPaymentActivity.start(this, creator)
        })

        viewModel.enableNextEvent.observe(this, Observer { isEnable ->
            findViewById<AppCompatButton>(R.id.btn_next).isEnabled = isEnable
        })

        // nextClicked posts here when the amount is under 100.
        viewModel.errorMessageEvent.observe(this, Observer {
            DialogManager.commonConfirmDialog(this, it)
        })

        findViewById<AppCompatEditText>(R.id.edit_price).let {
            // The watcher keeps the parent's price formatting and also reports each change to the
            // view model.
            it.addTextChangedListener(PriceTextWatcher(it, viewModel))
        }

        setKeyboardListener(this)
    }

    override fun onStart() {
        super.onStart()
        // This runs on every start, so each visit adds fresh click and text-change subscriptions
        // to subscriptions.
        subscriptions.add(
            findViewById<AppCompatButton>(R.id.btn_next).clicks()
                .subscribe {
                    viewModel.nextClicked()
                }
        )
        subscriptions.add(
            findViewById<ImageButton>(R.id.btn_close).clicks()
                .subscribe {
                    this.finish()
                }
        )

        // textChanges emits the field's current text as soon as it is subscribed, so the title set
        // from the creator is pushed to the view model again.
        subscriptions.add(
            findViewById<AppCompatEditText>(R.id.edit_title).textChanges()
                .subscribe {
                    viewModel.updateTitle(it.toString())
                }
        )

        subscriptions.add(
            findViewById<AppCompatEditText>(R.id.edit_pay_description).textChanges()
                .subscribe {
                    viewModel.updateNote(it.toString())
                }
        )
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Coming back from the tutorial without RESULT_OK closes this screen as well.
        if(requestCode == SafePayTutorialActivity.REQUEST_CODE_SAFE_PAY_TUTORIAL) {
            if (resultCode != Activity.RESULT_OK) {
                this.finish()
            }
        }
    }

    fun setKeyboardListener(activity: Activity) {
        // Resizing the window lets the keyboard bar stay visible above the keyboard.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        KeyboardVisibilityEvent.setEventListener(
            activity,
            object : KeyboardVisibilityEventListener {
                override fun onVisibilityChanged(isOpen: Boolean) {
                    // Guards layouts without cl_done; in that case btn_next is left as it is.
                    if (findViewById<View>(R.id.cl_done) == null) return
                    // While the keyboard is open, cl_done takes the place of the Next button, and
                    // they swap back when it closes.
                    if (isOpen) {
                        findViewById<View>(R.id.cl_done).visibility = View.VISIBLE
                        findViewById<View>(R.id.btn_next).visibility = View.GONE
                    } else {
                        findViewById<View>(R.id.cl_done).visibility = View.GONE
                        findViewById<View>(R.id.btn_next).visibility = View.VISIBLE
                    }
                }
            })

        // The finish button only closes the keyboard; it does not submit.
        if (findViewById<TextView>(R.id.btn_finish_input) != null) {
            findViewById<TextView>(R.id.btn_finish_input).setOnClickListener {
                closeKeyBoard(it)
            }
        }
    }

    /**
     * Runs the parent's handling first, then sends the resulting text to updateAmount, which
     * removes any "$" and ",".
     */
    class PriceTextWatcher(editText: EditText, val viewModel: EditPaymentViewModel) : PriceFormatterWatcher(editText) {
        override fun afterTextChanged(s: Editable?) {
            super.afterTextChanged(s)
            viewModel.updateAmount(s.toString())
        }
    }
}
