/*
 * Shows the quotes received for one request as an Epoxy list and sends the user's actions on to
 * other screens. onCreate reads a required parcelable from the intent and gives it to the view
 * model. It then wires the list and observes view model events, each of which opens another
 * activity. A waiting dialog stays up until loadFinish is called. onStart refreshes the view model
 * and subscribes to the more menu, the back button and the request title, and the list's item
 * callbacks are passed to the view model, which picks the destination.
 */
package com.bradelia.consumer.requestlist.quote

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager

import com.airbnb.epoxy.EpoxyVisibilityTracker
import com.bradelia.consumer.R
import com.bradelia.consumer.common.BaseActivity
import com.bradelia.consumer.common.CustomLinearLayoutManager
import com.bradelia.consumer.common.DialogManager
import com.bradelia.consumer.inbox.ChatActivity
import com.bradelia.consumer.profile.ProfileActivity
import com.bradelia.consumer.request.RequestCloseActivity
import com.bradelia.consumer.request.prosearch.ProSearchActivity
import com.bradelia.consumer.requestlist.quote.datamodel.QuoteListCreator
import com.bradelia.consumer.requestlist.quote.myrequest.MyRequestActivity
import com.bradelia.consumer.requestlist.quote.status.RequestCancelActivity
import com.bradelia.consumer.requestlist.quote.status.RequestUpdateActivity
import com.jakewharton.rxbinding3.view.clicks
import com.sydetec.pro_app.lib.model.quote_categories.PricingInfo
import com.sydetec.pro_app.lib.model.quote_categories.SimpleCategory
import com.sydetec.pro_app.lib.model.quote_request.QuoteBid

import kotlinx.android.synthetic.main.activitiy_quote_list.*

import org.koin.androidx.viewmodel.ext.android.viewModel

class QuoteListActivity : BaseActivity(),
    QuoteListController.AdapterCallbacks {
    val viewModel: QuoteListViewModel by viewModel()
    private val controller = QuoteListController(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activitiy_quote_list)

        // The !! makes a missing BUNDLE_DATA extra throw at creation; both start and
        // backToQuoteListActivity put this extra.
        val creator = intent.getParcelableExtra<QuoteListCreator>(BUNDLE_DATA)!!
        viewModel.create(creator)

        val layoutManager = CustomLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        quote_list.layoutManager = layoutManager
        quote_list.setController(controller)
        // Attaching the tracker gives the controller's Epoxy models visibility callbacks as the
        // list scrolls.
        EpoxyVisibilityTracker().attach(quote_list)

        viewModel.quoteListDataEvent.observe(this, Observer { data ->
            controller.setData(data)
        })
        // Besides the event's own data, the my-request screen gets the current quote request held
        // by the view model.
        viewModel.toMyRequestPageEvent.observe(this, Observer { creator ->
            MyRequestActivity.start(this, creator, viewModel.getQuoteRequest())
        })
        viewModel.toChatRoomEvent.observe(this, Observer { creator ->
            ChatActivity.start(this, creator)
        })
        viewModel.toUpdateStatusPageEvent.observe(this, Observer { creator ->
            RequestUpdateActivity.start(this, creator)
        })
        viewModel.toProfilePageEvent.observe(this, Observer { creator ->
            ProfileActivity.start(this, creator)
        })
        // Only a true value acts: the close screen opens and this activity finishes, so it drops
        // out of the back stack.
        viewModel.mldRequestCloseScreen.observe(this, Observer { b ->
            if (b) {
                RequestCloseActivity.start(this)
                finish()
            }
        })

        // This dialog is dismissed only in loadFinish.
        waitingDialog.show()
    }

    override fun onStart() {
        super.onStart()

        // onStart runs again each time the user comes back from another screen, so the data
        // reloads and these subscriptions are added again on every start.
        viewModel.refresh()

        subscriptions.add(btn_more.clicks().subscribe {
            // "My request" is always the first entry, and the others appear only when the view
            // model allows them. For example, if only close is allowed, the dialog shows [My
            // request, Close request] and tapping the second gives which = 1.
            val itemList: MutableList<CharSequence> = mutableListOf(getString(R.string.request_status_my_request))
            if (viewModel.allowRequestUpdateStatus()) {
                itemList.add(getString(R.string.request_status_update_status))
            }
            if (viewModel.allowRequestClose()) {
                itemList.add(getString(R.string.request_status_close_request))
            }
            if (viewModel.allowRequestArchive()) {
                itemList.add(getString(R.string.request_status_archive_request))
            }

            val itemsToShow: Array<CharSequence> = itemList.toTypedArray()

            val builder = AlertDialog.Builder(this)
            builder.setItems(itemsToShow) { _, which ->
                when (itemsToShow[which]) {
                    getString(R.string.request_status_my_request) -> viewModel.myRequestClicked()
                    getString(R.string.request_status_update_status) -> viewModel.updateStatusClicked()
                    // Closing opens the cancel screen for a result, reusing
                    // REQUEST_CODE_ARCHIVE_REQUEST as the request code.
                    getString(R.string.request_status_close_request) -> RequestCancelActivity.startForResult(
                        this,
                        viewModel.getQuoteRequest(),
                        REQUEST_CODE_ARCHIVE_REQUEST
                    )
                    // Archiving first asks for confirmation. On confirm, this activity returns
                    // RESULT_OK with the request id under BUNDLE_REQUEST_ID to the activity that
                    // started it for a result.
                    getString(R.string.request_status_archive_request) -> DialogManager.requestDeleteDialog(this, View.OnClickListener {
                        val intent = Intent()
                        intent.putExtra(BUNDLE_REQUEST_ID, viewModel.requestId)
                        setResult(Activity.RESULT_OK, intent)
                        finish()
                    })
                }
            }
            builder.show()

        })

        subscriptions.add(btn_back.clicks().subscribe {
            finish()
        })

        // The toolbar title follows every emission of the quote request.
        subscriptions.add(viewModel.quoteRequest().subscribe { data ->
            toolbar_title.text = data.quoteRequest.title
        })
    }

    override fun loadFinish() {
        waitingDialog.dismiss()
    }

    override fun toChatRoom(
        quoteRequestId: String,
        quoteBidId: String
    ) {
        viewModel.toChatRoomClicked(quoteRequestId, quoteBidId)
    }

    /**
     * The profile callbacks differ only in the data passed along: waiting-for-reply sends the
     * service id alone, want-provider-quote adds the bid id and optional pricing, and only-quote
     * also adds the full bid.
     */
    override fun toProfilePageWaitingForReply(quoteServiceId: String) {
        viewModel.waitingForReply(quoteServiceId)
    }

    override fun toProfilePageOnlyQuote(
        quoteServiceId: String,
        quoteBidId: String,
        pricingInfo: PricingInfo?,
        quoteBid: QuoteBid
    ) {
        viewModel.onlyQuote(quoteServiceId, quoteBidId, pricingInfo, quoteBid)
    }

    override fun toProfilePageWantProviderQuote(
        quoteServiceId: String,
        quoteBidId: String,
        pricingInfo: PricingInfo?
    ) {
        viewModel.wantProQuote(quoteServiceId, quoteBidId, pricingInfo)
    }

    /**
     * The new pro search starts from the current request's category and title, and a null value in
     * either becomes an empty string.
     */
    override fun toProSearchAgain() {
        val quoteRequest = viewModel.getQuoteRequest()

        ProSearchActivity.start(
            this, SimpleCategory(
                id = quoteRequest.quote_category_id ?: "",
                display_name = quoteRequest.title ?: ""
            )
        )
    }

    companion object {
        /**
         * start uses this request code, and the close flow reuses it.
         */
        const val REQUEST_CODE_ARCHIVE_REQUEST: Int = 0

        const val BUNDLE_DATA = "quote_list_data"
        const val BUNDLE_REQUEST_ID = "request_id"

        /**
         * The screen starts for a result, so the calling activity can receive the archive result
         * and its request id.
         */
        fun start(context: FragmentActivity, quoteListCreator: QuoteListCreator) {
            context.startActivityForResult(
                Intent(context, QuoteListActivity::class.java)
                    .putExtra(
                      BUNDLE_DATA,
                      quoteListCreator
                    ), REQUEST_CODE_ARCHIVE_REQUEST
                )
        }

        /**
         * NEW_TASK lets a non-Activity context launch this screen. CLEAR_TOP removes any
         * activities stacked above an existing instance, and SINGLE_TOP hands this intent to that
         * instance. Without one, a new instance starts from the given data.
         */
        fun backToQuoteListActivity(context: Context, quoteListCreator: QuoteListCreator) {
            context.startActivity(
                Intent(context, QuoteListActivity::class.java)
                    .putExtra(BUNDLE_DATA, quoteListCreator)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
            )
        }
    }
}
