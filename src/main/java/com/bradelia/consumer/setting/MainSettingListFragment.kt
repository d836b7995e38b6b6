/*
 * Shows the settings screen: a header with the user's avatar and name, an app version label, a
 * logout button and a RecyclerView of setting rows, each bound to a click action. The row array is
 * built lazily once and handed to MainSettingListAdapter in onViewCreated, together with
 * placeholder user data. onStart then starts the view model and subscribes to its user data, which
 * refreshes both the adapter and the header; it also wires the logout button and the image-picker
 * callback. Every Rx subscription goes into the inherited subscriptions container, which is
 * cleared in onStop, so onStart rebuilds the subscriptions on each start.
 */
package com.bradelia.consumer.setting

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.amulyakhare.textdrawable.TextDrawable
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.bradelia.consumer.R
import com.bradelia.consumer.common.DialogManager
import com.bradelia.consumer.common.GetImageManager
import com.bradelia.consumer.common.web.BaseFragment
import com.bradelia.consumer.common.web.WebViewActivity
import com.bradelia.consumer.launch.LaunchActivity
import com.jakewharton.rxbinding3.view.clicks
import io.reactivex.functions.Consumer
import org.koin.androidx.viewmodel.ext.android.viewModel
import timber.log.Timber

class MainSettingListFragment : BaseFragment() {
    internal lateinit var listAdapter: MainSettingListAdapter
    internal val viewModel: MainSettingViewModel by viewModel()

    /**
     * Lazy so that requireActivity() is not called before the fragment is attached; the manager is
     * first built when onStart assigns onGetFile.
     */
    private val getImageManager: GetImageManager by lazy {
        GetImageManager(requireActivity(), this@MainSettingListFragment)
    }

    /**
     * Lazy because getString needs an attached context; the array is evaluated on first access in
     * onViewCreated. The array order is the on-screen row order, and each lambda calls
     * requireActivity() only when its row is tapped.
     */
    private val dataList: Array<MainSettingListAdapter.SettingItem> by lazy {
        val userInfo: String = getString(R.string.setting_user_title)
        val updatePassword: String = getString(R.string.setting_password_title)
        val connectSocialMedia: String = getString(R.string.setting_social_login_link)
        val notificationSetting: String = getString(R.string.setting_notification_title)
        val terms: String = getString(R.string.setting_terms_title)
        val ratingApp: String = getString(R.string.setting_rating_title)
        val supportGroup: String = getString(R.string.setting_club_title)
        val contactUs: String = getString(R.string.setting_contact_title)

        return@lazy arrayOf(
            MainSettingListAdapter.SettingItem(
                userInfo,
                R.drawable.ic_setting_personal_info
            ) { UserSettingActivity.start(requireActivity()) },
            MainSettingListAdapter.SettingItem(
                updatePassword,
                R.drawable.ic_setting_password
            ) { UpdatePasswordActivity.start(requireActivity()) },
            MainSettingListAdapter.SettingItem(
                connectSocialMedia,
                R.drawable.ic_setting_social_login_link
            ) {
                // take(1) reads just the next session emission and then completes, so one tap
                // opens the screen at most once, not again on later session changes. If no
                // emission arrives before onStop clears subscriptions, the tap does nothing.
                subscriptions.add(viewModel.session().session.take(1)
                    .subscribe {
                        ConnectSocialMediaActivity.start(requireActivity())
                    })
            },
            MainSettingListAdapter.SettingItem(
                notificationSetting,
                R.drawable.ic_setting_notification
            ) {
                subscriptions.add(viewModel.session().session.take(1)
                    .subscribe {
                        // The session value emitted by take(1) is passed as the last argument,
                        // whereas the terms and fans-club rows pass null and open at once without
                        // waiting for a session.
                        WebViewActivity.start(
                            requireActivity(),
                            viewModel.notificationUrl(),
                            getString(R.string.setting_notification_web_title),
                            it
                        )
                    })
            },
            MainSettingListAdapter.SettingItem(
                terms,
                R.drawable.ic_setting_terms
            ) {
                WebViewActivity.start(
                    requireActivity(),
                    viewModel.termsUrl(), getString(R.string.setting_terms_title), null
                )
            },
            MainSettingListAdapter.SettingItem(
                ratingApp,
                R.drawable.ic_setting_rating
            ) { startRateUSPage() },
            MainSettingListAdapter.SettingItem(
                supportGroup,
                R.drawable.ic_setting_rating
            ) {
                WebViewActivity.start(
                    requireActivity(),
                    viewModel.fansClubUrl(), getString(R.string.setting_fans_club_title), null
                )
            },
            MainSettingListAdapter.SettingItem(
                contactUs,
                R.drawable.ic_setting_rating
            ) {
                subscriptions.add(viewModel.session().session.take(1)
                    .subscribe {
                        WebViewActivity.start(
                            requireActivity(),
                            viewModel.contactUsUrl(),
                            getString(R.string.setting_contact_title),
                            it
                        )
                    })
            }
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        val view: View =
            inflater.inflate(R.layout.fragment_main_setting, container, false)
        // Only the divider is attached here; the adapter and layout manager are set later in
        // onViewCreated, once the view exists.
        val listData: RecyclerView = view.findViewById(R.id.list_data)
        val dividerItemDecoration = DividerItemDecoration(
            context,
            DividerItemDecoration.VERTICAL
        )
        listData.addItemDecoration(dividerItemDecoration)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")
        // Flags 0 requests only the basic package info, which is enough to read versionName.
        val pInfo =
            requireActivity().packageManager.getPackageInfo(requireActivity().packageName, 0)
        val version = pInfo.versionName
        val txt_version = requireView().findViewById<TextView>(R.id.txt_version)
        txt_version.text = String.format(getString(R.string.setting_app_version), version, "")
        // Placeholder data lets the list render before the first viewModel.userData() emission,
        // which replaces it through updateUserData in onStart.
        val user_data =
            MainSettingListAdapter.UserData("", null, "0", "", "", "", true)


        listAdapter =
            MainSettingListAdapter(
                context = requireActivity(),
                userData = user_data,
                dataList = dataList
            )
        val list_data = requireView().findViewById<RecyclerView>(R.id.list_data)
        list_data.adapter = listAdapter
        list_data.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)

        // Observing with viewLifecycleOwner removes the observer when the view is destroyed; a
        // null value counts as not waiting because of the == true check.
        viewModel.waitingEvent.observe(viewLifecycleOwner, Observer { waiting ->
            if (waiting == true) {
                waitingDialog.show()
            } else {
                waitingDialog.dismiss()
            }
        })
    }

    override fun onStart() {
        super.onStart()
        // The view model is started before the user data stream is subscribed, and this runs again
        // on every start.
        viewModel.start()

        // Each emission updates both the list and the header; errors are only printed, and the
        // subscription ends.
        subscriptions.add(viewModel.userData().subscribe(Consumer { userData ->
            listAdapter.updateUserData(userData)
            setHeaderData(userData)
        }, Consumer { it.printStackTrace() }))

        // Each click shows the logout confirmation dialog; only confirming it calls logOut and
        // then opens LaunchActivity.
        subscriptions.add(
            requireView().findViewById<AppCompatButton>(R.id.btn_logout)
                .clicks()
                .subscribe {
                    DialogManager.logoutDialog(requireContext(), View.OnClickListener {
                        viewModel.logOut()
                        LaunchActivity.start(requireActivity())
                    })
                })

        // Reassigned on every start. Each picked file from the Observable that GetImageManager
        // supplies is passed to viewModel.onGetFile.
        getImageManager.onGetFile = { fileObserver, _ ->
            fileObserver.subscribe(Consumer { file ->
                viewModel.onGetFile(file)
            })
        }
    }

    /**
     * Returns early for a null or empty name, so the header keeps its previous state and gets no
     * click listener. For example, the name "Anna" yields a round drawable showing "A"; 0xFF67BF74
     * is a Long literal, and toInt() wraps it into the ARGB Int used as the fill color.
     */
    private fun setHeaderData(userData: MainSettingListAdapter.UserData) {
        val name = userData.name
        if (name.isNullOrEmpty()) return

        val drawable = TextDrawable.builder()
            .buildRound((name.subSequence(0, 1).toString()), 0xFF67BF74.toInt())
        // Using the initial drawable as both placeholder and error keeps the avatar filled when
        // profile_url is missing or fails to load.
        Glide.with(requireContext()).load(userData.profile_url)
            .placeholder(drawable)
            .error(drawable)
            .apply(RequestOptions.circleCropTransform())
            .into(requireView().findViewById<ImageView>(R.id.image_profile))

        requireView().findViewById<TextView>(R.id.text_name).text = userData.name
        // setOnClickListener replaces any earlier listener, so repeated emissions leave one
        // handler that opens the attachment dialog.
        requireView()
            .findViewById<ConstraintLayout>(R.id.header_view)
            .setOnClickListener {
                getImageManager.showAddAttachmentDialog()
            }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Lets GetImageManager handle the result of its own picker requests, which then reaches
        // the onGetFile callback set in onStart.
        getImageManager.onActivityResult(requestCode, resultCode, data)
    }

    override fun onStop() {
        super.onStop()
        // Drops every subscription added since onStart, including pending take(1) session reads
        // started by row taps.
        subscriptions.clear()
        // listAdapter is assigned only in onViewCreated, so this guard avoids an
        // UninitializedPropertyAccessException if the fragment stops before the adapter was set.
        if (::listAdapter.isInitialized)
            listAdapter.release()
    }

    companion object {
        const val REQUEST_CODE_NOTIFICATION = 0
    }

    /**
     * Opens the store listing through a market: URI first. If no app handles that URI,
     * startActivity throws ActivityNotFoundException and the web URL is opened instead.
     */
    internal fun startRateUSPage() {
        val appPackageName = requireActivity().packageName
        val uri: Uri = Uri.parse("market://details?id=" + appPackageName)
        val goToMarket: Intent = Intent(Intent.ACTION_VIEW, uri)
        // NO_HISTORY keeps the store screen out of the back stack once the user leaves it, and
        // NEW_DOCUMENT with MULTIPLE_TASK opens it as a separate task.
        goToMarket.addFlags(
            Intent.FLAG_ACTIVITY_NO_HISTORY or
                    Intent.FLAG_ACTIVITY_NEW_DOCUMENT or
                    Intent.FLAG_ACTIVITY_MULTIPLE_TASK
        )
        try {
            startActivity(goToMarket)
        } catch (e: ActivityNotFoundException) {
            // The fallback intent carries none of the flags above, and an
            // ActivityNotFoundException thrown here is not caught.
            startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=$appPackageName")
                )
            )
        }
    }
}
