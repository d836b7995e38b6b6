/*
 * Supplies the four ViewPager2 pages of the main screen by mapping each MainViewModel tab constant
 * to one fragment. Each fragment is built lazily on first request and the same instance is
 * returned afterwards; three of them are public so other code can reach them.
 */
package com.bradelia.consumer.main

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.bradelia.consumer.inbox.MessageListFragment
import com.bradelia.consumer.main.lookfor.HostFragment
import com.bradelia.consumer.requestlist.RequestListFragment
import com.bradelia.consumer.setting.MainSettingListFragment

class MainFragmentAdapter(manager: FragmentManager, lifecycle: Lifecycle) : FragmentStateAdapter(manager, lifecycle) {
    private val settingsFragment by lazy {
        MainSettingListFragment()
    }

    val requestLookForFragment by lazy {
        HostFragment()
    }

    val requestListFragment by lazy {
        RequestListFragment()
    }

    val messageListFragment by lazy {
        MessageListFragment()
    }

    override fun getItemCount(): Int {
        // Must equal the number of tab constants handled in createFragment.
        return 4
    }

    override fun createFragment(position: Int): Fragment {
        when (position) {
            MainViewModel.TAB_LOOK_FOR -> {
                return requestLookForFragment
            }
            MainViewModel.TAB_REQUEST_LIST -> {
                return requestListFragment
            }

            MainViewModel.TAB_INBOX -> {
                return messageListFragment
            }

            MainViewModel.TAB_SETTING -> {
                return settingsFragment
            }
        }
        // Reached for any position not equal to one of the four tab constants.
        throw RuntimeException("Wrong ViewPager Fragment")
    }
}
