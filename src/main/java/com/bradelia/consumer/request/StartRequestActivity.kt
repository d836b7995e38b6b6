/*
 * Hosts the first step of starting a quote request: onCreate reads an optional StartRequestCreator
 * extra, hands the category id and chosen answers to StartRequestViewModel, and picks one of four
 * layouts from the preserve key. onStart wires that layout's views to the view model: typing
 * updates the note, the start button submits it, and the category streams fill in counts and
 * timing. A keyboard listener swaps the done bar and the start button while the soft keyboard is
 * open. The companion routes a picked category either to a wrapper fragment or to
 * ProSearchActivity.
 */
package com.bradelia.consumer.request

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import androidx.appcompat.widget.AppCompatButton
import androidx.fragment.app.Fragment
import com.bradelia.consumer.R
import com.bradelia.consumer.common.BaseActivity
import com.bradelia.consumer.common.DialogManager
import com.bradelia.consumer.common.innerFragmentManager
import com.bradelia.consumer.main.lookfor.WrapperCategoryFragment
import com.bradelia.consumer.request.model.StartRequestCreator
import com.bradelia.consumer.request.prosearch.ProSearchActivity
import com.jakewharton.rxbinding3.view.clicks
import com.jakewharton.rxbinding3.widget.textChanges
import com.sydetec.pro_app.lib.model.quote_categories.SimpleCategory
import kotlinx.android.synthetic.main.activity_start_request.*
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEventListener
import org.koin.androidx.viewmodel.ext.android.viewModel

class StartRequestActivity : BaseActivity() {

    companion object {
        const val BUNDLE_DATA = "data"
        fun start(context: Context, startRequestCreator: StartRequestCreator) {
            context.startActivity(
                Intent(context, StartRequestActivity::class.java).putExtra(
                    BUNDLE_DATA,
                    startRequestCreator
                )
            )

        }

        /**
         * Only wrapper_type 2 stays inside the current screen: it swaps a WrapperCategoryFragment
         * into fragment_container and adds it to the back stack so Back returns here. Null or any
         * other type opens ProSearchActivity instead.
         */
        fun startWrapperOrCategory(fragment: Fragment, item: SimpleCategory) {
            if (item.wrapper_type != null && item.wrapper_type == 2) {
                val fragmentTransaction =
                    fragment.innerFragmentManager().beginTransaction()
                fragmentTransaction.replace(
                    R.id.fragment_container,
                    WrapperCategoryFragment.get(item)
                )
                fragmentTransaction.addToBackStack(null)
                fragmentTransaction.commit()
            } else {
                fragment.requireActivity().let {
                    ProSearchActivity.start(
                        it,
                        item
                    )
                }
            }
        }

        //回到 StartRequestActivity
        fun backToStartRequestActivity(context: Context) {
            // The intent carries no BUNDLE_DATA, so onCreate gets null data, sets the default
            // layout and never calls viewModel.start.
            context.startActivity(Intent(context, StartRequestActivity::class.java))
        }

        const val PHONE_CALL = "PHONE_CALL"
        const val INVITE_TO_RATE = "INVITE_TO_RATE"
        const val SENT_MESSAGE = "SENT_MESSAGE"

    }


    /**
     * Copied from the extra in onCreate; each stays null when the activity is opened without data.
     */
    private var serviceId: String? = null
    private var categoryName: String? = null
    private var serviceCount: String? = null
    private var preserveActionKey: String? = null
    /**
     * Sent as the request note; a preset text for two of the keys, otherwise whatever the
     * description field holds.
     */
    private var preserveNote: String? = null
    private val viewModel: StartRequestViewModel by viewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val data = intent.getParcelableExtra<StartRequestCreator?>(BUNDLE_DATA)

        // With no extra, viewModel.start is skipped, so the category stream never emits and the
        // start button waits with nothing to submit.
        data?.let {
            val categoryId = it.categoryId
            val selectedQuestionnaire = it.selectedQuestionnaire
            serviceId = data.serviceId

            categoryName = data.categoryName
            serviceCount = data.serviceCount

            preserveActionKey = data.preserveKey
            viewModel.start(categoryId, selectedQuestionnaire)
        }

        //是由哪一個 action_key 跳進來的, 就設定不同的 layout
        if (preserveActionKey != null) {
            when (preserveActionKey) {
                // Each keyed branch returns early, so the title, pro count and hint set below are
                // applied only to the default layout. A key outside these three falls through to
                // that default.
                PHONE_CALL -> {
                    setContentView(R.layout.activity_start_request_phone_call)
                    preserveNote = "請打電話給我"
                    setKeyboardListener(this)
                    return
                }
                INVITE_TO_RATE -> {
                    setContentView(R.layout.activity_start_request_invite_to_rate)
                    preserveNote = "我想了解報價細節"
                    setKeyboardListener(this)
                    return
                }
                SENT_MESSAGE -> {
                    setContentView(R.layout.activity_start_request_sent_message)
                    // No preset note here; preserveNote stays null until the user types.
                    setKeyboardListener(this)
                    return
                }
            }
        }

        // 顯示 activity_start_request

        setContentView(R.layout.activity_start_request)

        categoryName?.let {
            txt_title.text = it
            txt_number_of_pros.text =
                String.format(getString(R.string.start_request_service_count), serviceCount)
            txt_info.text = String.format(getString(R.string.start_request_hint), it)
        }

        setKeyboardListener(this)

    }

    override fun onStart() {
        super.onStart()
        // Synthetic view lookups yield null when the current layout lacks the view, so the text
        // binding is set up only for layouts with a description field.
        if (edit_description != null) {
            // textChanges emits the field's current text on subscribe, so the button starts
            // disabled when the field is empty and the note follows the field from then on.
            subscriptions.add(edit_description.textChanges().subscribe {
                preserveNote = it.toString()
                btn_start.isEnabled = it.isNotEmpty()
            })
        }

        // Every tap calls startRequest, which adds its own subscription in the view model.
        subscriptions.add(btn_start.clicks().subscribe {
            viewModel.startRequest(this, serviceId, preserveActionKey, preserveNote)
        })

        subscriptions.add(btn_close.clicks().subscribe {
            DialogManager.questionnaireCancelDialog(this, View.OnClickListener {
                finish()
            })
        })

        // category is a BehaviorSubject, so this and the next subscription receive the cached
        // category at once if it has already loaded.
        subscriptions.add(viewModel.numberOfPros().subscribe {
            txt_number_of_pros.text = it
            btn_start.visibility = View.VISIBLE
        })

        subscriptions.add(viewModel.averageQuoteTime().subscribe {
            if (it.isNotEmpty()) {
                txt_request_desc.text =
                    String.format(getString(R.string.start_request_avg_quote_time), it)
            }
            // The button becomes visible even when the time text is empty, which happens for
            // auto-quote categories.
            btn_start.visibility = View.VISIBLE

        })
    }

    /**
     * Called once from every onCreate branch, after setContentView, because the lookups here need
     * the chosen layout.
     */
    fun setKeyboardListener(activity: Activity) {
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        KeyboardVisibilityEvent.setEventListener(activity, object : KeyboardVisibilityEventListener {
            override fun onVisibilityChanged(isOpen: Boolean) {
                // Layouts without cl_done ignore keyboard changes entirely.
                if (findViewById<View>(R.id.cl_done) == null) {
                    return
                }
                if (isOpen) {
                    findViewById<View>(R.id.cl_done).visibility = View.VISIBLE
                    findViewById<AppCompatButton>(R.id.btn_start).visibility = View.GONE

                } else {
                    findViewById<View>(R.id.cl_done).visibility = View.GONE
                    findViewById<AppCompatButton>(R.id.btn_start).visibility = View.VISIBLE
                }
            }
        })
        if (btn_finish_input != null) {
            btn_finish_input.setOnClickListener { v -> closeKeyBoard(v) }
        }
    }
}
