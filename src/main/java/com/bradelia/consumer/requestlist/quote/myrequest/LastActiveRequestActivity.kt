/*
 * Shows the user's most recent active quote request so it can be sent to the pro whose profile
 * opened this screen, using the ProfileActivity.CombineData passed in the intent. onCreate fills
 * the header and form-field list, then wires a chain of LiveData observers: an invite response may
 * trigger a resend, a resend triggers a reload of the request, and the reload either re-invites or
 * asks the existing bid for a quote. The fields quoteRequestId, serverId, quoteBid and messageNote
 * carry state between these steps. Every path ends by redirecting through MainActivity, opening a
 * chat, or finishing with the "start_new_request" result.
 */
package com.bradelia.consumer.requestlist.quote.myrequest

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatButton
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bradelia.consumer.R
import com.bradelia.consumer.common.AlertDialogAction
import com.bradelia.consumer.common.BaseActivity
import com.bradelia.consumer.common.DialogManager
import com.bradelia.consumer.common.photo_view.PhotoViewActivity
import com.bradelia.consumer.inbox.ChatActivity
import com.bradelia.consumer.inbox.ChatCreator
import com.bradelia.consumer.main.MainActivity
import com.bradelia.consumer.profile.ProfileActivity
import com.bradelia.consumer.request.SendMessageActivity
import com.bradelia.consumer.request.model.RedirectToChatRoom
import com.bradelia.consumer.request.model.RedirectToQuoteList
import com.bradelia.consumer.request.prosearch.ProSearchActivity
import com.jakewharton.rxbinding3.view.clicks
import com.sydetec.pro_app.lib.model.quote_bids.InviteProRequest
import com.sydetec.pro_app.lib.model.quote_request.QuoteBid
import com.sydetec.pro_app.lib.utils.StringUtils
import org.koin.androidx.viewmodel.ext.android.getViewModel

class LastActiveRequestActivity : BaseActivity() {

    /**
     * Created on first use without locking, which holds only while it is touched from the main
     * thread, as the lifecycle callbacks and observers here are.
     */
    private val viewModel: ViewRequestViewModel by lazy(LazyThreadSafetyMode.NONE) {
        getViewModel<ViewRequestViewModel>()
    }

    private val lastViewModel: LastActiveViewModel by lazy(LazyThreadSafetyMode.NONE) {
        getViewModel<LastActiveViewModel>()
    }

    /**
     * The adapter gets viewModel, the same instance whose toPhotoViewEvent onCreate observes to
     * open PhotoViewActivity.
     */
    private val adapter: DetailAdapter by lazy {
        DetailAdapter(viewModel)
    }

    companion object {

        const val BUNDLE_DATA = "data"


        /**
         * The only result this screen sets is RESULT_OK with the intent action
         * "start_new_request", so callers should check for that action.
         */
        fun startForResult(
            activity: AppCompatActivity,
            requestCode: Int, data: ProfileActivity.CombineData
        ) {
            val intent = Intent(activity, LastActiveRequestActivity::class.java)
                .putExtra(BUNDLE_DATA, data)

            activity.startActivityForResult(intent, requestCode)

        }
    }

    /**
     * Stays null if the extra is missing; every derived id is then empty and action is null, so
     * addNewLeads does nothing.
     */
    private var data: ProfileActivity.CombineData? = null

    private val INVITE_TO_RATE = "INVITE_TO_RATE"
    private val MORE_DETAIL = "MORE_DETAIL"
    private val SENT_MESSAGE = "SENT_MESSAGE"
    private val PHONE_CALL = "PHONE_CALL"
    private val SEND_REQUEST = "SEND_REQUEST"

    /**
     * Empty until a note comes back through onActivityResult; it is reused if the request is later
     * reloaded and the pro is invited again.
     */
    private var messageNote: String = ""

    /**
     * Set by the mldViewRequest observer to the bid matching serverId; error 6 in
     * mldWantProviderQuote reads its id to open the chat.
     */
    var quoteBid: QuoteBid? = null

    /**
     * Starts as the id passed in the intent and is replaced by the new id when a closed request is
     * resent.
     */
    var quoteRequestId: String = ""
    /**
     * The profile's serviceId, compared with each bid's quoteService id and sent as the invite
     * target.
     */
    private var serverId: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_last_active_request)

        val toolbarTitle: TextView = findViewById(R.id.toolbar_title)
        toolbarTitle.text = getString(R.string.check_request)

        val btnClose: ImageButton = findViewById(R.id.btn_close)
        // The close button is hidden, so btn_back is the only toolbar exit.
        btnClose.visibility = View.INVISIBLE

        data = intent.getParcelableExtra(BUNDLE_DATA)
        val requestData = data?.lastActive?.quote_request

        quoteRequestId = data?.lastActive?.quote_request?.id ?: ""

        serverId = data?.profileCreator?.serviceId ?: ""

        val lastCategoryName: TextView = findViewById(R.id.tv_last_category_name)
        lastCategoryName.text = requestData?.title

        val lastUserName: TextView = findViewById(R.id.tv_last_user_name)
        lastUserName.text = requestData?.name

        val tvLastLocation: TextView = findViewById(R.id.tv_last_location)
        tvLastLocation.text = requestData?.address

        val tvLastPhone: TextView = findViewById(R.id.tv_last_phone)
        tvLastPhone.text = requestData?.phone_no

        val tvLastDate: TextView = findViewById(R.id.tv_last_date)
        // created is parsed and reformatted; if created is null, the parse step is skipped and
        // null is passed to the formatter.
        tvLastDate.text = StringUtils.formatyyyyMMddHHmm(requestData?.created?.let { StringUtils.parseYyyyMmDdHHMmSs(it) })

        val recycleView: RecyclerView = findViewById(R.id.rv_last_form_field)
        recycleView.adapter = adapter
        recycleView.layoutManager  = LinearLayoutManager(this,RecyclerView.VERTICAL,false)

        // display_order is a string and is parsed to Int for sorting, so "2" sorts before "10".
        // Null or unparsable orders give a null key, and sortedBy puts those first in their
        // original order: keys "10", null, "2" become null, "2", "10".
        val sortedFields = data?.lastActive?.quote_request?.quote_form_submission_field?.sortedBy {
            it.quoteFormField?.display_order?.toIntOrNull()
        }

        adapter.setData(sortedFields ?: arrayListOf())

        viewModel.toPhotoViewEvent.observe(this , Observer {
            it?.let { creator -> PhotoViewActivity.start(this, creator) }
        })

        // The list is hidden behind ll_extend and is revealed once; nothing hides it again.
        findViewById<LinearLayout>(R.id.ll_extend).setOnClickListener {
            findViewById<LinearLayout>(R.id.ll_extend).visibility = View.GONE
            findViewById<RecyclerView>(R.id.rv_last_form_field).visibility = View.VISIBLE
        }




        // On success, a non-empty quote_request_id wins and opens the quote list; otherwise a
        // non-empty quote_bid_id opens the chat room. If both are empty, nothing happens.
        lastViewModel.mldInviteProResponse.observe(this , Observer {
            if (it.error == 0) {
                val quoteRequestId = it.quote_request_id

                if (!quoteRequestId.isNullOrEmpty() && quoteRequestId.isNotEmpty()) {

                    val map = RedirectToQuoteList(quoteRequestId).build()

                    MainActivity.backToMainActivityAndRedirect(this, map)


                } else {
                    val bidId = it.quote_bid_id

                    if (!bidId.isNullOrEmpty() && bidId.isNotEmpty()) {


                        // Qualified with the activity because the local quoteRequestId declared
                        // above is null or empty in this branch.
                        val map = RedirectToChatRoom(this@LastActiveRequestActivity.quoteRequestId, bidId).build()

                        MainActivity.backToMainActivityAndRedirect(this, map)

                    }
                }
            } else {
                when(it.error) {
                    // These codes mean this pro cannot take the request; the positive action
                    // returns to pro search and asks it to refresh.
                    230, 232 , 234 -> {
                        DialogManager.commonConfirmDialog(
                            this,
                            getString(R.string.cannot_complete),
                            it.message.orEmpty(),
                            getString(R.string.another_pro),
                            false,
                            object :
                                AlertDialogAction {
                                override fun onPositiveClicked() {
                                    ProSearchActivity.backToProSearchActivityAndRefresh(
                                        this@LastActiveRequestActivity, true)

                                }

                                override fun onNegativeClicked() {

                                }

                            }
                        )

                    }

                    // The request is closed; "request again" resends it, and mldResendRequest
                    // continues the flow.
                    616 -> {
                        DialogManager.commonAlertDialog(
                            this,
                            getString(R.string.request_closed),
                            it.message.orEmpty(),
                            null,
                            getString(R.string.request_again),
                            object : AlertDialogAction {
                                override fun onPositiveClicked() {

                                    lastViewModel.resendRequest(quoteRequestId)

                                }

                                override fun onNegativeClicked() {

                                }

                            })

                    }
                }


            }
        })

        // A successful resend switches to the new request id and reloads it, so the pro is then
        // checked against the new request's bids. A failed resend finishes with
        // "start_new_request".
        lastViewModel.mldResendRequest.observe(this, Observer {
            if (it.error == 0) {
                quoteRequestId = it.quote_request_id.orEmpty()

                lastViewModel.viewRequest(quoteRequestId)

            } else {

                val intent = Intent()
                intent.action = "start_new_request"
                setResult(Activity.RESULT_OK, intent)

                finish()

            }


        })
        lastViewModel.mldViewRequest.observe(this, Observer {
            // Picks the first bid from the pro shown on the profile, matched by service id; null
            // means that pro has not bid yet.
            quoteBid = it.quote_request.quoteBid.firstOrNull{ quoteBid->

                quoteBid.quoteService?.id == serverId
            }

            if (quoteBid == null) {
                // Passes messageNote, which is never null, so with SENDMESSAGE this invites
                // directly even when the note is "" and does not open SendMessageActivity.
                addNewLeads(messageNote)
            } else {
                // An auto-quote bid needs no further request, so the user goes straight to the
                // quote list of the reloaded request.
                if (quoteBid?.isAutoQuote() == true) {

                    val map = RedirectToQuoteList(it.quote_request.quoteRequest.id).build()

                    MainActivity.backToMainActivityAndRedirect(this, map)

                } else {
                    // For a manual bid, asks that bid for a quote, with the type and text chosen
                    // by the action that opened the screen.
                    when(data?.action) {
                        ProfileActivity.ActionType.SENDMESSAGE -> {
                            quoteBid?.id?.let {
                                lastViewModel.wantProviderQuote(
                                    it,
                                    SENT_MESSAGE,
                                    messageNote
                                )
                            }
                        }
                        ProfileActivity.ActionType.CALLPHONE -> {
                            quoteBid?.id?.let {
                                lastViewModel.wantProviderQuote(
                                    it,
                                    PHONE_CALL,
                                    getString(R.string.request_phone_call)
                                )
                            }
                        }
                        ProfileActivity.ActionType.STARTREQUEST -> {
                            quoteBid?.id?.let {
                                lastViewModel.wantProviderQuote(
                                    it,
                                    SEND_REQUEST,
                                    getString(R.string.request_send_request)
                                )
                            }
                        }
                        else -> {
                        }
                    }



                }
            }

        })

        lastViewModel.mldWantProviderQuote.observe(this, Observer {

            // 0 opens the quote list and 4 offers to start a new request. Any other code shows the
            // server message, or a fallback when that message is null or empty.
            when(it.error) {
                0 -> {

                    val map = RedirectToQuoteList(quoteRequestId).build()
                    MainActivity.backToMainActivityAndRedirect(this, map)

                }

                // a bid for this request already exists: open its chat
                6 -> {


                    ChatActivity.start(
                        this,
                        ChatCreator.Builder().apply {
                            setQuoteRequestId(quoteRequestId)
                            // Falls back to an empty bid id if quoteBid is null.
                            setQuoteBidId(quoteBid?.id ?: "")
                        }.build()
                    )

                    finish()

                }

                4 -> {

                    DialogManager.commonAlertDialog(
                        this,
                        getString(R.string.profile_error4_title),
                        getString(R.string.profile_error4_description),
                        null,
                        getString(R.string.profile_error4_action),
                        object : AlertDialogAction {
                            override fun onPositiveClicked() {
                                val intent = Intent()
                                intent.action = "start_new_request"

                                setResult(Activity.RESULT_OK, intent)

                                finish()
                            }

                            override fun onNegativeClicked() {

                            }

                        }
                    )

                }


                else -> {

                    val errorMessage = if (!it.message.isNullOrEmpty()) {
                        it.message ?: getString(R.string.profile_other_error_handle)
                    }
                    else
                        getString(R.string.profile_other_error_handle)

                    DialogManager.commonConfirmDialog(this, errorMessage)

                }

            }



        })

    }

    override fun onStart() {
        super.onStart()

        val changeRequest : AppCompatButton = findViewById(R.id.btn_change_request)
        subscriptions.add(
            changeRequest.clicks().subscribe({


                val intent = Intent()
                intent.action = "start_new_request"

                setResult(Activity.RESULT_OK, intent)

                finish()
            })
        )

        val sendRequest: AppCompatButton = findViewById(R.id.btn_send_request)

        subscriptions.add(
            sendRequest.clicks().subscribe({



                // null tells addNewLeads that no note exists yet, so SENDMESSAGE first collects
                // one through SendMessageActivity, while the other actions invite at once.
                addNewLeads(null)

            })
        )


        val buttonBack: ImageButton = findViewById(R.id.btn_back)

        subscriptions.add(buttonBack.clicks().subscribe({
            finish()
        }))


    }


    /**
     * Invites the pro to the current request, choosing the InviteProRequest type and text from the
     * opening action; the response arrives in mldInviteProResponse. Ids that do not parse as Int
     * are sent as 0; for example, an empty quoteRequestId becomes 0.
     */
    private fun addNewLeads(send_note : String?) {
        when(data?.action) {
            ProfileActivity.ActionType.SENDMESSAGE -> {

                if (send_note == null) {

                    SendMessageActivity.start(this)

                } else {



                    lastViewModel.invitePro(
                        quoteRequestId.toIntOrNull() ?: 0,
                        serverId.toIntOrNull() ?:
                        0,
                        InviteProRequest(SENT_MESSAGE, send_note)
                    )


                }
            }
            ProfileActivity.ActionType.CALLPHONE -> {

                lastViewModel.invitePro(
                    quoteRequestId.toIntOrNull() ?: 0,
                    serverId.toIntOrNull() ?: 0,
                    InviteProRequest(PHONE_CALL, getString(R.string.request_phone_call))
                )

            }
            ProfileActivity.ActionType.STARTREQUEST -> {

                lastViewModel.invitePro(
                    quoteRequestId.toIntOrNull() ?: 0,
                    serverId.toIntOrNull() ?: 0,
                    InviteProRequest(SEND_REQUEST, getString(R.string.request_send_request))
                )


            }
            else -> {
            }
                    }


    }

    /**
     * A RESULT_OK for request code 101 carries the typed note in the "message" extra. It is kept
     * in messageNote for any later re-invite and sent now with SENT_MESSAGE.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (requestCode == 101 && resultCode == RESULT_OK) {

            messageNote = data?.getStringExtra("message") ?: ""

            lastViewModel.invitePro(
                quoteRequestId.toIntOrNull() ?: 0,
                serverId.toIntOrNull() ?: 0,
                InviteProRequest(SENT_MESSAGE, messageNote)
            )


        }
    }

}
