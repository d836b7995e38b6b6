package com.bradelia.consumer.main

import android.Manifest
import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Bundle
import androidx.core.app.ActivityCompat
import androidx.core.app.NotificationManagerCompat
import androidx.lifecycle.Observer
import androidx.viewpager2.widget.ViewPager2
import com.bradelia.consumer.R
import com.bradelia.consumer.common.BaseActivity
import com.bradelia.consumer.common.BaseViewModel
import com.bradelia.consumer.launch.LaunchActivity
import com.bradelia.consumer.launch.NotificationDataModel
import com.bradelia.consumer.login.view.NotificationFirstActivity
import com.bradelia.consumer.notification.FCMService
import com.bradelia.consumer.requestlist.quote.QuoteListActivity
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * The main screen: four tabs (look for a pro, my requests, inbox, settings) switched from the tab
 * bar, with the number of quotes with unread messages on the inbox tab.
 */
class MainActivity : BaseActivity() {

    companion object {
        private const val BUNDLE_NOTIFICATION = "BUNDLE_NOTIFICATION"
        private const val BUNDLE_REDIRECT = "BUNDLE_REDIRECT"
        /** The code NotificationFirstActivity.startForResult starts the prompt with. */
        private const val REQUEST_CODE_NOTIFICATION = 1000

        private val TAB_TITLES = intArrayOf(
            R.string.main_tab_look_for,
            R.string.main_tab_request,
            R.string.main_tab_inbox,
            R.string.main_tab_setting
        )

        /**
         * Opens the main screen for a signed-in user, as the only screen of a new task.
         */
        fun start(context: Context) {
            context.startActivity(newTaskIntent(context))
        }

        /**
         * Opens the main screen for a guest, who has no session, as the only screen of a new task.
         */
        fun startWithNoLogin(context: Context) {
            context.startActivity(newTaskIntent(context))
        }

        /**
         * Opens the main screen and then the page the push is about. A null model opens the main
         * screen only.
         */
        fun startWithNotification(context: Context, notification: NotificationDataModel?) {
            context.startActivity(newTaskIntent(context).putExtra(BUNDLE_NOTIFICATION, notification))
        }

        /**
         * Goes back to the main screen under the caller, closing the screens above it, and opens
         * the page that redirectTo names (see MainViewModel.redirect).
         */
        fun backToMainActivityAndRedirect(activity: Context, redirectTo: HashMap<String, String>) {
            val intent = Intent(activity, MainActivity::class.java)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
                .putExtra(BUNDLE_REDIRECT, redirectTo)
            activity.startActivity(intent)
        }

        private fun newTaskIntent(context: Context): Intent =
            Intent(context, MainActivity::class.java)
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
    }

    val viewModel: MainViewModel by viewModel()

    private val adapter by lazy {
        MainFragmentAdapter(supportFragmentManager, lifecycle)
    }

    /**
     * Every push (FCMService sends this for each one) may bring new messages, so the count is
     * asked for again.
     */
    private val updateChatReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            viewModel.refreshUnreadCount()
        }
    }

    override fun getViewModel(): BaseViewModel = viewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        val pager = findViewById<ViewPager2>(R.id.main_view_pager)
        pager.adapter = adapter
        // Tabs change only from the tab bar and the app's own redirects, not by swiping.
        pager.isUserInputEnabled = false
        TabLayoutMediator(findViewById<TabLayout>(R.id.main_tab_layout), pager) { tab, position ->
            tab.setText(TAB_TITLES[position])
        }.attach()

        viewModel.selectTabEvent.observe(this, Observer {
            pager.setCurrentItem(it, false)
        })

        // The look-for buttons of the empty request list and inbox lead to the first tab.
        createSubscriptions.add(adapter.requestListFragment.toLookForTabEvent().subscribe {
            viewModel.selectTabEvent.value = MainViewModel.TAB_LOOK_FOR
        })
        createSubscriptions.add(adapter.messageListFragment.toLookForTabEvent().subscribe {
            viewModel.selectTabEvent.value = MainViewModel.TAB_LOOK_FOR
        })

        createSubscriptions.add(viewModel.unreadDiscussionCount().subscribe { count ->
            findViewById<TabLayout>(R.id.main_tab_layout).getTabAt(MainViewModel.TAB_INBOX)?.orCreateBadge?.apply {
                number = count
                isVisible = count > 0
            }
        })

        // A signed-in user whose notifications are off is asked to turn them on.
        createSubscriptions.add(viewModel.signedInArrivalEvent().subscribe {
            if (!NotificationManagerCompat.from(this).areNotificationsEnabled()) {
                NotificationFirstActivity.startForResult(this)
            }
        })

        // A recreated screen has already shown the page its intent asked for.
        if (savedInstanceState == null) {
            openRequestedPage(intent)
            viewModel.arrive()
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        openRequestedPage(intent)
    }

    override fun onStart() {
        super.onStart()
        // The main screen is the root of the app, so it has no up button.
        supportActionBar?.setDisplayHomeAsUpEnabled(false)
        viewModel.refreshUnreadCount()
        registerReceiver(
            updateChatReceiver,
            IntentFilter(FCMService.NOTIFICATION_UPDATE_CHAT),
            Context.RECEIVER_NOT_EXPORTED
        )
    }

    override fun onStop() {
        super.onStop()
        unregisterReceiver(updateChatReceiver)
    }

    /**
     * A quote list opened from the request list hands back the request to archive (see
     * QuoteListActivity's options); the request list archives it. The notifications prompt
     * answers RESULT_OK when the user agrees, and the permission is then asked for.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == QuoteListActivity.REQUEST_CODE_ARCHIVE_REQUEST && resultCode == Activity.RESULT_OK) {
            adapter.requestListFragment.archiveRequestById(data?.getStringExtra(QuoteListActivity.BUNDLE_REQUEST_ID))
        }
        if (requestCode == REQUEST_CODE_NOTIFICATION && resultCode == Activity.RESULT_OK &&
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.POST_NOTIFICATIONS), REQUEST_CODE_NOTIFICATION)
        }
    }

    private fun openRequestedPage(intent: Intent) {
        // A notification that FCMService posted opens this screen with the push data itself as
        // extras, while the launcher hands it over as a model.
        (intent.getParcelableExtra<NotificationDataModel>(BUNDLE_NOTIFICATION)
            ?: LaunchActivity.notificationModel(intent))?.let {
            viewModel.openNotification(it)
        }
        @Suppress("UNCHECKED_CAST")
        (intent.getSerializableExtra(BUNDLE_REDIRECT) as? HashMap<String, String>)?.let {
            viewModel.redirect(it)
        }
    }
}
