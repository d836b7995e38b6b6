/*
 * Shows the pros for one service category in a pull-to-refresh list, with two drop-down filter
 * popups, one for location and one for questionnaire answers. The category arrives as an intent
 * extra and goes to ProSearchViewModel, and that view model is shared with every adapter here. The
 * adapters and click handlers send user actions to the view model. Its LiveData events come back
 * through the observers set up in onCreate, which fill the lists, update the filter labels and
 * close the popups. onStart wires the click streams, and onNewIntent reloads the list when an
 * existing instance gets a new category or a refresh request.
 */
package com.bradelia.consumer.request.prosearch

import android.content.Context
import android.content.Intent
import android.location.Address
import android.location.Geocoder
import android.location.LocationManager
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AutoCompleteTextView
import android.widget.ImageView
import android.widget.PopupWindow

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bradelia.consumer.R
import com.bradelia.consumer.common.BaseActivity
import com.bradelia.consumer.common.PermissionManager
import com.bradelia.consumer.main.lookfor.SearchCategoryActivity
import com.bradelia.consumer.profile.ProfileActivity
import com.bradelia.consumer.request.StartRequestActivity
import com.bradelia.consumer.request.model.StartRequestCreator
import com.jakewharton.rxbinding3.view.clicks
import com.jakewharton.rxbinding3.view.touches
import com.jcodecraeer.xrecyclerview.XRecyclerView
import com.sydetec.pro_app.lib.model.quote_categories.SimpleCategory

import kotlinx.android.synthetic.main.activity_pro_search.*
import kotlinx.android.synthetic.main.dialog_filter_location.view.*
import kotlinx.android.synthetic.main.dialog_filter_questionnaire.view.*

import org.koin.androidx.viewmodel.ext.android.viewModel

import java.io.IOException
import java.util.Locale

import timber.log.Timber

/**
 * The companion helpers are the entry points. onCreate needs the category extra, and onNewIntent
 * reads both extras when a running instance is reused.
 */
class ProSearchActivity : BaseActivity() {

    companion object {
        const val DATA_SIMPLE_CATEGORY = "simple_category"
        const val DATA_REFRESH = "refresh"

        /**
         * The category goes in as a Parcelable extra, and onCreate casts it back to
         * SimpleCategory. A missing extra would make that cast throw.
         */
        fun start(context: Context, item: SimpleCategory) {
            context.startActivity(
                Intent(context, ProSearchActivity::class.java)
                    .putExtra(DATA_SIMPLE_CATEGORY, item)
            )
        }

        /**
         * This intent has no extras, so onNewIntent neither changes the category nor refreshes.
         */
        fun backToProSearchActivity(context: Context) {
            context.startActivity(
                Intent(context, ProSearchActivity::class.java)
            )
        }

        /**
         * onNewIntent reads this flag with a default of false, so passing false does the same as
         * leaving it out.
         */
        fun backToProSearchActivityAndRefresh(context: Context, refresh: Boolean) {
            context.startActivity(
                Intent(context, ProSearchActivity::class.java)
                    .putExtra(DATA_REFRESH, refresh)
            )
        }
    }

    /**
     * The same instance is handed to all four adapters, so selections made in the popups and in
     * the list share one state.
     */
    private val viewModel: ProSearchViewModel by viewModel()

    /**
     * These lateinit popups and adapters are built in onCreate. onStart and the observers use
     * them, which depends on onCreate having run first.
     */
    private lateinit var locationWindow: PopupWindow
    private lateinit var areaAdapter: AreaAdapter
    private lateinit var countyAdapter: CountyAdapter

    private lateinit var questionnaireWindow: PopupWindow
    private lateinit var questionnaireAdapter: QuestionnaireAdapter

    private lateinit var simpleCategory: SimpleCategory

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(com.bradelia.consumer.R.layout.activity_pro_search)

        btn_back.visibility = View.VISIBLE

        // hide the SearchView's clear button
        closeIcon.setImageDrawable(null)
        closeIcon.isClickable = false

        // A missing or wrongly typed extra throws here, before the view model is given a category.
        simpleCategory = intent.getParcelableExtra<Parcelable>(DATA_SIMPLE_CATEGORY) as SimpleCategory
        viewModel.updateCategory(simpleCategory)

        list_pro_search.adapter = ProSearchAdapter(viewModel)
        list_pro_search.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        // Pulling down and scrolling to the end both go to the view model. The spinners stop only
        // when loadMoreCompleteEvent reports true.
        list_pro_search.setLoadingListener(object : XRecyclerView.LoadingListener {
            override fun onLoadMore() {
                viewModel.loadMore()
            }

            override fun onRefresh() {
                viewModel.refresh()
            }
        })

        val locationView = LayoutInflater.from(this).inflate(R.layout.dialog_filter_location, null, false)
        // The popup is created focusable, so it takes input while shown, and any dismissal runs
        // the listener set in onStart.
        locationWindow = PopupWindow(locationView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
        locationView.list_area.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        areaAdapter = AreaAdapter(viewModel)
        locationView.list_area.adapter = areaAdapter
        locationView.list_county.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        countyAdapter = CountyAdapter(viewModel)
        locationView.list_county.adapter = countyAdapter
        // The county list is filled once from the view model. The area list stays empty until
        // filterAreaEvent delivers data.
        countyAdapter.setData(viewModel.countyList)

        val questionnaireView = LayoutInflater.from(this).inflate(R.layout.dialog_filter_questionnaire, null, false)
        questionnaireWindow = PopupWindow(questionnaireView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
        questionnaireAdapter = QuestionnaireAdapter(viewModel)
        questionnaireView.list_questionnaire.adapter = questionnaireAdapter
        questionnaireView.list_questionnaire.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        // Reset changes state in the view model, and the adapter reads from that state, so a full
        // redraw is needed to show the cleared answers.
        questionnaireView.btn_reset.setOnClickListener {
            viewModel.resetFilterQuestionnaire()
            questionnaireAdapter.notifyDataSetChanged()
        }
        // Search does not close the popup itself; closing happens only when
        // closeQuestionnaireWindow emits true.
        questionnaireView.btn_search.setOnClickListener { viewModel.filterQuestionnaire() }

        viewModel.proListEvent.observe(this) {
            // An empty result shows the placeholder view, but the adapter still gets the empty
            // list so old rows are cleared.
            empty_view.visibility = if (it.isEmpty()) View.VISIBLE else View.GONE
            (list_pro_search.adapter as ProSearchAdapter).setData(it)
        }
        viewModel.toProfilePageEvent.observe(this) {
            ProfileActivity.start(this, it)
        }
        // One event ends both the load-more footer and the refresh header, because either action
        // may have started the load.
        viewModel.loadMoreCompleteEvent.observe(this) {
            if (it) {
                Timber.d("loadMoreComplete:$it")
                list_pro_search.loadMoreComplete()
                list_pro_search.refreshComplete()
            }
        }

        viewModel.noMorePages.observe(this) {

            Timber.d("enable:$it")
            // When no more pages remain, load-more is turned off. Once the event reports false
            // again, it is turned back on.
            list_pro_search.setLoadingMoreEnabled(!it)
        }

        viewModel.filterAreaEvent.observe(this) {
            areaAdapter.setData(it)
        }

        viewModel.filterQuoteFormFieldEvent.observe(this) {
            questionnaireAdapter.setData(it)
        }

        viewModel.selectedLocationEvent.observe(this) {
            text_location.text = it
        }

        // A count of 0 turns the icons and label black and shows the plain label. A count of 3
        // uses colorPrimary and appends "(3)" to the label.
        viewModel.queryItemCountEvent.observe(this) { count ->
            val primaryColor = if (count == 0) ContextCompat.getColor(
                this,
                R.color.black
            ) else ContextCompat.getColor(this, R.color.colorPrimary)
            val text = if (count == 0) "搜尋條件" else "搜尋條件($count)"
            image_questionnaire_arrow.setColorFilter(primaryColor)
            image_questionnaire.setColorFilter(primaryColor)
            text_questionnaire.setTextColor(primaryColor)
            text_questionnaire.text = text
        }

        viewModel.closeLocationWindow.observe(this) { close: Boolean ->
            if (close) {
                locationWindow.dismiss()
            }
        }
        viewModel.closeQuestionnaireWindow.observe(this) { close: Boolean ->
            if (close) {
                questionnaireWindow.dismiss()
            }
        }
        // The device location is read only after PermissionManager reports that the permission was
        // granted.
        viewModel.requestLocationEvent.observe(this) {
            if (it) {
                PermissionManager.checkLocation(this)
                    .subscribe { pass ->
                        if (pass) {
                            getUserLocation()
                        }
                    }
            }
        }
        // This starts the first load through the same onRefresh path as a pull-down.
        list_pro_search.refresh()
    }

    /**
     * Reads the last fix from the GPS provider and reverse-geocodes it with a Taiwan locale,
     * asking for at most one address. That address's adminArea is saved as the last location. No
     * fix, no address or an IOException each leave the saved location unchanged, and the exception
     * is only logged.
     */
    private fun getUserLocation() {
        val mLocationManager = getSystemService(Context.LOCATION_SERVICE) as LocationManager
        val myLocation = mLocationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER)
        val geocoder = Geocoder(this, Locale.TAIWAN)
        myLocation?.let {
            try {
                val address: List<Address>? =
                    geocoder.getFromLocation(myLocation.latitude, myLocation.longitude, 1)
                address?.firstOrNull()?.let { first -> viewModel.saveLastLocation(first.adminArea, null) }
            } catch (e: IOException) {
                Timber.e(e)
            }
        }

    }

    override fun onStart() {
        super.onStart()
        subscriptions.add(
            editText.touches { true }
                .take(1)
                .subscribe {
                    SearchCategoryActivity.start(this)
                }
        )

        subscriptions.add(
            btn_start_request.clicks()
                .subscribe {
                    // The request is built from the view model's current state, including the
                    // questionnaire selections in force right now.
                    val request = StartRequestCreator.Builder()
                        .setCategoryId(viewModel.categoryId)
                        .setCategoryName(viewModel.categoryName)
                        .setServiceCount(viewModel.simpleCategory.quote_service_count)
                        .setSelectedQuestionnaire(viewModel.filterQuestionnaire)
                        .build()

                    StartRequestActivity.start(this, request)
                }
        )

        subscriptions.add(
            btn_back.clicks()
                .subscribe {
                    finish()
                }
        )

        subscriptions.add(
            viewModel.queryCategoryName()
                .subscribe {
                    // Passing false fills the search box without submitting a query.
                    search_view.setQuery(it, false)
                }
        )

        panel_filter_location.setOnClickListener { v ->
            image_location_arrow.setImageResource(R.drawable.ic_arrow_up)
            locationWindow.showAsDropDown(v)
            view_mask.visibility = View.VISIBLE
        }
        panel_filter_questionnaire.setOnClickListener { v ->
            viewModel.rollbackFilterQuestionnaire()
            questionnaireAdapter.notifyDataSetChanged()
            image_questionnaire_arrow.setImageResource(R.drawable.ic_arrow_up)
            questionnaireWindow.showAsDropDown(v)
            view_mask.visibility = View.VISIBLE
        }
        // Both popups undo their open-state changes here, whether the dismissal came from an event
        // or from the user.
        locationWindow.setOnDismissListener {
            image_location_arrow.setImageResource(R.drawable.ic_arrow_down)
            view_mask.visibility = View.GONE
        }
        questionnaireWindow.setOnDismissListener {
            image_questionnaire_arrow.setImageResource(R.drawable.ic_arrow_down)
            view_mask.visibility = View.GONE
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The synthetic view lookup can return null at this point, so destroy is called only when
        // the list still exists.
        if (list_pro_search != null) {
            list_pro_search.destroy()
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        if (intent == null) return
        if (intent.getParcelableExtra<Parcelable?>(DATA_SIMPLE_CATEGORY) is SimpleCategory) {
            // Replacing the stored intent means later getIntent calls see the new category.
            setIntent(intent)
            simpleCategory = intent.getParcelableExtra<Parcelable>(DATA_SIMPLE_CATEGORY) as SimpleCategory
            viewModel.updateCategory(simpleCategory)
            list_pro_search.refresh()
        }
        // This check runs even when a new category was just loaded, so an intent with both extras
        // refreshes twice.
        if (intent.getBooleanExtra(DATA_REFRESH, false)) {
            viewModel.refresh()
        }
    }

    // the SearchView's internal text field
    private val editText: AutoCompleteTextView by lazy {
        search_view.let {
            // The text field inside the SearchView is found through its framework resource id. The
            // lookup runs on first access, which is in onStart.
            var id = it.context.resources.getIdentifier("android:id/search_src_text", null, null)
            search_view.findViewById(id)
        }
    }

    /**
     * The close button is found lazily in the activity's own view tree, so its first access in
     * onCreate must come after setContentView.
     */
    private val closeIcon by lazy {
        val id = resources.getIdentifier("android:id/search_close_btn", null, null)
        findViewById<ImageView>(id)
    }


}
