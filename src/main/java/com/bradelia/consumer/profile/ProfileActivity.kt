/*
 * Shows a provider's profile in an Epoxy list and routes the user's next step: asking for a quote,
 * sending a message, calling, reserving or going back to chat. onCreate reads the ProfileCreator
 * extra, passes it to ProfileViewModel and observes its LiveData events, which either render data
 * through ProfileController or open other activities. Button listeners and the controller's
 * AdapterCallbacks use fromProSearch, the session and the request id to choose between starting a
 * request, checking the last active request, or opening a check screen for a result. The
 * clickedButton field records which action began that check, so onActivityResult and
 * reserveResultLauncher can send the matching wantProviderQuote type.
 */
package com.bradelia.consumer.profile

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.list.listItemsSingleChoice
import com.airbnb.epoxy.EpoxyVisibilityTracker
import com.bradelia.consumer.R
import com.bradelia.consumer.common.BaseActivity
import com.bradelia.consumer.common.DialogManager
import com.bradelia.consumer.common.AlertDialogAction
import com.bradelia.consumer.common.photo_view.PhotoViewActivity
import com.bradelia.consumer.common.photo_view.VideoAndPhotoViewActivity
import com.bradelia.consumer.inbox.ChatActivity
import com.bradelia.consumer.inbox.ChatCreator
import com.bradelia.consumer.inbox.ChatViewModel
import com.bradelia.consumer.request.SendMessageActivity
import com.bradelia.consumer.request.StartRequestActivity
import com.bradelia.consumer.request.questionnaire.reserve.ServiceReserveActivity
import com.bradelia.consumer.requestlist.quote.myrequest.CheckRequestActivity
import com.bradelia.consumer.requestlist.quote.myrequest.LastActiveRequestActivity
import com.sydetec.pro_app.lib.model.quote_request.LastActiveResponse
import com.sydetec.pro_app.lib.model.quote_request.QuoteBid
import kotlin.LazyThreadSafetyMode
import kotlinx.android.synthetic.main.activity_profile.*
import org.koin.androidx.viewmodel.ext.android.getViewModel
import timber.log.Timber

/**
 * Hosts the profile list and receives item clicks from ProfileController through AdapterCallbacks.
 */
class ProfileActivity : BaseActivity(), ProfileController.AdapterCallbacks {

    companion object {

        const val BUNDLE_PROFILE_CREATOR = "profile_creator"
        const val BUNDLE_MESSAGE = "message"
        const val BUTTON_INVITE = "invite_to_rate"
        const val BUTTON_SEND_MESSAGE = "message"
        const val BUTTON_PHONE_CALL = "phone"
        const val DATA_REFRESH = "refresh"
        /**
         * Request codes separate the two result flows handled in onActivityResult.
         */
        const val REQUEST_CODE_CHECK_RESULT = 100
        const val REQUEST_CODE_SEND_MESSAGE = 101
        /**
         * Compared with the action of the Intent returned to REQUEST_CODE_CHECK_RESULT, to choose
         * between going on with the current request and starting a new one.
         */
        const val ACTION_WANT_PROVIDER_QUOTE = "want_provider_quote"
        const val ACTION_CHANGE_REQUEST = "start_new_request"

        /**
         * Starts the profile screen with the ProfileCreator that onCreate requires.
         */
        fun start(
                context: Context,
                profileCreator: ProfileCreator
        ) {

            val intent = Intent(context, ProfileActivity::class.java)
                    .putExtra(BUNDLE_PROFILE_CREATOR, profileCreator)
            context.startActivity(intent)
        }

        fun backToProfileActivity(context: Context) {
            context.startActivity(Intent(context, ProfileActivity::class.java))
        }

        /**
         * With refresh set to true, a delivery through onNewIntent makes the view model reload its
         * data.
         */
        fun backToProfileActivityAndRefresh(context: Context, refresh: Boolean) {
            context.startActivity(Intent(context, ProfileActivity::class.java).putExtra(DATA_REFRESH, refresh))
        }
    }

    /**
     * Lazy with no synchronization, so it must be touched only from the main thread, as every use
     * in this class is.
     */
    val viewModel: ProfileViewModel by lazy(LazyThreadSafetyMode.NONE) { getViewModel<ProfileViewModel>() }
    private val chatViewModel: ChatViewModel by lazy(LazyThreadSafetyMode.NONE) { getViewModel<ChatViewModel>() }
    /**
     * Built during field initialization with this activity as its callback target. It receives
     * data only after the profile has loaded.
     */
    val controller = ProfileController(this)
    /**
     * Records which action (message, phone or invite) started a check or last-active flow, so that
     * the later result can be routed. It stays empty until one of those flows starts, and an empty
     * value matches no branch.
     */
    private var clickedButton = ""
    /**
     * Message text returned under REQUEST_CODE_SEND_MESSAGE. reserveResultLauncher reuses it for a
     * SENT_MESSAGE quote after a reservation.
     */
    var note = ""
    var quoteBid: QuoteBid? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_profile)
        // The extra must be present. The cast to the non-null ProfileCreator fails if the extra is
        // missing or of another type.
        val creator = intent.getParcelableExtra<Parcelable>(BUNDLE_PROFILE_CREATOR) as ProfileCreator
        viewModel.create(creator)
        quoteBid = creator.quoteBid
        profile_view.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        profile_view.setController(controller)
        // Add visibility tracker to detect when any RecyclerView items are viewed.
        EpoxyVisibilityTracker().attach(profile_view)
        // Shows the waiting dialog while the view model reports work in progress and hides it when
        // the work ends.
        viewModel.waitingEvent.observe(this, Observer {
            if (it) {
                waitingDialog.show()
            } else {
                waitingDialog.dismiss()
            }
        })

        viewModel.profileDataEvent.observe(this, Observer<ProfileCombinedData?> {
            when (it) {
                // A null profile means the lookup found nothing. The dialog's button closes the
                // screen.
                null -> {
                    DialogManager.profileNotFoundDialog(this@ProfileActivity, View.OnClickListener { finish() })
                }
                else -> {
                    toolbar_title.text = it.quoteService.quoteService.business_name
                    // Gives the controller both the loaded data and the creator, then sets the
                    // bottom buttons, which depend on the loaded direct-reserve flag.
                    controller.setData(it, viewModel.creator)
                    setupNextButton()
                }
            }
        })

        viewModel.toPhotoViewEvent.observe(this, Observer {
            PhotoViewActivity.start(this, it)
        })

        viewModel.toPhotoAndVideoViewEvent.observe(this, Observer {
            VideoAndPhotoViewActivity.start(this, it)
        })
        viewModel.toStartRequestEvent.observe(this, Observer {
            StartRequestActivity.start(this, it)
        })

        // Opens the reservation screen only when profile data is loaded. A missing service id or
        // bid id is sent as an empty string.
        viewModel.toReserveEvent.observe(this, Observer { requestCreator ->
            viewModel.profileDataEvent.value?.quoteService?.let {
                ServiceReserveActivity.start(this,it,requestCreator,
                    requestCreator.serviceId ?: "",
                    quoteBid?.id ?: "",
                    fromProSearch = creator.fromProSearch)
            }

        })

        // Same as the plain reserve path, but launched through reserveResultLauncher so that a
        // successful reservation can go on to a quote request.
        viewModel.toReserveForResultEvent.observe(this, Observer { requestCreator ->
            viewModel.profileDataEvent.value?.quoteService?.let {
                ServiceReserveActivity.startForResult(this,reserveResultLauncher,it,requestCreator,
                    requestCreator.serviceId ?: "",
                    quoteBid?.id ?: "",
                    fromProSearch = creator.fromProSearch)
            }
        })

        // Routes on the numeric error code of the invite result: 0 closes the screen, codes 1, 2,
        // 3 and 5 show the server message or a fallback, 4 offers a new request, 6 opens chat, 7
        // hides both action panels, and any other code shows the generic error.
        viewModel.inviteQuoteResultEvent.observe(this, Observer {
            when (it.error) {
                0 -> {
                    finish()
                }
                1, 2, 3, 5 -> {
                    // The fallback string is used both when the message is null and when it is
                    // empty.
                    DialogManager.commonConfirmDialog(this,
                            if (it.message.isNullOrEmpty()) getString(R.string.profile_other_error_handle)
                            else it.message ?: getString(R.string.profile_other_error_handle))
                }

                4 -> {
                    DialogManager.commonAlertDialog(this,
                            getString(R.string.profile_error4_title),
                            getString(R.string.profile_error4_description),
                            positiveText = getString(R.string.profile_error4_action),
                            param = object: AlertDialogAction{
                                override fun onPositiveClicked() {
                                    // Builds a new request from the view model's prefilled
                                    // builder, adds the creator's category, and closes this screen
                                    // once the request screen is started.
                                    val builder = viewModel.prepareRequestBuilder()
                                    builder.setCategoryName(creator.categoryName)
                                    StartRequestActivity.start(this@ProfileActivity, builder.build())
                                    finish()
                                }

                                override fun onNegativeClicked() {
                                }

                            })
                }

                6 -> {
                    // Opens chat for the creator's request and bid, then closes the profile.
                    val requestBuilder = ChatCreator.Builder()
                    requestBuilder.apply {
                        setQuoteRequestId(creator.requestId)
                        setQuoteBidId(creator.bidId)
                    }
                    ChatActivity.start(this, requestBuilder.build())
                    finish()
                }

                7 -> {
                    panel_quote_action.visibility = View.GONE
                    panel_back_to_chat.visibility = View.GONE
                }

                else -> {
                    DialogManager.commonConfirmDialog(this,
                            getString(R.string.profile_other_error_handle))
                }

            }
        })

        // Uses the last-active lookup started by a click handler. If a previous request with a
        // non-empty form summary exists, it records the button and lets the user review that
        // request first. Otherwise it starts a new request of the matching kind at once.
        viewModel.lastActiveEvent.observe(this, Observer {
            val lastActiveRequest = it.lastActive?.quote_request
            if (lastActiveRequest != null
                    && !lastActiveRequest.form_summary.isNullOrEmpty()) {
                when (it.action) {
                    ActionType.SENDMESSAGE -> {
                        clickedButton = BUTTON_SEND_MESSAGE
                    }

                    ActionType.CALLPHONE -> {
                        clickedButton = BUTTON_PHONE_CALL
                    }

                    ActionType.STARTREQUEST -> {
                        clickedButton = BUTTON_INVITE
                    }
                    null -> {}
                }
                // The result comes back under REQUEST_CODE_CHECK_RESULT and is routed by the
                // clickedButton set just above.
                LastActiveRequestActivity.startForResult(this, REQUEST_CODE_CHECK_RESULT, it)
            } else {
                when (it.action) {
                    ActionType.SENDMESSAGE -> {
                        viewModel.startRequestViaMessage()
                    }

                    ActionType.CALLPHONE -> {
                        viewModel.startRequestViaPhone()
                    }

                    ActionType.STARTREQUEST -> {
                        viewModel.startRequestViaInvite()
                    }
                    null -> {}
                }
            }
        })

        // Marks the chat read only on the quote page when the bid is neither an auto quote nor
        // contact-charged. A null quoteBid passes both checks, because null is not equal to "1".
        if (creator.serviceStatisticsType == ProStatisticsType.QUOTE_PAGE
                && quoteBid?.is_auto_quote != "1"
                && quoteBid?.is_contact_charge != "1") {
            chatViewModel.markRead(creator.bidId)
        }
    }

    /**
     * Registered in a field initializer, so registration happens before the activity starts. It
     * handles a finished reservation by sending a quote request whose type follows clickedButton,
     * with the returned dates attached.
     */
    val reserveResultLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        if (it.resultCode == Activity.RESULT_OK) {

            // Both values default to an empty string when the result has no data or no such extra.
            val date = it.data?.getStringExtra(ServiceReserveActivity.BUNDLE_BEGIN_DATE).orEmpty()
            val time = it.data?.getStringExtra(ServiceReserveActivity.BUNDLE_END_DATE).orEmpty()

            // If clickedButton is still empty, for example after a reservation opened directly
            // from btn_start_reserve, the result is ignored.
            when (clickedButton) {

                BUTTON_PHONE_CALL -> {
                    viewModel.wantProviderQuote("PHONE_CALL", "請打電話給我", date, time)
                }

                BUTTON_INVITE -> {
                    viewModel.wantProviderQuote("INVITE_TO_RATE", "我想了解報價細節", date, time)
                }

                BUTTON_SEND_MESSAGE -> {
                    // Uses the note stored by the REQUEST_CODE_SEND_MESSAGE result, not a fixed
                    // message.
                    viewModel.wantProviderQuote("SENT_MESSAGE", note, date, time)
                }
            }
        }
    }

    /**
     * Listeners are set again on each start. Setting one replaces the previous one, so clicks
     * never fire twice.
     */
    override fun onStart() {
        super.onStart()
        btn_start_request.setOnClickListener {
            // From pro search, a user with no session starts a request directly, and a user with a
            // session first checks the last active request. Otherwise an existing request id opens
            // the check screen for a result, and an empty id starts a new request.
            if (viewModel.creator.fromProSearch) {
                if (viewModel.sharedPreference.getSession().isNullOrEmpty()) {
                    viewModel.startRequestViaInvite()
                } else {
                    viewModel.getLastActive(ActionType.STARTREQUEST)
                }
            } else {
                val requestId = viewModel.creator.requestId
                if (requestId.isNotEmpty()) {
                    clickedButton = BUTTON_INVITE
                    CheckRequestActivity.startForResult(this, requestId, REQUEST_CODE_CHECK_RESULT)
                } else {
                    viewModel.startRequestViaInvite()
                }
            }
        }

        btn_start_reserve.setOnClickListener {
            viewModel.startReserve()
        }

        btn_back_to_chat.setOnClickListener {
            // Only the QUOTE action reopens the chat for this request and bid. Every other action
            // simply closes the screen.
            if (viewModel.creator.action == ProfileNextButton.QUOTE) {
                val requestBuilder = ChatCreator.Builder()
                        .apply {
                            setQuoteRequestId(viewModel.creator.requestId)
                            setQuoteBidId(viewModel.creator.bidId)
                        }.build()
                ChatActivity.start(this, requestBuilder)
                finish()
            } else {
                finish()
            }
        }

        btn_back.setOnClickListener {
            finish()
        }
    }

    /**
     * Reached when an intent is delivered to this existing instance. Data is reloaded only when
     * DATA_REFRESH is true, and the default is false.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        if (intent == null) {
            return
        }
        val refreshData = intent.getBooleanExtra(DATA_REFRESH, false)
        if (refreshData) {
            viewModel.reloadData()
        }
    }

    /**
     * Called by BaseActivity when loading finishes, so the waiting dialog does not outlive the
     * load.
     */
    override fun loadFinish() {
        waitingDialog.dismiss()
    }

    /**
     * Follows the same three-way choice as btn_start_request but for the message flow, recording
     * BUTTON_SEND_MESSAGE before the check screen opens.
     */
    override fun onSendMessageClicked() {
        if (viewModel.creator.fromProSearch) {
            if (viewModel.sharedPreference.getSession().isNullOrEmpty()) {
                viewModel.startRequestViaMessage()
            } else {
                viewModel.getLastActive(ActionType.SENDMESSAGE)
            }
        } else {
            val requestId = viewModel.creator.requestId
            if (requestId.isNotEmpty()) {
                clickedButton = BUTTON_SEND_MESSAGE
                CheckRequestActivity.startForResult(this, requestId, REQUEST_CODE_CHECK_RESULT)
            } else {
                viewModel.startRequestViaMessage()
            }
        }
    }

    /**
     * Phone-call counterpart of onSendMessageClicked. It records BUTTON_PHONE_CALL so that the
     * result becomes a PHONE_CALL quote.
     */
    override fun onCallPhoneClicked() {
        if (viewModel.creator.fromProSearch) {
            if (viewModel.sharedPreference.getSession().isNullOrEmpty()) {
                viewModel.startRequestViaPhone()
            } else {
                viewModel.getLastActive(ActionType.CALLPHONE)
            }
        } else {
            val requestId = viewModel.creator.requestId
            if (requestId.isNotEmpty()) {
                clickedButton = BUTTON_PHONE_CALL
                CheckRequestActivity.startForResult(this, requestId, REQUEST_CODE_CHECK_RESULT)
            } else {
                viewModel.startRequestViaPhone()
            }
        }
    }

    override fun onServiceInfoClicked() {
        // Relies on profile data being loaded. The controller only gets items once the observer
        // has received non-null data, so clicks come after that.
        val quoteService = viewModel.profileDataEvent.value!!.quoteService.quoteService
        ServiceInfoDetailActivity.start(this, quoteService, viewModel.creator.proAddressType)
    }

    override fun onCertificateViewClicked(position: Int) {
        Timber.d("certificate position : $position")
        viewModel.certificateViewClicked(position)
    }

    override fun onPhotoViewClicked(position: Int) {
        Timber.d("photo position : $position")
        viewModel.photoViewClicked(position)
    }

    override fun onMoreFeedbackClicked() {
        val moreFeedback = viewModel.profileDataEvent.value!!.feedbackList
        // Only the feedback list passes the current quote bid. The recommend and hire lists pass
        // null.
        ViewMoreListActivity.start(this, ViewMoreListActivity.TYPE_FEEDBACK, moreFeedback, quoteBid)
    }

    override fun onMoreRecommendClicked() {
        val moreRecommend = viewModel.profileDataEvent.value!!.recommendList
        ViewMoreListActivity.start(this, ViewMoreListActivity.TYPE_RECOMMEND, moreRecommend, null)
    }

    override fun onMoreHireClicked() {
        // Keeps only hired entries whose title equals the creator's category name, so an empty
        // category name matches only entries with an empty title.
        val moreHired =
                viewModel.profileDataEvent.value!!.quoteService.hired_list.filter { it.title == viewModel.creator.categoryName }
        ViewMoreListActivity.start(this, ViewMoreListActivity.TYPE_HIRE, moreHired, null)
    }

    /**
     * Builds a single-choice dialog of the category names this service offers, keeping each name's
     * position in quoteCategoryIDs so that a choice can be mapped back to its id.
     */
    override fun onCategoryItemClicked(
            categories: Map<Int, String>
    ) {

        val list = arrayListOf<String>()
        val idIndices = arrayListOf<Int>()

        // Ids missing from the map are skipped. For ids ["3","7","9"] and categories {3:"A",
        // 9:"C"}, list is ["A","C"] and idIndices is [0,2], so picking index 1 selects id "9". An
        // id that is not numeric throws NumberFormatException from toInt.
        viewModel.profileDataEvent.value!!.quoteService.quoteService.quoteCategoryIDs().forEachIndexed { i, id ->
            id.toInt().let {
                categories[it]
            }?.let {
                list.add(it)
                idIndices.add(i)
            }
        }

        MaterialDialog(this).show {
            title(R.string.profile_service_title)
            negativeButton(R.string.btn_action_cancel) {
                it.dismiss()
            }
            // Selecting an item acts at once, without a confirm button. The slug is the first key
            // in quoteCategoriesSlug whose value equals the chosen text, or an empty string if
            // none matches or the map is null.
            listItemsSingleChoice(items = list, waitForPositiveButton = false) { dialog, index, text ->
                viewModel.currentCategory(viewModel.profileDataEvent.value!!.quoteService.quoteService.id,
                        viewModel.profileDataEvent.value!!.quoteService.quoteService.quoteCategoryIDs()[idIndices[index]],
                        viewModel.profileDataEvent.value!!.quoteService.quoteCategoriesSlug?.filterValues { t -> t == text }?.keys?.firstOrNull()
                                ?: "")
                dialog.dismiss()
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only RESULT_OK results are acted on. Cancelled or failed screens leave the state
        // unchanged.
        when (requestCode) {
            REQUEST_CODE_CHECK_RESULT -> {
                if (resultCode == Activity.RESULT_OK) {
                    when (clickedButton) {
                        BUTTON_SEND_MESSAGE -> {
                            when (data?.action) {
                                ACTION_WANT_PROVIDER_QUOTE -> {
                                    SendMessageActivity.start(this)
                                }
                                ACTION_CHANGE_REQUEST -> {
                                    viewModel.startRequestViaMessage()
                                }
                            }
                        }
                        BUTTON_INVITE -> {
                            when (data?.action) {
                                ACTION_CHANGE_REQUEST -> {
                                    viewModel.startRequestViaInvite()
                                }
                                ACTION_WANT_PROVIDER_QUOTE -> {
                                    // Match type "4" goes through a reservation first, and
                                    // reserveResultLauncher then sends the quote. Other match
                                    // types send the invite quote at once with a fixed message and
                                    // no dates.
                                    if (viewModel.creator.request?.match_type == "4") {
                                        viewModel.startReserveForResult()
                                    } else {
                                        viewModel.wantProviderQuote("INVITE_TO_RATE", "我想了解報價細節")
                                    }
                                }
                            }
                        }
                        BUTTON_PHONE_CALL -> {
                            when (data?.action) {
                                ACTION_CHANGE_REQUEST -> {
                                    viewModel.startRequestViaPhone()
                                }
                                ACTION_WANT_PROVIDER_QUOTE -> {
                                    if (viewModel.creator.request?.match_type == "4") {
                                        viewModel.startReserveForResult()
                                    } else {
                                        viewModel.wantProviderQuote("PHONE_CALL", "請打電話給我")
                                    }
                                }
                            }
                        }
                    }
                }
            }
            REQUEST_CODE_SEND_MESSAGE -> {
                if (resultCode == Activity.RESULT_OK) {
                    // Stored in a field, because the reservation branch needs the message later in
                    // reserveResultLauncher. A missing extra becomes an empty note.
                    note = data?.getStringExtra(BUNDLE_MESSAGE) ?: ""
                    if (viewModel.creator.request?.match_type == "4") {
                        viewModel.startReserveForResult()
                    } else {
                        viewModel.wantProviderQuote("SENT_MESSAGE", note)
                    }
                }
            }
        }
    }

    /**
     * Identifies which user action started a last-active lookup, so the observer can resume the
     * same flow.
     */
    enum class ActionType {
        SENDMESSAGE, CALLPHONE, STARTREQUEST
    }

    /**
     * Parcelable bundle of an action, a creator and a last-active response. It is passed to
     * LastActiveRequestActivity and comes back through lastActiveEvent.
     */
    data class CombineData(
            val action: ActionType?,
            val profileCreator: ProfileCreator?,
            val lastActive: LastActiveResponse?
    ) : Parcelable {

        /**
         * Reads fields in exactly the order writeToParcel wrote them. Each nullable field is
         * preceded by an int flag, so a 0 flag yields null without reading any further bytes for
         * that field.
         */
        constructor(parcel: Parcel) : this(
                parcel.readInt().let { if (it != 0) ActionType.valueOf(parcel.readString()!!) else null },
                parcel.readInt().let { if (it != 0) ProfileCreator.CREATOR.createFromParcel(parcel) else null },
                parcel.readParcelable(CombineData::class.java.classLoader)
        )

        override fun writeToParcel(parcel: Parcel, flags: Int) {

            // Writes flag 1 and then the enum name, or only flag 0 when action is null. The
            // constructor rebuilds the value with valueOf, so renaming an enum constant breaks
            // parcels that were already written.
            action?.let {
                parcel.writeInt(1)
                parcel.writeString(action.name)
            } ?: parcel.writeInt(0)

            profileCreator?.let {
                parcel.writeInt(1)
                // Written inline without a class name, which is why the constructor reads it
                // through ProfileCreator.CREATOR and not through readParcelable.
                it.writeToParcel(parcel, 0)
            } ?: parcel.writeInt(0)
            parcel.writeParcelable(lastActive, flags)
        }

        override fun describeContents(): Int {
            return 0
        }

        /**
         * The object is named CREATOR, as Android requires, so the platform can rebuild instances
         * from a Parcel.
         */
        companion object CREATOR : Parcelable.Creator<CombineData> {
            override fun createFromParcel(parcel: Parcel): CombineData {
                return CombineData(parcel)
            }

            override fun newArray(size: Int): Array<CombineData?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Sets the bottom action area from the creator's action. Called after each non-null profile
     * load, because the direct-reserve choice needs the loaded service.
     */
    fun setupNextButton() {
        when (viewModel.creator.action) {
            ProfileNextButton.PRICE, ProfileNextButton.WAITING -> {
                val pricingInfo = viewModel.creator.pricingInfo

                tv_category.text = viewModel.creator.categoryName
                // Quoted-after-chat prices show the base text as is. Otherwise "$" is prepended,
                // so a base of "500" shows "$500".
                text_pricing_base.text =
                        if (pricingInfo.isQuotedPriceAfterChat) pricingInfo.base else "$" + pricingInfo.base
                text_pricing_unit.text =
                        if (pricingInfo.unit.isNullOrEmpty()) "" else "起 / ${pricingInfo.unit}"

                panel_quote_action.visibility = View.VISIBLE

                // Direct reservation replaces the request button only when the page came from pro
                // search and the loaded service has is_direct_reserve_on equal to "1".
                if (viewModel.creator.fromProSearch && viewModel.profileDataEvent.value?.quoteService?.is_direct_reserve_on == "1") {
                    btn_start_request.visibility = View.GONE
                    btn_start_reserve.visibility = View.VISIBLE
                } else {
                    btn_start_request.visibility = View.VISIBLE
                    btn_start_reserve.visibility = View.GONE
                    if (viewModel.creator.action == ProfileNextButton.PRICE) {
                        btn_start_request.text = getString(R.string.invite_quote)
                        btn_start_request.isEnabled = true
                    } else if (viewModel.creator.action == ProfileNextButton.WAITING) {
                        btn_start_request.text = getString(R.string.waiting_for_reply)
                        btn_start_request.isEnabled = false
                    }
                }
            }

            ProfileNextButton.CHAT -> {
                panel_back_to_chat.visibility = View.VISIBLE
                text_back_to_chat.text = getString(R.string.chat_to_pro)
            }

            ProfileNextButton.QUOTE -> {
                panel_back_to_chat.visibility = View.VISIBLE
                text_back_to_chat.text = getString(R.string.start_negotiating)
            }

            // NONE hides both panels, as error code 7 does in the invite result observer.
            ProfileNextButton.NONE -> {
                panel_quote_action.visibility = View.GONE
                panel_back_to_chat.visibility = View.GONE
            }
        }

    }
}
